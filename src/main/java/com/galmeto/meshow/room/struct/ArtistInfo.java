/*
 * Serializable holder for an artist's id, nickname, poster, profile and follow total. toString
 * prints every field, with the strings quoted, for logging.
 */
package com.galmeto.meshow.room.struct;

import java.io.Serializable;

public class ArtistInfo implements Serializable{
	/** 主播Id */
	public long artistId;
	
	/** 主播昵称 */
	public String nickName;
	
	/** 主播头像 */
	public String poster;

	/** 个人简介*/
	public String profile;

	/** 关注数 */
	public long total;

	@Override
	public String toString() {
		return "ArtistInfo{" +
				"artistId=" + artistId +
				", nickName='" + nickName + '\'' +
				", poster='" + poster + '\'' +
				", profile='" + profile + '\'' +
				", total=" + total +
				'}';
	}
}
