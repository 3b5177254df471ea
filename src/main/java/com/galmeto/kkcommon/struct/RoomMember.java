/*
 * Holds one member of a room on top of the inherited user profile, adding room-only state such as
 * live state, audio state, admin flag and artist id. Identity rests on userId alone, because
 * equals and hashCode both read only that field, so two members with the same userId match in sets
 * and maps even when their other fields differ.
 */
package com.galmeto.kkcommon.struct;

import java.util.ArrayList;

/**
 * 房间成员的信息.
 */
public class RoomMember extends UserProfile {

	private static final long serialVersionUID = 1L;
	/** 状态, -1 为默认值 */
	public int liveState = -1;

	public int identity;

	/** 音频状态值 */
	public int audioState = 1;

	public boolean isByChoiceSend;
	public boolean isHistorySend = false;
	/** 标记是否在线*/
	public boolean isOnLive;

	/** 成员的排行 */
	public int sortIndex;

	/** 是否已退出房间的成员 */
	public boolean isOut = true;
	
	/** 是否房管 */
	public int isRoomAdmin;

	public ArrayList<Integer> topList;
	public int platform;
	public long originalId;
	/** 艺人ID */
	public long artistId;

	public  RoomMember() {
		super();
	}

	public RoomMember(long userId) {
		this.userId = userId;
	}

	public RoomMember(String nickname) {
		this.nickName = nickname;
	}

	public RoomMember(long userId, String nickname) {
		this.userId = userId;
		this.nickName = nickname;
	}

	public  RoomMember(long userId, String nickname, String pictureUrl) {
		super();
		this.userId = userId;
		this.nickName = nickname;
		this.portrait256Url = pictureUrl;
	}

	public  RoomMember(long userId, String nickname, int isRoomAdmin) {
		super();
		this.userId = userId;
		this.nickName = nickname;
		this.isRoomAdmin = isRoomAdmin;
	}

	/**
	 * Requires the exact same runtime class, so a subclass instance never equals a plain
	 * RoomMember with the same userId.
	 */
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null) return false;
		if (getClass() != o.getClass()) return false;
		final RoomMember other = (RoomMember) o;
		if (userId != other.userId) return false;
		return true;
	}

	/**
	 * Folds the 64-bit userId by XORing its high half onto its low half; e.g. userId 5 gives 31+5
	 * = 36, and userId 2^32 folds to 1, giving 32.
	 */
	public int hashCode() {
		final int prime = 31 ;
		int result = 1;
		result = prime * result + (int) (userId ^ (userId >>> 32));
		return result;
	}

	/**
	 * Any nonzero artistId, negative included, counts; the default 0 does not.
	 */
	public boolean isArtist() {
		return artistId != 0L;
	}

	/**
	 * New members start with isOut true until setOut(false) is called.
	 */
	public boolean isOut() {
		return isOut;
	}

	public void setOut(boolean out) {
		this.isOut = out;
	}
	
	public void setisRoomAdmin(int isadmin) {
		this.isRoomAdmin = isadmin;
	}

	/**
	 * levelNode is appended only when non-null and comes after the closing bracket.
	 */
	public String toString() {
		return "RoomMember:[userid="+ this.userId
				+ ",luckId = "+ this.getLuckId()
				+ ",userName=" + this.nickName
				+ ",identity=" + this.identity
				+ ",avatarUrl=" + this.portraitUrl
				+ ",gender=" + this.sex
				+ ",actorLevel=" + this.actorLevel
				+ ",richLevel=" + this.richeLv
				+ ",vipId=" + this.vip
				+ ",portrait=" + this.portraitUrl
				+ ",state=" + this.liveState
				+ ",sortIndex=" + this.sortIndex +"] "
				+ ((levelNode==null) ? "" : levelNode.toString())
				+ ",luckId=" + luckId
				+ ",luckidIslight=" + luckidIslight
				+ ",artistId=" + artistId
				+ ",luckNewIdType=" + luckNewIdType;
	}

	@Override
	public RoomMember clone() {
		return (RoomMember) super.clone();
	}
}
