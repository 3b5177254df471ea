/*
 * Response of the pay-order call: the BaseResponse fields plus a data object that is read only
 * through getters. Neither class has setters, so the fields are filled from outside the class, and
 * @Keep stops shrinking from removing or renaming them.
 */
package com.galmeto.lib_pay.api.response;

import androidx.annotation.Keep;

import com.galmeto.commonservice.base.bean.BaseResponse;

/**
 * 支付下单：signData 为交给支付 SDK 的订单串
 */
@Keep
public class PayResultBean extends BaseResponse {

    /**
     * Stays null when the response carries no data object, so check it before reading any field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /** signData is Alipay's order string; the rest is WeChat's prepay request. */
    @Keep
    public static class DataBean {
        private String signData;
        private String appid;
        private String partnerid;
        private String prepayid;
        private String wxPackage;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getSignData() {
            return signData;
        }

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getWxPackage() {
            return wxPackage;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
