/*
 * Holds one media item of a post: a normal and a large URL, width, height and, for video, a local
 * path and a duration. It is Serializable, so it can be passed in an Intent or a Bundle.
 */
package com.galmeto.module_live.ui.dynamic;

import java.io.Serializable;

public class DynamicImage implements Serializable {

    private String url;
    private String url_big;
    private String videoPath;
    private int width;
    private int height;
    private int mediaDur;
    private boolean isVideo;

    /**
     * Only the URLs and size are set here. videoPath stays null, mediaDur stays 0 and isVideo
     * stays false until their setters are called.
     */
    public DynamicImage(String url, String url_big, int width, int height) {
        this.url = url;
        this.url_big = url_big;
        this.width = width;
        this.height = height;
    }

    public int getMediaDur() {
        return mediaDur;
    }

    public void setMediaDur(int mediaDur) {
        this.mediaDur = mediaDur;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl_big() {
        return url_big;
    }

    public void setUrl_big(String url_big) {
        this.url_big = url_big;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public String toString() {
        return "image---->>url=" + url + "width=" + width + "height" + height;
    }
}
