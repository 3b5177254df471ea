/*
 * Holds an order response. Its data carries address and consignee fields, courier and waybill
 * fields, money amounts, counts, times, states and a goodsList of line items. Money fields are
 * BigDecimal and stay null until set. Times are long, and counts and states are int, so unset
 * numbers read as 0. DataBean and ListBean are Serializable, so a filled DataBean can be
 * Java-serialized on its own as long as the list given to setGoodsList is serializable.
 */
package com.galmeto.commonservice.order.bean;

import androidx.annotation.Keep;

import com.galmeto.commonservice.base.bean.BaseResponse;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

@Keep
public class OrderInfoBean extends BaseResponse{
    /**
     * data : {"city":"","consigneeMobile":"","consigneeName":"","courierCompany":"","createTime":0,"detailAddress":"","district":"","enjoyAmount":0,"enjoyCount":0,"expiryTime":0,"expressMoney":0,"goldAmount":0,"goldCount":0,"goodsList":[{"freeOfOrder":"","goodsCount":0,"goodsId":0,"goodsImgUrl":"","goodsName":"","specification":""}],"imgPrefix":"","lotteryExpireTime":0,"lotteryState":0,"orderMoney":0,"orderNo":"","orderState":0,"payMoney":0,"payTime":0,"payableOrderMoney":0,"paymentMode":0,"province":"","receiveTime":0,"sendTime":0,"userId":0,"waybillNumber":""}
     */

    private DataBean data;

    /**
     * Returns null until setData runs. The same object is returned, so edits through it change
     * this response.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested and Serializable, so it can be serialized without the outer response.
     */
    @Keep
    public static class DataBean implements Serializable {
        /**
         * city : 
         * consigneeMobile : 
         * consigneeName : 
         * courierCompany : 
         * createTime : 0
         * detailAddress : 
         * district : 
         * enjoyAmount : 0
         * enjoyCount : 0
         * expiryTime : 0
         * expressMoney : 0
         * goldAmount : 0
         * goldCount : 0
         * goodsList : [{"freeOfOrder":"","goodsCount":0,"goodsId":0,"goodsImgUrl":"","goodsName":"","specification":""}]
         * imgPrefix : 
         * lotteryExpireTime : 0
         * lotteryState : 0
         * orderMoney : 0
         * orderNo : 
         * orderState : 0
         * payMoney : 0
         * payTime : 0
         * payableOrderMoney : 0
         * paymentMode : 0
         * province : 
         * receiveTime : 0
         * sendTime : 0
         * userId : 0
         * waybillNumber : 
         */

        private String city;
        /**
         * Every String field in this class is null until its setter runs.
         */
        private String consigneeMobile;
        private String consigneeName;
        private String courierCompany;
        /**
         * createTime and the other long time fields (expiryTime, lotteryExpireTime, payTime,
         * receiveTime and sendTime) are stored as plain values with no conversion here, and read 0
         * when unset.
         */
        private long createTime;
        private String detailAddress;
        private String district;
        /**
         * enjoyAmount, expressMoney, goldAmount, orderMoney, payMoney and payableOrderMoney are
         * BigDecimal, so they keep exact decimals. As BigDecimal, 0.1 plus 0.2 is exactly 0.3,
         * while as double it is 0.30000000000000004.
         */
        private BigDecimal enjoyAmount;
        /**
         * No check ties enjoyCount to enjoyAmount or goldCount to goldAmount; each is set on its
         * own.
         */
        private int enjoyCount;
        private long expiryTime;
        private BigDecimal expressMoney;
        private BigDecimal goldAmount;
        private int goldCount;
        private String imgPrefix;
        private long lotteryExpireTime;
        /**
         * lotteryState, orderState, paymentMode and scratchState are raw ints, so 0 is both the
         * unset value and a possible real value.
         */
        private int lotteryState;
        /**
         * orderMoney, payMoney and payableOrderMoney are separate fields. No method here derives
         * one from another, so each must be set.
         */
        private BigDecimal orderMoney;
        /**
         * orderNo is a String, so order numbers keep leading zeros and are not limited to the long
         * range.
         */
        private String orderNo;
        private int orderState;
        private BigDecimal payMoney;
        private long payTime;
        private BigDecimal payableOrderMoney;
        private int paymentMode;
        private String province;
        private long receiveTime;
        /**
         * scratchState is not in the sample data above, so it stays 0 unless setScratchState runs.
         */
        private int scratchState;
        private long sendTime;
        private long userId;
        /**
         * waybillNumber sits alongside courierCompany, and both are null until set.
         */
        private String waybillNumber;
        /**
         * Starts as an empty ArrayList, so getGoodsList is non-null on a new object. Calling
         * setGoodsList(null) would change that.
         */
        private List<ListBean> goodsList = new ArrayList<>();

        public String getCity() {
            return city;
        }

        public String getConsigneeMobile() {
            return consigneeMobile;
        }

        public String getConsigneeName() {
            return consigneeName;
        }

        public String getCourierCompany() {
            return courierCompany;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getDetailAddress() {
            return detailAddress;
        }

        public String getDistrict() {
            return district;
        }

        /**
         * May return null, since no BigDecimal field in this class has an initial value.
         */
        public BigDecimal getEnjoyAmount() {
            return enjoyAmount;
        }

        public int getEnjoyCount() {
            return enjoyCount;
        }

        public long getExpiryTime() {
            return expiryTime;
        }

        public BigDecimal getExpressMoney() {
            return expressMoney;
        }

        public BigDecimal getGoldAmount() {
            return goldAmount;
        }

        public int getGoldCount() {
            return goldCount;
        }

        /**
         * Returns the stored list itself, so changes to it change this bean.
         */
        public List<ListBean> getGoodsList() {
            return goodsList;
        }

        public String getImgPrefix() {
            return imgPrefix;
        }

        public long getLotteryExpireTime() {
            return lotteryExpireTime;
        }

        public int getLotteryState() {
            return lotteryState;
        }

        public BigDecimal getOrderMoney() {
            return orderMoney;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public int getOrderState() {
            return orderState;
        }

        public BigDecimal getPayMoney() {
            return payMoney;
        }

        public long getPayTime() {
            return payTime;
        }

        /**
         * Returns the value as it was set. Nothing here computes it from orderMoney, payMoney or
         * expressMoney.
         */
        public BigDecimal getPayableOrderMoney() {
            return payableOrderMoney;
        }

        public int getPaymentMode() {
            return paymentMode;
        }

        public String getProvince() {
            return province;
        }

        public long getReceiveTime() {
            return receiveTime;
        }

        /**
         * Returns 0 when never set, since scratchState has no initial value.
         */
        public int getScratchState() {
            return scratchState;
        }

        public long getSendTime() {
            return sendTime;
        }

        public long getUserId() {
            return userId;
        }

        public String getWaybillNumber() {
            return waybillNumber;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setConsigneeMobile(String consigneeMobile) {
            this.consigneeMobile = consigneeMobile;
        }

        public void setConsigneeName(String consigneeName) {
            this.consigneeName = consigneeName;
        }

        public void setCourierCompany(String courierCompany) {
            this.courierCompany = courierCompany;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setDetailAddress(String detailAddress) {
            this.detailAddress = detailAddress;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public void setEnjoyAmount(BigDecimal enjoyAmount) {
            this.enjoyAmount = enjoyAmount;
        }

        public void setEnjoyCount(int enjoyCount) {
            this.enjoyCount = enjoyCount;
        }

        public void setExpiryTime(long expiryTime) {
            this.expiryTime = expiryTime;
        }

        public void setExpressMoney(BigDecimal expressMoney) {
            this.expressMoney = expressMoney;
        }

        public void setGoldAmount(BigDecimal goldAmount) {
            this.goldAmount = goldAmount;
        }

        public void setGoldCount(int goldCount) {
            this.goldCount = goldCount;
        }

        /**
         * Keeps the caller's list, not a copy.
         */
        public void setGoodsList(List<ListBean> goodsList) {
            this.goodsList = goodsList;
        }

        public void setImgPrefix(String imgPrefix) {
            this.imgPrefix = imgPrefix;
        }

        public void setLotteryExpireTime(long lotteryExpireTime) {
            this.lotteryExpireTime = lotteryExpireTime;
        }

        public void setLotteryState(int lotteryState) {
            this.lotteryState = lotteryState;
        }

        public void setOrderMoney(BigDecimal orderMoney) {
            this.orderMoney = orderMoney;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setOrderState(int orderState) {
            this.orderState = orderState;
        }

        public void setPayMoney(BigDecimal payMoney) {
            this.payMoney = payMoney;
        }

        public void setPayTime(long payTime) {
            this.payTime = payTime;
        }

        public void setPayableOrderMoney(BigDecimal payableOrderMoney) {
            this.payableOrderMoney = payableOrderMoney;
        }

        public void setPaymentMode(int paymentMode) {
            this.paymentMode = paymentMode;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setReceiveTime(long receiveTime) {
            this.receiveTime = receiveTime;
        }

        public void setScratchState(int scratchState) {
            this.scratchState = scratchState;
        }

        public void setSendTime(long sendTime) {
            this.sendTime = sendTime;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public void setWaybillNumber(String waybillNumber) {
            this.waybillNumber = waybillNumber;
        }

        /**
         * One goods line in goodsList. It is static nested and Serializable like its enclosing
         * DataBean.
         */
        @Keep
        public static class ListBean implements Serializable {
            /**
             * freeOfOrder : 
             * goodsCount : 0
             * goodsId : 0
             * goodsImgUrl : 
             * goodsName : 
             * specification : 
             */

            private String freeOfOrder;
            /**
             * goodsCount is int and goodsId is long, so goods ids above 2147483647 still fit.
             */
            private int goodsCount;
            private long goodsId;
            private String goodsImgUrl;
            private String goodsName;
            /**
             * probability is public with no getter or setter, so code reads and writes it
             * directly. Like the other BigDecimal fields, it is null until assigned.
             */
            public BigDecimal probability;
            /**
             * sellPrice is not in the sample above and is null until setSellPrice runs.
             */
            private BigDecimal sellPrice;
            private String specification;

            public String getFreeOfOrder() {
                return freeOfOrder;
            }

            public int getGoodsCount() {
                return goodsCount;
            }

            public long getGoodsId() {
                return goodsId;
            }

            public String getGoodsImgUrl() {
                return goodsImgUrl;
            }

            public String getGoodsName() {
                return goodsName;
            }

            /**
             * May return null. Compare prices with compareTo, since new
             * BigDecimal("9.9").equals(new BigDecimal("9.90")) is false.
             */
            public BigDecimal getSellPrice() {
                return sellPrice;
            }

            public String getSpecification() {
                return specification;
            }

            public void setFreeOfOrder(String freeOfOrder) {
                this.freeOfOrder = freeOfOrder;
            }

            public void setGoodsCount(int goodsCount) {
                this.goodsCount = goodsCount;
            }

            public void setGoodsId(long goodsId) {
                this.goodsId = goodsId;
            }

            public void setGoodsImgUrl(String goodsImgUrl) {
                this.goodsImgUrl = goodsImgUrl;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public void setSellPrice(BigDecimal sellPrice) {
                this.sellPrice = sellPrice;
            }

            public void setSpecification(String specification) {
                this.specification = specification;
            }
        }
    }
}
