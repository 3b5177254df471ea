package com.galmeto.module_user.api.response;

import androidx.annotation.Keep;

import com.galmeto.commonservice.base.bean.BaseResponse;

/**
 * Reply of /api/activity/goldcoin/latest: the latest discount-coin notice; msgType 1 = newly
 * credited, 2 = about to expire.
 */
@Keep
public class GoldCoinNoticeBean extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    @Keep
    public static class DataBean {
        private int msgType;

        public int getMsgType() {
            return msgType;
        }
    }
}
