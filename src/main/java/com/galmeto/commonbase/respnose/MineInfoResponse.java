package com.galmeto.commonbase.respnose;

import androidx.annotation.Keep;

import com.galmeto.commonservice.base.bean.BaseResponse;

/**
 * The signed-in user's profile from the server, with the prefix its image paths are relative to.
 */
@Keep
public class MineInfoResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Keep
    public static class DataBean {
        public UserInfo userInfo;
        public String imgPrefix;
    }
}
