/*
 * Response body for a sect application or invite: the shared BaseResponse fields plus a DataBean
 * with the sect's name, image url and counts. @Keep on both classes stops code shrinking from
 * removing or renaming them.
 */
package com.galmeto.commonservice.sect.bean;

import androidx.annotation.Keep;

import com.galmeto.commonservice.base.bean.BaseResponse;

/**
 * The answer to a sect application or invite: the sect and how full it is.
 */
@Keep
public class SectApplyBean extends BaseResponse {
    /**
     * Stays null when nothing sets it, so getData can return null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    @Keep
    public static class DataBean {
        private String sectName;
        private String sectUrl;
        private int currentNum;
        private int maxNum;

        public String getSectName() {
            return sectName;
        }

        public String getSectUrl() {
            return sectUrl;
        }

        public int getCurrentNum() {
            return currentNum;
        }

        public int getMaxNum() {
            return maxNum;
        }
    }
}
