package com.galmeto.module_user.api.response;

import androidx.annotation.Keep;

import com.galmeto.commonservice.base.bean.BaseResponse;

/**
 * Reply of /api/activity/redeem/codeInfo; isConvert is handed to the flutter exchange page.
 */
@Keep
public class RedeemRsp extends BaseResponse {

    public DataBean data;

    @Keep
    public static class DataBean {
        public boolean isConvert;
    }
}
