// Stand-in for YImagePicker (com.ypx.imagepicker): one picked picture or video: its path or content uri, type, size and crop result.
package com.ypx.imagepicker.bean;

import android.net.Uri;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public long id;
    public int width;
    public int height;
    public long time;
    public long duration;
    public String mimeType;
    public String path;
    public String durationFormat;
    private String uriPath;
    private String cropUrl;
    private boolean isVideo;
    private boolean isOriginalImage;

    public ImageItem() {
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public boolean isImage() {
        return !isVideo && (mimeType == null || MimeType.isImage(mimeType));
    }

    public boolean isGif() {
        return MimeType.GIF.toString().equals(mimeType);
    }

    /** True when path is a content:// uri rather than a file path. */
    public boolean isUriPath() {
        return path != null && path.startsWith("content://");
    }

    public void setUriPath(String uriPath) {
        this.uriPath = uriPath;
    }

    public String getUriPath() {
        return uriPath;
    }

    public Uri getUri() {
        if (uriPath != null && !uriPath.isEmpty()) return Uri.parse(uriPath);
        if (isUriPath()) return Uri.parse(path);
        return path == null ? null : Uri.fromFile(new java.io.File(path));
    }

    public String getCropUrl() {
        return cropUrl;
    }

    public void setCropUrl(String cropUrl) {
        this.cropUrl = cropUrl;
    }

    public boolean isOriginalImage() {
        return isOriginalImage;
    }

    public void setOriginalImage(boolean originalImage) {
        isOriginalImage = originalImage;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ImageItem)) return false;
        ImageItem other = (ImageItem) o;
        return path != null && path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
