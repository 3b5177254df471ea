/*
 * Holds the result of MineService.getRedPackets, which calls the getBonusList endpoint. The types
 * are plain getters and setters over private fields with no derived values.
 */
package com.galmeto.module_user.api.response;

import androidx.annotation.Keep;

import com.galmeto.commonservice.base.bean.BaseResponse;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

@Keep
public class RedPacketRsp extends BaseResponse {


    /**
     * 获取我的红包列表-返回对象
     * balance : 微信可提现红包金额
     * hasBeenWithdrawAmount : 已提现金额
     * List-明细列表
     * bonus : 红包金额
     * createTime : 创建时间-毫秒值
     * describe : 描述
     * propName : 道具名称
     */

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
         * Both totals are BigDecimal and stay null when absent. For example, a balance of 5.0 and
         * one of 5.00 are equal by compareTo but not by equals.
         */
        private BigDecimal balance;
        private BigDecimal hasBeenWithdrawAmount;
        /**
         * The list starts empty, so getList() is non-null on a fresh object until setList(null) is
         * called.
         */
        private List<ListBean> list = new ArrayList<>();

        public BigDecimal getBalance() {
            return balance;
        }

        public BigDecimal getHasBeenWithdrawAmount() {
            return hasBeenWithdrawAmount;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setBalance(BigDecimal balance) {
            this.balance = balance;
        }

        public void setHasBeenWithdrawAmount(BigDecimal hasBeenWithdrawAmount) {
            this.hasBeenWithdrawAmount = hasBeenWithdrawAmount;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        @Keep
        public static class ListBean {
            /**
             * Each entry's bonus is also a BigDecimal that may be null, so summing entries needs a
             * null check before add.
             */
            private BigDecimal bonus;
            private long createTime;
            private String describe;
            private String propName;

            public BigDecimal getBonus() {
                return bonus;
            }

            public long getCreateTime() {
                return createTime;
            }

            public String getDescribe() {
                return describe;
            }

            public String getPropName() {
                return propName;
            }

            public void setBonus(BigDecimal bonus) {
                this.bonus = bonus;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public void setDescribe(String describe) {
                this.describe = describe;
            }

            public void setPropName(String propName) {
                this.propName = propName;
            }
        }
    }
}
