/*
 * Holds one media item as a data object: the media url, a mime type code, pixel width and height,
 * a duration and a separate image url, with a getter and setter for each. @Keep stops code
 * shrinking from removing or renaming it.
 */
package com.galmeto.module_media;

import androidx.annotation.Keep;

@Keep
public class MediaResBean {

    /**
     * The views treat any mimeType other than 1 as an image page, but only 2 counts for the
     * banner's image list.
     */
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_IMAGE = 2;

    public int duration;
    public int fileHeight;
    /**
     * The preview popup passes the width, together with fileHeight, to adjustAspectRatio for video
     * pages.
     */
    public int fileWidth;
    /**
     * Set on video pages in the preview popup, separately from url, which holds the media itself.
     */
    public String imageUrl;
    public int mimeType;
    public String url;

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
