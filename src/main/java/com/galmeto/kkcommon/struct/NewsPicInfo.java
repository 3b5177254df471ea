/*
 * Carries the size-variant URLs and pixel size of one news picture. Equality and hashing use only
 * the six URLs, so the same picture reported with a different width and height still matches.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 新鲜事-图片的其它附加信息
 */
@Keep
public class NewsPicInfo implements Serializable {
    private static final long serialVersionUID = 6586160766159582821L;


    public String imageUrl_128;
    public String imageUrl_272;
    public String imageUrl_400;
    public String imageUrl_720;
    public String imageUrl_1280;
    public String imageUrl_Ori;
    public int width;
    public int height;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass() rather than instanceof, so a subclass instance never equals a
        // NewsPicInfo.
        if (o == null || getClass() != o.getClass()) return false;

        NewsPicInfo that = (NewsPicInfo) o;

        // Null-safe comparisons: both null matches, one null does not.
        if (imageUrl_128 != null ? !imageUrl_128.equals(that.imageUrl_128) : that.imageUrl_128 != null)
            return false;
        if (imageUrl_272 != null ? !imageUrl_272.equals(that.imageUrl_272) : that.imageUrl_272 != null)
            return false;
        if (imageUrl_400 != null ? !imageUrl_400.equals(that.imageUrl_400) : that.imageUrl_400 != null)
            return false;
        if (imageUrl_720 != null ? !imageUrl_720.equals(that.imageUrl_720) : that.imageUrl_720 != null)
            return false;
        if (imageUrl_1280 != null ? !imageUrl_1280.equals(that.imageUrl_1280) : that.imageUrl_1280 != null)
            return false;
        return imageUrl_Ori != null ? imageUrl_Ori.equals(that.imageUrl_Ori) : that.imageUrl_Ori == null;
    }

    @Override
    public int hashCode() {
        // A 31-chain over the six URLs with null as 0, matching the fields equals reads; a picture
        // with every URL null hashes to 0.
        int result = imageUrl_128 != null ? imageUrl_128.hashCode() : 0;
        result = 31 * result + (imageUrl_272 != null ? imageUrl_272.hashCode() : 0);
        result = 31 * result + (imageUrl_400 != null ? imageUrl_400.hashCode() : 0);
        result = 31 * result + (imageUrl_720 != null ? imageUrl_720.hashCode() : 0);
        result = 31 * result + (imageUrl_1280 != null ? imageUrl_1280.hashCode() : 0);
        result = 31 * result + (imageUrl_Ori != null ? imageUrl_Ori.hashCode() : 0);
        return result;
    }
}
