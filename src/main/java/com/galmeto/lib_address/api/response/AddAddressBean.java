/*
 * Both the holder and the id have only getters, so they keep null and 0 unless the response fills
 * them. getAddressId returns 0 when no id came.
 */
package com.galmeto.lib_address.api.response;

import com.galmeto.commonservice.base.bean.BaseResponse;

import java.io.Serializable;

/**
 * Answer of /api/order/address/add: {data {addressId}}.
 */
public class AddAddressBean extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int addressId;

        public int getAddressId() {
            return addressId;
        }
    }
}
