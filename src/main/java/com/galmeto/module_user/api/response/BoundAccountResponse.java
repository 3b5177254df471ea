/*
 * Holds the result of MineService.getBoundAccounts, where data.boundAccountList has one entry per
 * open platform with an int bound flag. The list has no default value, so getBoundAccountList()
 * returns null until it is set.
 */
package com.galmeto.module_user.api.response;

import androidx.annotation.Keep;

import com.galmeto.commonservice.base.bean.BaseResponse;

import java.util.List;

@Keep
public class BoundAccountResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Keep
    public static class DataBean {

        private List<BoundAccountListBean> boundAccountList;

        public List<BoundAccountListBean> getBoundAccountList() {
            return boundAccountList;
        }

        public void setBoundAccountList(List<BoundAccountListBean> boundAccountList) {
            this.boundAccountList = boundAccountList;
        }

        @Keep
        public static class BoundAccountListBean {
            /**
             * Both fields are plain ints, and their allowed values are not defined here. A field
             * left out of the payload reads as 0, which cannot be told apart from an explicit 0.
             */
            private int isBound;
            private int openPlatform;

            public int getIsBound() {
                return isBound;
            }

            public int getOpenPlatform() {
                return openPlatform;
            }

            public void setIsBound(int isBound) {
                this.isBound = isBound;
            }

            public void setOpenPlatform(int openPlatform) {
                this.openPlatform = openPlatform;
            }
        }
    }
}
