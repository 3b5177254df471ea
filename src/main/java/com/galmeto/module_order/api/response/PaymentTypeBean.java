/*
 * Holds the list of payment options returned in a BaseResponse. DataBean wraps a list of
 * PaymentConfigsBean, each holding a mode code, a display name and several numeric values, plus
 * three helpers that compare the mode with fixed codes. Both inner classes implement Serializable;
 * the outer response class does not declare it.
 */
package com.galmeto.module_order.api.response;

import androidx.annotation.Keep;

import com.galmeto.commonservice.base.bean.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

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
         * Starts as an empty list, so getPaymentConfigs returns null only after
         * setPaymentConfigs(null).
         */
        private List<PaymentConfigsBean> paymentConfigs = new ArrayList<>();

        public List<PaymentConfigsBean> getPaymentConfigs() {
            return paymentConfigs;
        }

        public void setPaymentConfigs(List<PaymentConfigsBean> paymentConfigs) {
            this.paymentConfigs = paymentConfigs;
        }

        @Keep
        public static class PaymentConfigsBean implements Serializable {
            private int paymentMode;
            private String paymentName;
            private double paymentRate;
            private double showRateAdjust;
            /**
             * sortIndex and upLimit are only stored here; nothing in this class sorts by the index
             * or enforces the limit.
             */
            private double sortIndex;
            private double upLimit;

            /**
             * Static constants, so they are not part of an instance's serialized state; they are
             * only compared against paymentMode in the three helpers below.
             */
            private static final int TYPE_ALIPAY = 2;
            private static final int TYPE_WXPAY = 22;
            private static final int TYPE_OTHER_WXPAY = 40;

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
             * At most one of the three helpers is true. A mode of 2, 22 or 40 selects isAliPay,
             * isWxPay or isOtherWxPay, and any other value, including the default 0, makes all
             * three return false.
             */
            public boolean isAliPay() {
                return TYPE_ALIPAY == this.paymentMode;
            }

            public boolean isWxPay() {
                return TYPE_WXPAY == this.paymentMode;
            }

            public boolean isOtherWxPay() {
                return TYPE_OTHER_WXPAY == this.paymentMode;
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
