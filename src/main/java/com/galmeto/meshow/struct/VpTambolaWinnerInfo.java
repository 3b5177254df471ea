/*
 * Extends the base response with one winner's profile, rank and bonus amount.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

import com.galmeto.kkcommon.okhttp.bean.BaseResponse;

@Keep
public class VpTambolaWinnerInfo extends BaseResponse {
    public long userId;
    public int rank;
    public int gender;
    public String nickname;
    public String portrait;
    public long bonus;
}
