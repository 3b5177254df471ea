/*
 * Response body for the share configuration: a BaseResponse carrying one DataBean with the
 * inviter's show money, its worth and a jump URL.
 */
package com.galmeto.meshow.api.response;

import androidx.annotation.Keep;

import com.galmeto.commonservice.base.bean.BaseResponse;

import java.math.BigDecimal;

/**
 * Keep stops code shrinking from removing or renaming this class and its nested bean, so their
 * field names survive minification.
 */
@Keep
public class ShareConfigBean extends BaseResponse {

    private DataBean data;


    @Keep
    public static class DataBean {

    private long inviterShowMoney;
    /**
     * Held as BigDecimal so the worth keeps exact decimal digits instead of binary floating-point
     * rounding.
     */
    private BigDecimal inviterShowMoneyWorth;
    private String jumpUrl;

        public long getInviterShowMoney() {
            return inviterShowMoney;
        }

        public BigDecimal getInviterShowMoneyWorth() {
            return inviterShowMoneyWorth;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setInviterShowMoney(long inviterShowMoney) {
            this.inviterShowMoney = inviterShowMoney;
        }

        public void setInviterShowMoneyWorth(BigDecimal inviterShowMoneyWorth) {
            this.inviterShowMoneyWorth = inviterShowMoneyWorth;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }
    }


    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }
}
