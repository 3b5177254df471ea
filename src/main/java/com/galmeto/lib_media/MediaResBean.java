/*
 * Holds the data for one media item, which MediaVideoPop reads. @Keep stops code shrinking from
 * removing or renaming its members.
 */
package com.galmeto.lib_media;

import androidx.annotation.Keep;

@Keep
public class MediaResBean {


    private int mimeType; // 媒体类型 1视频，2图片
    private String url;
    private String imageUrl;
    /**
     * MediaVideoPop sizes its player from width and height; leaving either at 0 makes the player
     * fill the parent's height instead.
     */
    private int fileWidth;//文件宽度
    private int fileHeight;//文件高度
    private int duration;
    public static final int TYPE_VIDEO = 1;// 视频
    public static final int TYPE_IMAGE = 2;// 图片


    public int getDuration() {
        return duration;
    }

    public int getFileHeight() {
        return fileHeight;
    }

    public int getFileWidth() {
        return fileWidth;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getMimeType() {
        return mimeType;
    }

    public String getUrl() {
        return url;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFileHeight(int fileHeight) {
        this.fileHeight = fileHeight;
    }

    public void setFileWidth(int fileWidth) {
        this.fileWidth = fileWidth;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMimeType(int mimeType) {
        this.mimeType = mimeType;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
