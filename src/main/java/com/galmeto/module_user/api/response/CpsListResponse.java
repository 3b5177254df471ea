/*
 * Holds the result of MineService.getCpsList, where data carries an image prefix, a list of
 * entries and a totals block. ListBean implements MultiItemEntity, so a multi-type adapter chooses
 * each row's layout from getItemType, which reduces cpsType to TYPE_NORMAL or TYPE_INVIRED. @Keep
 * on every class stops code shrinking from removing or renaming these classes and their members.
 * All types are plain getters and setters over private fields, except getCpsType and getItemType.
 */
package com.galmeto.module_user.api.response;

import androidx.annotation.Keep;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.galmeto.commonservice.base.bean.BaseResponse;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

@Keep
public class CpsListResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Keep
    public static class DataBean {

        /**
         * This is a DataBean nested inside a DataBean. Its own list and totals are separate from
         * the outer ones, and nothing here merges the two.
         */
        private DataBean data;
        /**
         * The prefix is stored as received. No method in this class combines it with relative
         * paths such as goodsImgUrl or portrait.
         */
        private String imgPrefix;
        /**
         * list starts as an empty ArrayList, so getList() is non-null on a fresh object. It can
         * still become null through setList(null).
         */
        private List<ListBean> list = new ArrayList<>();
        /**
         * totalInfo has no default value, so getTotalInfo() returns null until it is set.
         */
        private TotalInfoBean totalInfo;

        public DataBean getData() {
            return data;
        }

        public String getImgPrefix() {
            return imgPrefix;
        }

        public List<ListBean> getList() {
            return list;
        }

        public TotalInfoBean getTotalInfo() {
            return totalInfo;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public void setImgPrefix(String imgPrefix) {
            this.imgPrefix = imgPrefix;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public void setTotalInfo(TotalInfoBean totalInfo) {
            this.totalInfo = totalInfo;
        }

        @Keep
        public static class TotalInfoBean {

            private int cpsOrderCount;
            /**
             * The amounts are BigDecimal and stay null when absent, while the int counts read 0.
             * Compare amounts with compareTo rather than equals, because equals also compares
             * scale: 1.0 and 1.00 are not equal.
             */
            private BigDecimal cpsTotalAmount;
            private int inviteCount;
            private BigDecimal inviteRewardAmount;
            private int inviteRewardCount;
            private int selfConsumeCount;

            public int getCpsOrderCount() {
                return cpsOrderCount;
            }

            public BigDecimal getCpsTotalAmount() {
                return cpsTotalAmount;
            }

            public int getInviteCount() {
                return inviteCount;
            }

            public BigDecimal getInviteRewardAmount() {
                return inviteRewardAmount;
            }

            public int getInviteRewardCount() {
                return inviteRewardCount;
            }

            public int getSelfConsumeCount() {
                return selfConsumeCount;
            }

            public void setCpsOrderCount(int cpsOrderCount) {
                this.cpsOrderCount = cpsOrderCount;
            }

            public void setCpsTotalAmount(BigDecimal cpsTotalAmount) {
                this.cpsTotalAmount = cpsTotalAmount;
            }

            public void setInviteCount(int inviteCount) {
                this.inviteCount = inviteCount;
            }

            public void setInviteRewardAmount(BigDecimal inviteRewardAmount) {
                this.inviteRewardAmount = inviteRewardAmount;
            }

            public void setInviteRewardCount(int inviteRewardCount) {
                this.inviteRewardCount = inviteRewardCount;
            }

            public void setSelfConsumeCount(int selfConsumeCount) {
                this.selfConsumeCount = selfConsumeCount;
            }
        }

        @Keep
        public static class ListBean implements MultiItemEntity {
            /**
             * These constants are the only two values getItemType can return.
             */
            public static final int TYPE_NORMAL = 1;//cps类型 1是正常购买
            public static final int TYPE_INVIRED = 2;//cps类型 2是被邀请人

            private BigDecimal cpsAmount;
            private int cpsType;
            private long createTime;
            private int inviteType;
            private int lotteryState;
            private int memberType;
            private String nickname;
            /**
             * orderMoney and payMoney keep exact decimal values as BigDecimal and are null when
             * the payload omits them.
             */
            private BigDecimal orderMoney;
            private String orderNo;
            private int orderState;
            private BigDecimal payMoney;
            private String portrait;
            private int scratchState;
            private long userId;
            /**
             * Unlike the outer list, goodsList has no default value and may be null.
             */
            private List<GoodsListBean> goodsList;

            public BigDecimal getCpsAmount() {
                return cpsAmount;
            }

            /**
             * This widens the int field to double. Every int converts exactly, so the comparison
             * with 1.0 in getItemType is an exact match.
             */
            public double getCpsType() {
                return cpsType;
            }

            public long getCreateTime() {
                return createTime;
            }

            public int getInviteType() {
                return inviteType;
            }

            @Override
            public int getItemType() {
                // Only cpsType 1 maps to TYPE_NORMAL, and every other value maps to TYPE_INVIRED.
                // That includes 0 for an unset field. Example: cpsType 2 becomes 2.0, which is not
                // 1.0, so the result is 2; cpsType 7 also gives 2.
                return getCpsType() == 1.0 ? TYPE_NORMAL : TYPE_INVIRED;
            }

            public int getLotteryState() {
                return lotteryState;
            }

            public int getMemberType() {
                return memberType;
            }

            public String getNickname() {
                return nickname;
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

            public String getPortrait() {
                return portrait;
            }

            public int getScratchState() {
                return scratchState;
            }

            public long getUserId() {
                return userId;
            }

            public void setCpsAmount(BigDecimal cpsAmount) {
                this.cpsAmount = cpsAmount;
            }

            public void setCpsType(int cpsType) {
                this.cpsType = cpsType;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public void setInviteType(int inviteType) {
                this.inviteType = inviteType;
            }

            public void setLotteryState(int lotteryState) {
                this.lotteryState = lotteryState;
            }

            public void setMemberType(int memberType) {
                this.memberType = memberType;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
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

            public void setPortrait(String portrait) {
                this.portrait = portrait;
            }

            public void setScratchState(int scratchState) {
                this.scratchState = scratchState;
            }

            public void setUserId(long userId) {
                this.userId = userId;
            }

            public List<GoodsListBean> getGoodsList() {
                return goodsList;
            }

            public void setGoodsList(List<GoodsListBean> goodsList) {
                this.goodsList = goodsList;
            }

            @Keep
            public static class GoodsListBean {

                /**
                 * goodsCount is an int and skuId is a long. Both read 0 when the payload omits
                 * them.
                 */
                private int goodsCount;
                private String goodsImgUrl;
                private String goodsName;
                private long skuId;
                private String specification;

                public int getGoodsCount() {
                    return goodsCount;
                }

                public String getGoodsImgUrl() {
                    return goodsImgUrl;
                }

                public String getGoodsName() {
                    return goodsName;
                }

                public long getSkuId() {
                    return skuId;
                }

                public String getSpecification() {
                    return specification;
                }

                public void setGoodsCount(int goodsCount) {
                    this.goodsCount = goodsCount;
                }

                public void setGoodsImgUrl(String goodsImgUrl) {
                    this.goodsImgUrl = goodsImgUrl;
                }

                public void setGoodsName(String goodsName) {
                    this.goodsName = goodsName;
                }

                public void setSkuId(long skuId) {
                    this.skuId = skuId;
                }

                public void setSpecification(String specification) {
                    this.specification = specification;
                }
            }
        }
    }
}
