/*
 * Extends the base response with one player's profile, rank, cards and bingo numbers. gender,
 * status and clickIndex start at -1, so a value never assigned stays distinguishable from 0.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

import com.galmeto.kkcommon.okhttp.bean.BaseResponse;

import java.util.List;

@Keep
public class VpTambolaCardInfo extends BaseResponse {
    public String nickname;
    public int gender = -1;
    public String portrait;
    public long userId;
    public int rank;
    public int status = -1;
    public List<VpTambolaCardItem> cardList;
    public List<Integer> bingoNumList;
    public int clickIndex = -1;
}
