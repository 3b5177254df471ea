/*
 * Carries the list of payment methods. A DataBean wraps a list of PaymentConfigsBean, and each
 * entry gives a mode code, a display name, a rate and three further numbers. Three predicates
 * classify each entry by comparing paymentMode with fixed codes. Both nested classes are
 * Serializable, so a DataBean can be handed on as a whole.
 */
package com.galmeto.module_live.api.response;

import androidx.annotation.Keep;

import com.galmeto.commonservice.base.bean.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** 获取支付方式列表
 */
@Keep
public class PaymentTypeBean extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Keep
    public static class DataBean implements Serializable {
        /**
         * 支付方式
         */
        private List<PaymentConfigsBean> paymentConfigs = new ArrayList<>();

        /**
         * Starts as an empty list, so a freshly built DataBean can be iterated without a null
         * check. setPaymentConfigs replaces the list, and it accepts null.
         */
        public List<PaymentConfigsBean> getPaymentConfigs() {
            return paymentConfigs;
        }

        public void setPaymentConfigs(List<PaymentConfigsBean> paymentConfigs) {
            this.paymentConfigs = paymentConfigs;
        }

        @Keep
        public static class PaymentConfigsBean implements Serializable {
            /**
             * The three codes are private, so callers can classify an entry only through isWxPay,
             * isAliPay and isOtherWxPay.
             */
            private static final int TYPE_WXPAY = 22;  //微信支付
            private static final int TYPE_ALIPAY = 2;  //支付宝支付
            private static final int TYPE_OTHER_WXPAY = 40;  //其他微信支付

            /**
             * 支付方式
             */
            private int paymentMode;

            /**
             * 支付方式名称
             */
            private String paymentName;

            /**
             * 支付倍率
             */
            private double paymentRate;

            /**
             * showRateAdjust, sortIndex and upLimit are plain doubles, stored and returned
             * unchanged; no rule is applied to them here.
             */
            private double showRateAdjust;

            private double sortIndex;

            private double upLimit;

            public int getPaymentMode() {
                return paymentMode;
            }

            public String getPaymentName() {
                return paymentName;
            }

            public double getPaymentRate() {
                return paymentRate;
            }

            public double getShowRateAdjust() {
                return showRateAdjust;
            }

            public double getSortIndex() {
                return sortIndex;
            }

            public double getUpLimit() {
                return upLimit;
            }

            /**
             * True only when paymentMode is 22. Example: mode 40 makes isOtherWxPay true and this
             * false. A mode such as 5, or the default 0, makes all three predicates false.
             */
            public boolean isWxPay() {
                return TYPE_WXPAY == paymentMode;
            }

            public boolean isAliPay() {
                return TYPE_ALIPAY == paymentMode;
            }

            public boolean isOtherWxPay() {
                return TYPE_OTHER_WXPAY == paymentMode;
            }
            
            public void setPaymentMode(int paymentMode) {
                this.paymentMode = paymentMode;
            }

            public void setPaymentName(String paymentName) {
                this.paymentName = paymentName;
            }

            public void setPaymentRate(double paymentRate) {
                this.paymentRate = paymentRate;
            }

            public void setShowRateAdjust(double showRateAdjust) {
                this.showRateAdjust = showRateAdjust;
            }

            public void setSortIndex(double sortIndex) {
                this.sortIndex = sortIndex;
            }

            public void setUpLimit(double upLimit) {
                this.upLimit = upLimit;
            }
        }
    }
}
