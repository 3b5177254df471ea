/*
 * Extends the base response with player count bounds, the fee and type option lists, and the id
 * chosen by default from each list.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

import com.galmeto.kkcommon.okhttp.bean.BaseResponse;

import java.util.List;

@Keep
public class VpTambolaConfig extends BaseResponse {

    public int playerMinCount;
    public int playerMaxCount;

    public int defaultFeeId;
    public List<VpTambolaFeeItem> feeList;

    public int defaultTypeId;
    public List<VPTambolaTypeItem> typeList;

}
