/*
 * Extends the base response with one game's state: a role code, status, player limits and count,
 * fees, bonus pool, countdown, winners, icon and type.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

import com.galmeto.kkcommon.okhttp.bean.BaseResponse;

import java.util.List;

@Keep
public class VpTambolaGameInfo extends BaseResponse {
    public int role;
    public int playerMinCount;
    public int playerMaxCount;
    public int status;
    public long fee;
    public long bonusPool;
    public long changeFee;
    public int playerNum;
    public int countdown;
    public List<VpTambolaWinnerInfo> winnerList;
    public String icon;
    public int type;
}
