package com.galmeto.lib_pay.api.response;

import androidx.annotation.Keep;

import com.galmeto.commonservice.base.bean.BaseResponse;

/**
 * 支付下单：signData 为交给支付 SDK 的订单串
 */
@Keep
public class PayResultBean extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    @Keep
    public static class DataBean {
        private String signData;

        public String getSignData() {
            return signData;
        }
    }
}
