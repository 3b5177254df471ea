package com.galmeto.module_user.api.response;

import androidx.annotation.Keep;

import com.galmeto.commonservice.base.bean.BaseResponse;

/**
 * Reply of /api/activity/enjoy/card/bind; on failure the view model fills errorCode and msg itself.
 */
@Keep
public class RechargeBindBean extends BaseResponse {

    public DataBean data;

    @Keep
    public static class DataBean {
        /** Enjoy value the bound card added. */
        public long enjoyCount;
    }
}
