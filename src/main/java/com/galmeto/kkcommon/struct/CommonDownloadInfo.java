/*
 * Identifies a downloadable asset by its zip and image URLs, and names its local files after
 * hashCode. Two infos with equal URLs therefore share the same file names. hashCode can be
 * negative, which gives names such as "-42.zip". When both URLs are null, Objects.hash gives
 * 31*(31*1+0)+0 = 961, so the zip is named "961.zip".
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

import com.galmeto.kkcommon.util.DownloadAndZipManager;

import java.util.Objects;

@Keep
public class CommonDownloadInfo {
    public static final int DOWNLOAD_SUCCESS = 1; //下载成功
    public static final int DOWNLOAD_UN_SUCCESS = 0; //下载失败
    public static final int ZIP_SUCCESS = 1; //压缩包解压成功
    public static final int ZIP_UN_SUCCESS = 0; //压缩包解压失败

    public String zipUrl; //压缩包地址

    public String pngUrl; //图片地址

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CommonDownloadInfo)) {
            return false;
        }
        CommonDownloadInfo that = (CommonDownloadInfo) o;
        return Objects.equals(zipUrl, that.zipUrl) && Objects.equals(pngUrl, that.pngUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(zipUrl, pngUrl);
    }

    public String getZipName() {
        return new StringBuffer()
                .append(hashCode())
                .append(".zip")
                .toString()
                .trim();
    }

    public String getZipFileName() {
        return String.valueOf(hashCode());
    }

    /**
     * The hash and extension are appended straight after getSaveDir(), with no separator added.
     */
    public String getAPNGPath() {
        return new StringBuffer()
                .append(DownloadAndZipManager.getInstance().getSaveDir())
                .append(hashCode())
                .append(".png")
                .toString()
                .trim();
    }


    public String getAPNGName() {
        return new StringBuffer()
                .append(hashCode())
                .append(".png")
                .toString()
                .trim();
    }
}
