package com.galmeto.meshow.api.response;

import androidx.annotation.Keep;

import com.galmeto.commonservice.base.bean.BaseResponse;

/**
 * The user's unused imperial edict (paid danmaku) count from /api/store/bag/getUserImperialEdictCount.
 */
@Keep
public class UserImperialEdictCountBean extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    @Keep
    public static class DataBean {

        private int count;

        public int getCount() {
            return count;
        }
    }
}
