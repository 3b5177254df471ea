/*
 * Holds one media item of a news post: its source kind, URL, duration, pixel size and cover image
 * URLs at several widths. Equality and hashing use the source kind, media URL, duration and the
 * seven width-suffixed image URLs. So id, imageUrl, mediaWidth, mediaHeight and done do not affect
 * whether two items match.
 */
package com.galmeto.kkcommon.struct;

import java.io.Serializable;

public class NewsMediaSource implements Serializable {
	private static final long serialVersionUID = -2729034354103963220L;

	public int mediaFrom = 1;
	public String mediaUrl;
	public int mediaDur;
	public String imageUrl_128;
	public String imageUrl_272;
	public String imageUrl_400;
	public String imageUrl_720;
	public String imageUrl_1280;
	public String imageUrl_Ori;//前端转码需要
	public String imageUrl_300;

	public int mediaWidth;
	public int mediaHeight;
	/**
	 * A boxed Long, so unlike the other numeric fields it may be null.
	 */
	public Long id;
	public String imageUrl;
	/**
	 * 是否已经处理过
	 */
	public boolean done = false;


	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		NewsMediaSource that = (NewsMediaSource) o;

		// The cheap int checks come before the string comparisons. Items that differ only in done
		// or id still compare equal.
		if (mediaFrom != that.mediaFrom) return false;
		if (mediaDur != that.mediaDur) return false;
		// Each URL check is null-safe: two nulls match, while a null and a non-null do not.
		if (mediaUrl != null ? !mediaUrl.equals(that.mediaUrl) : that.mediaUrl != null)
			return false;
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
		if (imageUrl_300 != null ? !imageUrl_300.equals(that.imageUrl_300) : that.imageUrl_300 != null)
			return false;
		return imageUrl_Ori != null ? imageUrl_Ori.equals(that.imageUrl_Ori) : that.imageUrl_Ori == null;
	}

	@Override
	public int hashCode() {
		// Chains the same ten fields as equals with the 31 multiplier, with null counting as 0, so
		// items that are equal always share a hash.
		int result = mediaFrom;
		result = 31 * result + (mediaUrl != null ? mediaUrl.hashCode() : 0);
		result = 31 * result + mediaDur;
		result = 31 * result + (imageUrl_128 != null ? imageUrl_128.hashCode() : 0);
		result = 31 * result + (imageUrl_272 != null ? imageUrl_272.hashCode() : 0);
		result = 31 * result + (imageUrl_400 != null ? imageUrl_400.hashCode() : 0);
		result = 31 * result + (imageUrl_720 != null ? imageUrl_720.hashCode() : 0);
		result = 31 * result + (imageUrl_1280 != null ? imageUrl_1280.hashCode() : 0);
		result = 31 * result + (imageUrl_Ori != null ? imageUrl_Ori.hashCode() : 0);
		result = 31 * result + (imageUrl_300 != null ? imageUrl_300.hashCode() : 0);
		return result;
	}
}
