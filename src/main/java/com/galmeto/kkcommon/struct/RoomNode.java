/*
 * Carries the data for one live room as a flat set of public fields filled in by callers: room id,
 * host profile, cover images, play state, labels and the time windows for lobby icons. Equality
 * and hashing use roomId alone, so two nodes for the same room match whatever their other fields
 * hold. The class is Serializable with a fixed version id and Cloneable, and clone gives a
 * field-by-field copy.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 房间的默认属性
 */
@Keep
public class RoomNode implements Serializable, Cloneable {

	/**
	 * Kept fixed so that serialized nodes still load after compatible field changes; changing it
	 * makes earlier serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = 6821590138907028070L;

	public static final int AIR_TICKET = 1;

	/* 无图标 */
	public static final int ICON_TYPE_NONE = 0;

	/* 美颜 */
	public static final int ICON_TYPE_BEAUTY = 3;

	/* 周星 */
	public static final int ICON_TYPE_WEEKSTAR = 6;

	/* 高清版 */
	public static final int ICON_TYPE_HD = 9;

	public long userId;

	/**
	 * 小头像
	 */
	public String avatar;

	/**
	 * 大头像
	 */
	public String avatarBig;

	public int pos;

	public long roomId;

	/**
	 * 房间名称.
	 */
	public String roomName;

	public String roomTitle;

	/**
	 * 背景图
	 */
	public String backIcon;

	/**
	 * 最大成员数.
	 */
	public int maxMembers;

	/**
	 * 当前人数.
	 */
	public int curMembers;

	/**
	 * 粉丝数.
	 */
	public int fansMembers;

	/**
	 * 分类id.
	 */
	public int cataId;

	/**
	 * 主播性别.
	 */
	public int sex;

	/**
	 * 主播名称.
	 */
	public String nickName;

	/**
	 * 直播间收益.
	 */
	public long amount;

	/**
	 * 主播通告.
	 */
	public String roomNick;

	/**
	 * 地域id.
	 */
	public int cityId;

	/**
	 * 房间分类名称.
	 */
	public String cataName;

	/**
	 * 房间地域名称.
	 */
	public String cityName;

	/**
	 * 房间主题.
	 */
	public String roomTheme;

	/**
	 * 封面大图.
	 */
	public String roomThumb_big;
	/**
	 * 3x4封面图
	 */
	public String roomThumb_3x4;

	/**
	 * 封面小图.
	 */
	public String roomThumb_small;

	/**
	 * 主播等级.
	 */
	public int actorLevel;

	/**
	 * 主播标记, 1 为主播.
	 */
	public int actorTag;

	/**
	 * 富豪等级.
	 */
	public int richLevel;

	public long playTime;

	/**
	 * 靓号id.
	 */
	public int luckId;

	/**
	 * 靓号类型.
	 */
	public int luckIdType;

	public int luckNewIdType;

	/**
	 * 靓号是否亮灯.
	 */
	public int luckIdIsLight;

	/* 贡献 */
	public long contribution;

	/**
	 * 房间来源
	 */
	public int roomSource;

	/**
	 * 登录类型
	 */
	public int loginType;

	public String room_gif;

	public String room_gif_static;


	public String LiveStream;

	/**
	 * 直播状态, 0 为未直播.
	 */
	public int playState;

	public String weeklyIconUrl;

	public LevelNode levelNode;

	/**
	 * 缓存直播间的flv直播地址.
	 */
	public String cachedFlvUrl;

	/** 缓存直播间的WS地址 */
	public String cachedWsUrl;

	/** 房间图标 */
	public int roomIcon;

	public int isNewBeauty;

	public int hasVideoShow;

	/** 房间模式 */
	public int roomMode;

	/** 直播开始时间和直播结束时间 */
	public long livestarttime;
	public long liveendtime;

	public int sideLabelColor;

	/** 房间签名 */
	public String signature;

	/** 流类型 */
	public int streamType;

	/** 是否开启守护座驾 */
	public boolean isOpenGuardCar;

	/**
	 * 是否周星
	 */
	public int isWeekStar;
	/** 图标类型 */
	public int iconType;

	/** 主播标签 */
	public String actorLabelUrl;

	/**
	 * 0未关注主播,1已关注主播
	 */
	public int isFollowed;

	/**
	 * 是否朋友，0,不是朋友,1是朋友
	 */
	public int isFriend;

	/**
	 * 【玩法分区】主播头像玩法标签
	 */
	public String modeLabelPath;

	/**
	 * 侧边标签
	 */
	public String sideLabelIcon;

	/**
	 * 侧边标签信息
	 */
	public String sideLabelContent;

	/**
	 * 视频秀信息
	 */
	public UserNews videoShowInfo;

	public String secondStarSideLabelIcon;

	/**
	 * Starts as an empty string rather than null, so toString and readers of the field never see
	 * null unless a caller assigns it.
	 */
	public String enterFrom = "";

	/** 多人互动房间标签*/
	public String multiInteractRoomLabel;

	public String avator48;

	public int price;

	public long specialId;

	/** 神灯图icon标签地址 */
	public String genieLampIcon;
	/** 神灯大厅icon开始时间 */
	public long genieLampStartTime;
	/** 神灯大厅icon结束时间 */
	public long genieLampEndTime;

	/** 红包标签icon */
	public String redPacketIcon;
	/** 红包大厅icon开始时间 */
	public long redPacketStartTime;
	/** 红包大厅icon结束时间 */
	public long redPacketEndTime;

	/**
	 * Only exactly 1 reads as followed; 0 and any other value return false.
	 */
	public boolean isFollowed() {
		return isFollowed == 1;
	}

	/** 离线：0 在线：非0 */
	public boolean isOffline() {
		// isOnline is the exact opposite, so for any playState exactly one of the two is true;
		// e.g. playState 2 is online and 0 is offline.
		return playState == 0;
	}

	public boolean isOnline() {
		return playState != 0;
	}

	public RoomNode(){}

	public RoomNode(long roomId) {
		this.roomId = roomId;
	}

	public boolean equals(Object o) {
		// Uses instanceof, so a subclass instance with the same roomId counts as equal, and null
		// fails instanceof and returns false without throwing.
		return ((o instanceof RoomNode) && (roomId == ((RoomNode)o).roomId));
	}

	public int hashCode() {
		// Folds the 64-bit roomId to an int by XORing the high half onto the low half, matching
		// equals; e.g. roomId 7 hashes to 7, and roomId 2^32+3 hashes to 3 XOR 1 = 2.
		return (int) (this.roomId ^ (this.roomId >>> 32));
	}

	public boolean isActor() {
		// Any other actorTag value, including the default 0, returns false.
		return actorTag == 1;
	}

	@Override
	public String toString() {
		// Lists only a subset of fields and leaves out the cached stream URLs, side labels,
		// levelNode, videoShowInfo and the lobby icon fields.
		return "RoomNode [avatar=" + avatar + ", roomName=" + roomName
				+ ", maxMembers=" + maxMembers + ", curMembers=" + curMembers
				+ ", fansMembers=" + fansMembers + ", roomId=" + roomId
				+ ", sex=" + sex + ", amount=" + amount + ", roomNick="
				+ roomNick + ", cityName=" + cityName + ", roomTheme="
				+ roomTheme + ", roomThumb_big=" + roomThumb_big
				+ ", roomThumb_3x4=" + roomThumb_3x4 + ", roomThumb_small=" + roomThumb_small + ", actorLevel="
				+ actorLevel + ", richLevel=" + richLevel + ", playTime="+ playTime + ", userId=" + userId
				+ ", luckId=" + luckId  + ", luckIdType=" + luckIdType
				+ ", luckNewIdType=" + luckNewIdType + ", luckIdIsLight=" + luckIdIsLight
				+ ", contribution=" + contribution + ", roomSource=" + roomSource
				+ ", loginType=" + loginType + ", playState=" + playState + ", isNewBeauty=" + isNewBeauty
				+ ", isWeekStar=" + isWeekStar + ", signature=" + signature + ", roomMode=" + roomMode
				+ ", roomIcon=" + roomIcon + ", livestarttime=" + livestarttime + ", liveendtime=" + liveendtime
				+ ", streamType=" + streamType + ", enterFrom="+enterFrom+", avator48="+avator48+"]";
	}

	@Override
	public RoomNode clone(){
		// Object.clone copies each field directly, so reference fields such as levelNode and
		// videoShowInfo are shared by the copy and the original, and changing their contents
		// through one shows through the other.
		RoomNode o = null;
		try {
			// The class implements Cloneable, so Object.clone succeeds here and o is non-null on
			// return.
			o = (RoomNode) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}
}
