/*
 * Reads the area list answer: data wraps areaList, and each entry pairs a code with a name.
 * Nothing is checked, so data, the list and either string can be null.
 */
package com.galmeto.lib_address.api.response;

import com.galmeto.commonservice.base.bean.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of /api/order/address/getAreaList: {data {areaList [{areaCode, areaName}]}}.
 */
public class CityBean extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * This class and its entries are Serializable, so a parsed list can be put into an Intent or a
     * Bundle.
     */
    public static class DataBean implements Serializable {
        private List<AreaListBean> areaList;

        public List<AreaListBean> getAreaList() {
            return areaList;
        }

        public static class AreaListBean implements Serializable {
            private String areaCode;
            private String areaName;

            public String getAreaCode() {
                return areaCode;
            }

            public String getAreaName() {
                return areaName;
            }
        }
    }
}
