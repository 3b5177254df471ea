/*
 * Mutable, serializable holder for the settings of one upload, kept from shrinker removal by the
 * @Keep annotation. The constructor fills the resource type, MIME type, suffix, local path and
 * listener. Every other public field starts at null or 0 and is set directly by callers, and
 * release clears the listener.
 */
package com.galmeto.commonbase.upload;

import androidx.annotation.Keep;

import app.upload.UploadListener;

import java.io.Serializable;

/**
 *
 * @title 上传配置类
 */
@Keep
public class UploadOption implements Serializable {
    public String requestId;
    public String fileName;
    public String fileUrl;
    public String videoId;
    public int resId;
    public int resUpload;
    public int width;
    public int height;
    public String title;
    public String policy;
    public String accessKeyID;
    public String accessKeySecret;
    public String endPoint;
    public String bucket;
    public String upToken;
    public String domain;
    public String signature;
    //分片续传，相关处理相关
    public final static int RESUNMEUP_BREAKPOINT = 1;//标准断点续传
    public final static int RESUNMEUP_CONNECT = 2;//连接上传
    public String suffix;
    public UploadListener updateListener;
    public int resType;
    public String filePath;
    public int eCloudType;

    public int mimeType;

    public UploadOption(int resType,int mimeType, String suffix, String filePath, UploadListener uploadListener) {
        this.suffix = suffix;
        this.updateListener = uploadListener;
        this.resType = resType;
        this.filePath = filePath;
        this.mimeType = mimeType;
    }

    /**
     * Only the listener is cleared, so updateListener is null afterwards; every other field keeps
     * its value.
     */
    public void release() {
        updateListener = null;
    }
}
