package com.galmeto.module_user.api.response;

import androidx.annotation.Keep;

import com.galmeto.commonservice.base.bean.BaseResponse;

/**
 * Reply of /api/order/order/myOrders: the order counts shown on the mine page and the free lottery
 * times shown on the service grid and the VIP data card.
 */
@Keep
public class OrderCountResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Keep
    public static class DataBean {
        private int unpaid;
        private int unShippedCount;
        private int shippedCount;
        private int lotteryTimes;

        public int getUnpaid() {
            return unpaid;
        }

        public int getUnShippedCount() {
            return unShippedCount;
        }

        public int getShippedCount() {
            return shippedCount;
        }

        public int getLotteryTimes() {
            return lotteryTimes;
        }
    }
}
