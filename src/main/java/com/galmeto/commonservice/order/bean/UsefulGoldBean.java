/*
 * Holds a response whose data gives enjoyAmount and goldAmount with their counts, a payMoney
 * amount and a skuCanUse int, each with a getter and setter.
 */
package com.galmeto.commonservice.order.bean;

import androidx.annotation.Keep;

import com.galmeto.commonservice.base.bean.BaseResponse;

import java.math.BigDecimal;

@Keep
public class UsefulGoldBean extends BaseResponse{
    /**
     * data : {"enjoyAmount":1.00,"enjoyCount":1,"goldAmount":1.00,"goldCount":1,"payMoney":2.00,"skuCanUse":0}
     */

    private DataBean data;

    /**
     * Returns null until setData runs.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Keep
    public static class DataBean {
        /**
         * enjoyAmount : 1.00
         * enjoyCount : 1
         * goldAmount : 1.00
         * goldCount : 1
         * payMoney : 2.00
         * skuCanUse : 0
         */

        private BigDecimal enjoyAmount = new BigDecimal(0);
        private int enjoyCount;
        /**
         * goldAmount, like enjoyAmount above and payMoney below, starts at new BigDecimal(0), so
         * its getter returns zero rather than null unless a setter passes null. That zero has
         * scale 0, so it equals new BigDecimal("0.00") under compareTo but not under equals.
         */
        private BigDecimal goldAmount = new BigDecimal(0);
        private int goldCount;
        private BigDecimal payMoney = new BigDecimal(0);
        /**
         * skuCanUse is an int that reads 0 when never set, the same as the 0 in the sample above.
         */
        private int skuCanUse;

        public BigDecimal getEnjoyAmount() {
            return enjoyAmount;
        }

        public int getEnjoyCount() {
            return enjoyCount;
        }

        public BigDecimal getGoldAmount() {
            return goldAmount;
        }

        public int getGoldCount() {
            return goldCount;
        }

        public BigDecimal getPayMoney() {
            return payMoney;
        }

        public int getSkuCanUse() {
            return skuCanUse;
        }

        /**
         * Accepts null, which replaces the zero default.
         */
        public void setEnjoyAmount(BigDecimal enjoyAmount) {
            this.enjoyAmount = enjoyAmount;
        }

        public void setEnjoyCount(int enjoyCount) {
            this.enjoyCount = enjoyCount;
        }

        public void setGoldAmount(BigDecimal goldAmount) {
            this.goldAmount = goldAmount;
        }

        public void setGoldCount(int goldCount) {
            this.goldCount = goldCount;
        }

        public void setPayMoney(BigDecimal payMoney) {
            this.payMoney = payMoney;
        }

        public void setSkuCanUse(int skuCanUse) {
            this.skuCanUse = skuCanUse;
        }
    }
}
