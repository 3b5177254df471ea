/*
 * Response whose data holds upload settings as public fields: bucket, endpoint, token, key,
 * credential and file strings plus two int codes, all read and written directly with no accessors.
 */
package com.galmeto.commonbase.respnose;

import androidx.annotation.Keep;

import com.galmeto.commonservice.base.bean.BaseResponse;

import org.json.JSONObject;

@Keep
public class UploadCfgRsp extends BaseResponse {

    /**
     * Not initialised, so data stays null until assigned; check it before reading its fields.
     */
    public DataBean data;

    @Keep
    public static class DataBean {

        private JSONObject response;
        public String policy;

        public String requestId;
        public String title;
        public String endPoint;

        public String fileUrl;
        public String bucket;
        public String upToken;
        public String domain;
        public String fileName;

        public String signature;
        public String accessKeyID;
        public String accessKeySecret;
        public int resUpload;
        public int ecloudType;
        public String videoId;
        public String key;
    }
}
