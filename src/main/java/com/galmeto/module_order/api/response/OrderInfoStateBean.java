/*
 * Response for one order's payment state. Its data carries the order id and the status code.
 */
package com.galmeto.module_order.api.response;

import androidx.annotation.Keep;

import com.galmeto.commonservice.base.bean.BaseResponse;

/**
 * 订单支付状态（0 未支付，1 已支付，3 已取消）
 */
@Keep
public class OrderInfoStateBean extends BaseResponse {

    /**
     * Only a getter exists, so this is filled by deserialization and read through getData.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    @Keep
    public static class DataBean {
        private String orderId;
        /**
         * An int holding one of the codes listed on the class.
         */
        private int status;

        public String getOrderId() {
            return orderId;
        }

        public int getStatus() {
            return status;
        }
    }
}
