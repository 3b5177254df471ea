/*
 * Response body whose data holds a list of gold messages, each with an expiry time, a decimal gold
 * amount, a gold count and a reason. All fields are exposed through plain getters and setters.
 */
package com.galmeto.commonbase.respnose;

import androidx.annotation.Keep;

import com.galmeto.commonservice.base.bean.BaseResponse;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

@Keep
public class ConsumptionFundBean extends BaseResponse {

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
         * Starts as an empty list, so getMsgList stays non-null unless null is set explicitly.
         */
        private List<MsgListBean> msgList = new ArrayList<>();

        public List<MsgListBean> getMsgList() {
            return msgList;
        }

        public void setMsgList(List<MsgListBean> msgList) {
            this.msgList = msgList;
        }
        @Keep
        public static class MsgListBean {
            /**
             * Stays 0 when the field is absent from the payload.
             */
            private long expireTime;
            /**
             * BigDecimal keeps the amount exact, without float rounding; it is null when the field
             * is absent.
             */
            private BigDecimal goldAmount;
            private long goldCount;
            private String sendReason;

            public long getExpireTime() {
                return expireTime;
            }

            public void setExpireTime(long expireTime) {
                this.expireTime = expireTime;
            }

            public BigDecimal getGoldAmount() {
                return goldAmount;
            }

            public void setGoldAmount(BigDecimal goldAmount) {
                this.goldAmount = goldAmount;
            }

            public long getGoldCount() {
                return goldCount;
            }

            public void setGoldCount(long goldCount) {
                this.goldCount = goldCount;
            }

            public String getSendReason() {
                return sendReason;
            }

            public void setSendReason(String sendReason) {
                this.sendReason = sendReason;
            }
        }
    }
}
