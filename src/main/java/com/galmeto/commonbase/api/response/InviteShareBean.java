package com.galmeto.commonbase.api.response;

import androidx.annotation.Keep;

import com.galmeto.commonservice.base.bean.BaseResponse;

/**
 * The invite share link of the server (/api/activity/invite/share/url): the page to share, its
 * title and text, and the title of the room banner.
 */
@Keep
public class InviteShareBean extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Keep
    public static class DataBean {
        private String url;
        private String title;
        private String text;
        private String bannerTitle;

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getText() {
            return text;
        }

        public String getBannerTitle() {
            return bannerTitle;
        }
    }
}
