/*
 * Carries one user's profile as a mutable, serializable record: identity and nickname, avatar URLs
 * in several sizes, wealth, charm and noble data, room and stream settings, and a block of post
 * fields, mostly read and written through plain accessors. Most of its logic is the follow set, a
 * comma-separated id string kept in a StringBuilder. add2FollowIds, cancelFollow and setFollowIds
 * change that string and hasInFollows searches it, so all four must agree on its bare-comma
 * format. Profiles can link to other profiles (lastHandUser and the two fans), and clone gives a
 * shallow copy that shares these links and the follow builder.
 */
package com.galmeto.kkcommon.struct;

import com.galmeto.commonbase.respnose.SectInfo;

import app.util3.DebugLogger;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用户头部信息
 */
public class UserProfile implements Serializable, Cloneable {


	/**
	 * Fixed so that serialized profiles still load after class changes that keep this value;
	 * changing it makes earlier serialized data fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

    /**
     * Points to another full profile, so Java serialization writes the linked profile, and any
     * profile that one links to in turn, together with this one.
     */
    public UserProfile lastHandUser;

    public void setLastHandUser(UserProfile lastHandUser) {
        this.lastHandUser = lastHandUser;
    }

    /**
     * Holds noble-rank data in public fields, with setters for every field and getters only for
     * level and name. As a static nested class it keeps no reference to a UserProfile and can be
     * created on its own.
     */
    public static class NobleInfo implements Serializable {
    	public String icon;
    	public String title;
    	public int months;
    	public int expireDays;
    	public int sortOrder;
        public long expireTime;
        public int level;
        public int getLevel() {
            return level;
        }
        public String name;
        public String getName() {
            return name;
        }
        public String desc;
        
        public void setIcon(String icon) {
            this.icon = icon;
        }
        public void setTitle(String title) {
            this.title = title;
        }
        public void setMonths(int months) {
            this.months = months;
        }
        public void setExpireDays(int expireDays) {
            this.expireDays = expireDays;
        }
        public void setSortOrder(int sortOrder) {
            this.sortOrder = sortOrder;
        }
        public void setDesc(String desc) {
            this.desc = desc;
        }
        public void setExpireTime(long expireTime) {
            this.expireTime = expireTime;
        }
        public void setLevel(int level) {
            this.level = level;
        }
        public void setName(String name) {
            this.name = name;
        }
    }

	public LevelNode levelNode;
	public NobleInfo nobleInfo;
	/**
	 * 用户ID
	 */
	public long userId;

	/**
	 * 隐身用户ID
	 */
	public long mStealthId;


	public long getStealthId() {
		return mStealthId;
	}

	public void setStealthId(long stealthId) {
		mStealthId = stealthId;
	}

	/**
	 *  私聊秘书
	 */
	public boolean isMys;

	/**
	 * 昵称
	 */
	public String nickName;

	
	/**
	 * 性别:1男，0女
	 */
	public int sex = 1;
	
	/**
	 * 地区
	 */
	public int city;
	public int realCityId;
	
	public ArrayList<UserMedal> medalList;
	public ArrayList<UserMedal> noWearMedalList;
	/**
	 * 签名
	 */
	private String signature;

	/**
	 * 粉丝数
	 */
	public int fansCount;

	/**
	 * 好友数
	 */
	private long friendsCount;

	/**
	 * 关注数
	 */
	public int followsCount = -1;

	private long money; //账户余额
	private long gold; //金库白银
	/**
	 * 是否是密友
	 */
	public boolean potential;
	/**
	 * 移动端头像，_100.jpg可以按需改成128*128
	 * 192*192 272*272格式
	 */
	public String portraitUrl;
	public int remainDays;//座驾的到期时间

	/**
	 * 分享头像地址
	 */
	private String sharePortraitUrl;
	/**
	 * 分享头像本地路径
	 */
	private String sharePortraitPath;

	/**
	 * pc端头像，_240.jpg可以按需改成128*128
	 * 192*192 272*272格式
	 */

	public String portrait256Url;
	public String smallAvatarBorder;
	public String portrait128Url;
	/**
	 * 原图
	 */
	public String portraitOriginalUrl;
	/**
	 * 640头像
	 */
	public String portrait640Url;

	/**
	 * 1280头像
	 */
	public String portrait1280Url;

	//图片的路径
	public String pathPrefix;
	/**
	 * 是否是认证用户
	 */
	public boolean sponsorUser;

	private String introduce;

	/**
	 * 一级分销用户
	 */
	private UserProfile mFirstFans;

	/**
	 * 二级分销用户(分享时的)
	 */
	private UserProfile mSecondFans;

	/**
	 * Ids the user follows, as decimal ids joined by single commas with no spaces, e.g.
	 * "12,345,678". It starts empty, and only setFollowIds can give it text of another shape;
	 * spaces would stop whole-id matching in hasInFollows and cancelFollow.
	 */
	private StringBuilder mFollowIds = new StringBuilder();
	/**
	 * 用户收入
	 */
	public long income;
	/**
	 * 财富值
	 */
	public  long richValue;

	public long getRichValue() {
		return richValue;
	}
    public int propBonus;
	public int getPropBonus() {
		return propBonus;
	}

	public long getCharmValue() {
		return charmValue;
	}

	/**
	 * 魅力值
	 */
	public long charmValue;
	/**
	 * 魅力等级
	 */
	public int starLevel;
	public int getStarLevel() {
		return starLevel;
	}
	/**
	 * Vip 等级
	 */
	public int vip;
	public int richeLv;
	public int isEnable;

	/**
	 * 1-萌新 (或者0)，2-土豪，3-富豪，4-贵族
	 */
	public int iconType;

    private String matchName;
    private String identityType;
    private String identitName;

	/** 房间主题 **/
	private String roomTheme;
	/** 房间来源 **/
	private int roomSource;
	/** 房间模式 1:自由模式 2:PK 模式 **/
	private int roomMode;
	/** 封面 **/
	private String roomPoster;
	/** 流类型 1：视频流 2：音频流 **/
	private int streamType;
	private int liveVideoQuality;
	/** 进入房间前一刻要展示的view **/
	public int specialType;
	public long specialId;
	public String backIcon;
	public int avatarBorderType;
	public String largeAvatarBorder;

	public boolean isMys() {
		return isMys;
	}

	public void setMys(boolean mys) {
		isMys = mys;
	}


	//动态暂时使用数据

	private int newsId = 0;
	/**
	 * These post fields start as "" or 0 rather than null, so their getters return non-null values
	 * until a setter stores null.
	 */
	private String content = "";
	/**
	 * Being a boxed Long, this lets setPublishedTime store null; getPublishedTime then returns
	 * null, and unboxing that into a long throws NullPointerException.
	 */
	private Long publishedTime = 0l;
	private String img128 = "";
	private String img272 = "";
	private int commentCount = 0;
	private int rewardcount = 0;
	private String mediaPath = "";
	private String imageUrlPath128 = "";
	private String imageUrlPath272 = "";
	private int mediaType = 0;
	private int mediaDur  = 0;
	private int picCount = 0;
	public long getIncome() {
		return income;
	}

	public void setIncome(long income) {
		this.income = income;
	}

	/**
	 * Takes an int, so a value set through here stays within int range even though richValue is a
	 * long; larger values must be assigned to the public field directly.
	 */
	public void setRichValue(int richValue) {
		this.richValue = richValue;
	}

	public void setBackIcon(String path){
		backIcon = path;
	}

	public String getBackIcon(){
		return backIcon;
	}

	public int getNewsId() {
		return newsId;
	}

	public void setNewsId(int newsId) {
		this.newsId = newsId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Long getPublishedTime() {
		return publishedTime;
	}

	public void setPublishedTime(Long publishedTime) {
		this.publishedTime = publishedTime;
	}

	public String getImg128() {
		return img128;
	}

	public void setImg128(String img128) {
		this.img128 = img128;
	}

	public String getImg272() {
		return img272;
	}

	public void setImg272(String img272) {
		this.img272 = img272;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getRewardcount() {
		return rewardcount;
	}

	public void setRewardcount(int rewardcount) {
		this.rewardcount = rewardcount;
	}
	
	public String getMediaPath() {
		return mediaPath;
	}
	
	public void setMediaPath(String mediaPath) {
		this.mediaPath = mediaPath;
	}
	
	public String getImageUrlPath128() {
		return imageUrlPath128;
	}

	public void setImageUrlPath128(String imageUrlPath128) {
		this.imageUrlPath128 = imageUrlPath128;
	}

	public String getImageUrlPath272() {
		return imageUrlPath272;
	}

	public void setImageUrlPath272(String imageUrlPath272) {
		this.imageUrlPath272 = imageUrlPath272;
	}

	public int getMediaType() {
		return mediaType;
	}

	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}

	public int getMediaDur() {
		return mediaDur;
	}

	public void setMediaDur(int mediaDur) {
		this.mediaDur = mediaDur;
	}

	public int getPicCount() {
		return picCount;
	}

	public void setPicCount(int picCount) {
		this.picCount = picCount;
	}


	public SectInfo sectInfo;//官会信息

	/**
	 * 守护信息
	 */
	public long endTime; // 守护到期时间，时间戳（毫秒）
	public int actorLevel; // 主播等级 ,
	public int actorTag; // 主播标签 1：主播 0：非主播

	/**
	 * True only when videoShowState is exactly 1; the default 0 and any other value read as false.
	 */
	public boolean isVideoShow() {
		return videoShowState == 1;
	}

	/**
	 * Only exactly 1 counts as an actor; any other value, not just 0, reads as false.
	 */
	public boolean isActor() {
		return actorTag == 1;
	}

	private int videoShowState;

	public String getSignature() {
		return signature;
	}


	public String getIntroduce() {
		return introduce;
	}

	public int getVip() {
		return vip;
	}

	/**
	 * Reads the field city, which setCityId writes. realCityId and ipcity are separate values with
	 * their own accessors.
	 */
	public int getCityId() {
		return city;
	}

	public String getNickName() {
		return nickName;
	}

	public String getPortraitUrl() {
		return portraitUrl;
	}

	public long getUserId() {
		return userId;
	}

	public int getSex() {
		return sex;
	}

	public String getCityName() {
		return cityName;
	}

	public String cityName;

	public long getSpecialId() {
		return specialId;
	}

	public void setSpecialId(long specialId) {
		this.specialId = specialId;
	}

	public int getSpecialType() {
		return specialType;
	}

	public void setSpecialType(int specialType) {
		this.specialType = specialType;
	}

	/**
	 * Returns -1 until a count is assigned, because the field starts at -1 rather than 0.
	 */
	public int getFollowsCount() {
		return followsCount;
	}

	public long getFriendsCount() {
		return friendsCount;
	}


	public int getFansCount() {
		return fansCount;
	}


	private String enterFrom;

	private int signStatus;

	private String topic = "";

	private long topicId = 0;

	public void setEnterFrom(String from){
		enterFrom = from;
	}

	public String getEnterFrom(){
		return enterFrom;
	}

	public int getSignStatus() {
		return signStatus;
	}

	public void setSignStatus(int signStatus) {
		this.signStatus = signStatus;
	}

	public String getTopic() {
		return topic;
	}

	public long getTopicId() {
		return topicId;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public void setIconType(int iconType) {
		this.iconType = iconType;
	}

	public void setFansCount(int fansCount) {
		this.fansCount = fansCount;
	}


	public void setFriendsCount(long friendsCount) {
		this.friendsCount = friendsCount;
	}


	public void setFollowsCount(int followsCount) {
		this.followsCount = followsCount;
	}

	public void setMedalList(ArrayList<UserMedal> medalList) {
		this.medalList = medalList;
	}

	public void setNoWearMedalList(ArrayList<UserMedal> noWearMedalList) {
		this.noWearMedalList = noWearMedalList;
	}

	public int getSiteAdmin() {
		return siteAdmin;
	}

	public void setSiteAdmin(int siteAdmin) {
		this.siteAdmin = siteAdmin;
	}

	private int siteAdmin;


	/**
	 * PC
	 */
	public String getPortrait256Url() {
		return portrait256Url;
	}

	/**
	 * 中头像
	 */
	public String getPortrait640Url() {
		return portrait640Url;
	}

	public void setNobleInfo(NobleInfo info) {
		nobleInfo = info;
	}

	public String getSharePortraitUrl() {
		return sharePortraitUrl;
	}


	public String getSharePortraitPath() {
		return sharePortraitPath;
	}

	public int getIconType() {
		return iconType;
	}


	public void setHasPkAdvanceNotice(int hasPkAdvanceNotice) {
		this.hasPkAdvanceNotice = hasPkAdvanceNotice;
	}

	/**
	 * 是否设置PK预告（游戏）
	 */
	private int hasPkAdvanceNotice;

	public int getHasPkAdvanceNotice() {
		return hasPkAdvanceNotice;
	}

	/**
	 * 是否已关注该用户（自己也算）。关注的ID以","为分隔符
	 */
	public boolean hasInFollows(long targetId) {
		DebugLogger.warn("mFollowIds", "hasInFollows " + targetId + " , and mFollowIds = " + mFollowIds);
		// The profile's own id counts as followed even when it is absent from the id string.
		// add2FollowIds relies on this answer too.
		if (getUserId() == targetId) {
			return true;
		}
		// Ids of 1000 or less are never reported as followed, whatever the string holds, unless
		// they equal the own id above.
		if (mFollowIds != null && targetId > 1000) {
			// Padding both sides with commas makes only whole ids match. For "123,4567" and target
			// 456, the search looks for ",456," in ",123,4567,", finds nothing, and returns false.
			int index = ("," + mFollowIds + ",").indexOf("," + targetId + ",");
			if (index == -1) {
				return false;
			} else {
				return true;
			}
		} else {
			return false;
		}

	}

	/**
	 * 添加到关注的用户ID集合中
	 * @param userId 新关注的用户ID
	 */
	public void add2FollowIds(long userId) {
		DebugLogger.warn("mFollowIds", "add2FollowIds " + userId);

		// A null or empty builder is replaced by a new one holding just the id, so no leading
		// comma appears; adding 12 to "" gives "12".
		if (mFollowIds == null || "".equals(mFollowIds.toString())) {
			mFollowIds = null;
			mFollowIds = new StringBuilder();
			mFollowIds.append(userId);
		} else {
			// Nothing is appended when hasInFollows answers true, which covers ids already present
			// and the own id. Ids of 1000 or less get false there and are appended on each call.
			if (!hasInFollows(userId)) {
				mFollowIds.append("," + userId);
			}
		}
	}

	public void cancelFollow(long userId) {
		DebugLogger.warn("mFollowIds", "cancelFollow " + userId + " , and mFollowIds = " + mFollowIds);
		// Returns without change when the builder is null or empty or the id is not found. Unlike
		// hasInFollows, there is no own-id case and no 1000 cutoff here.
		if (mFollowIds != null && !"".equals(mFollowIds.toString())) {
			String usrStr = userId + "";
			// The index is found in the comma-padded text, where the leading comma shifts every
			// position by one. It therefore equals the index at which the id itself starts in
			// mFollowIds.
			int startIndex = ("," + mFollowIds + ",").indexOf("," + usrStr + ",");
			if (startIndex == -1) {
				return;
			}
			int length = usrStr.length();
			// For the first id, the id and its trailing comma are removed: removing 12 from
			// "12,345,678" deletes indices 0 to 2 and leaves "345,678". For a lone id the end
			// index passes the length, StringBuilder.replace clamps it, and "" is left.
			if (startIndex == 0){
				mFollowIds = mFollowIds.replace(startIndex, startIndex + length + 1, "");
			} else {
				// Otherwise the preceding comma and the id are removed: removing 345 from
				// "12,345,678" gives index 3, deletes indices 2 to 5 and leaves "12,678". The last
				// id is handled the same way.
				mFollowIds = mFollowIds.replace(startIndex - 1, startIndex + length, "");
			}
		}
	}

	/**
	 * 重新设置FollowIds，以,隔开的id
	 */
	public void setFollowIds(String ids) {
		DebugLogger.warn("mFollowIds", "setFollowIds " + ids);
		mFollowIds = null;
		// Replaces the builder rather than editing it, so a builder taken earlier from
		// getFollowedIds stops tracking later changes. A null ids throws NullPointerException from
		// the StringBuilder constructor.
		mFollowIds = new StringBuilder(ids);
		DebugLogger.debug("mFollowIds", "mFollowIds " + mFollowIds);
	}

	/**
	 * 获取我关注的用户的ID集合。
	 */
	public StringBuilder getFollowedIds() {
		// Returns the live builder, not a copy, so text the caller appends or deletes changes this
		// profile's follow set directly.
		return mFollowIds;
	}

	public int getRoomSource() {
		return roomSource;
	}

	/**
	 * 设置一级分销用户(也就是我)邀请的用户
	 */
	public void setFirstFans(UserProfile user) {
		mFirstFans = user;
	}

	/**
	 * 设置二级分销用户(也就用户分享出去，别人看到后通过分享注册的用户)
	 */
	public void setSecondFans(UserProfile user) {
		mSecondFans = user;
	}

	/**
	 * 获取一级分销用户(也就是我)邀请的用户
	 */
	public UserProfile getFirstFans() {
		return mFirstFans;
	}

	/**
	 * 获取二级分销用户(也就用户分享出去，别人看到后通过分享注册的用户)
	 */
	public UserProfile getSecondFans() {
		return mSecondFans;
	}

	public String getRoomPoster() {
		return roomPoster;
	}

	public int getRoomMode() {
		return roomMode;
	}

	public String getRoomTheme() {
		return roomTheme;
	}

	public int getStreamType() {
		return streamType;
	}

	public int getLiveVideoQuality() {
		return liveVideoQuality;
	}

	public void setLiveVideoQuality(int liveVideoQuality) {
		this.liveVideoQuality = liveVideoQuality;
	}

	public void destroy() {

	}

	public int getVideoShowState() {
		return videoShowState;
	}

	/**
	 * Starts at -1, so getVideoState returns -1 until setVideoState is called.
	 */
	private long videoState = -1;

	public long getVideoState() {
		return videoState;
	}


	public String getMatchName() {
		return matchName;
	}

	/**
	 * 获取用户身份标识
	 */
	public String getIdentityType() {
		return identityType;
	}

	/**
	 * 获取用户身份
	 */
	public String getIdentitName() {
		return identitName;
	}

	public int getLuckNewIdType() {
		return luckNewIdType;
	}

	/**
	 * 靓号类型
	 */
	public int luckidType;

	public int getLuckidType() {
		return luckidType;
	}

	public void setLuckidType(int luckidType) {
		this.luckidType = luckidType;
	}

	/**
	 * 冻结
	 */
	public int idState;
	/**
	 * 靓号ID
	 */
	public int luckId;
	/**
	 * 新ID类型
	 */
	public int luckNewIdType;

	public long getGold() {
		return gold;
	}

	public void setGold(long gold) {
		this.gold = gold;
	}

	public long getTotalConsume() {
		return totalConsume;
	}

	public void setTotalConsume(long totalConsume) {
		this.totalConsume = totalConsume;
	}

	private long totalConsume;
	/**
	 *总收益
	 */
	public long getTotalEarn() {
		return totalEarn;
	}

	public void setTotalEarn(long totalEarn) {
		this.totalEarn = totalEarn;
	}

	private long totalEarn;

	public int getLuckidIslight() {
		return luckidIslight;
	}

	/**
	 * 点亮
	 */
	public int luckidIslight;

	public int getLuckId() {
		return luckId;
	}

	public int getAvatarBorderType() {
		return avatarBorderType;
	}

	public String getLargeAvatarBorder() {
		return largeAvatarBorder;
	}

	public int getIpCityId(){
		return ipcity;
	}
	public int ipcity;

	public int getRealCityId() {
		return realCityId;
	}

	public ArrayList<UserMedal> getMedalList() {
		return medalList;
	}

	public ArrayList<UserMedal> getNoWearMedalList() {
		return noWearMedalList;
	}

    public NobleInfo getNobleInfo() {
        return nobleInfo;
    }

	public String getPortrait1280Url() {
		return portrait1280Url;
	}

	public String getPortrait128Url() {
		return portrait128Url;
	}

	public String getPortraitOriginalUrl() {
		return portraitOriginalUrl;
	}

	public String getSmallAvatarBorder() {
		return smallAvatarBorder;
	}
	public boolean isPotential() {
		return potential;
	}


	public boolean isSponsorUser() {
		return sponsorUser;
	}

	public void setSponsorUser(boolean sponsorUser) {
		this.sponsorUser = sponsorUser;
	}


	public long getMoney() {
		return money;
	}

	public int getActorTag() {
		return actorTag;
	}

	public void setActorTag(int actorTag) {
		this.actorTag = actorTag;
	}

	public int getRicheLv() {
		return richeLv;
	}

	public void setRicheLv(int richeLv) {
		this.richeLv = richeLv;
	}

	/**
	 * 获取等级，无等级信息时为0
	 */
	public int getLevel() {
		// Returns 0 whenever no level node is attached, so a 0 cannot be told apart from a node
		// that itself reports level 0.
		if (levelNode != null) {
			return levelNode.getLevel();
		}
		return 0;
	}

	public LevelNode getLevelNode() {
		return levelNode;
	}

	public void setLevelNode(LevelNode levelNode) {
		this.levelNode = levelNode;
	}

	public void setPropBonus(int propBonus) {
		this.propBonus = propBonus;
	}

	public void setSharePortraitUrl(String sharePortraitUrl) {
		this.sharePortraitUrl = sharePortraitUrl;
	}

	public void setSharePortraitPath(String sharePortraitPath) {
		this.sharePortraitPath = sharePortraitPath;
	}

	public void setLuckidIslight(int luckidIslight) {
		this.luckidIslight = luckidIslight;
	}

	public void setLuckNewIdType(int luckNewIdType) {
		this.luckNewIdType = luckNewIdType;
	}

	public void setLuckId(int luckId){
		this.luckId = luckId;
	}

	public void setIdentityType(String identityType) {
		this.identityType = identityType;
	}

	public void setIdentitName(String identitName) {
		this.identitName = identitName;
	}

	public void setMatchName(String matchName) {
		this.matchName = matchName;
	}

	public void setVideoState(long videoState) {
		this.videoState = videoState;
	}

	public void setVideoShowState(int videoShowState) {
		this.videoShowState = videoShowState;
	}

	public void setRoomSource(int roomSource) {
		this.roomSource = roomSource;
	}

	public void setRoomMode(int roomMode) {
		this.roomMode = roomMode;
	}

	public void setStreamType(int streamType) {
		this.streamType = streamType;
	}

	public void setRoomPoster(String roomPoster) {
		this.roomPoster = roomPoster;
	}

	public void setRoomTheme(String roomTheme) {
		this.roomTheme = roomTheme;
	}

	public void setAvatarBorderType(int avatarBorderType) {
		this.avatarBorderType = avatarBorderType;
	}

	public void setLargeAvatarBorder(String largeAvatarBorder) {
		this.largeAvatarBorder = largeAvatarBorder;
	}

	public void setTopicId(long topicId) {
		this.topicId = topicId;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	@Override
	public UserProfile clone() {
		UserProfile portraitInfo = null;  
        try{  
        	// Object.clone copies each field value as is, so the copy shares mFollowIds, the medal
        	// lists, levelNode, nobleInfo, sectInfo and the linked profiles with the original.
        	// In-place edits such as cancelFollow, or appending to a non-empty follow list, show
        	// in both until one object replaces its builder.
        	portraitInfo = (UserProfile)super.clone();
        }catch(CloneNotSupportedException e) {  
            // Because this class implements Cloneable, Object.clone does not throw here; the catch
            // would only leave the result null.
            e.printStackTrace();  
        }
		return portraitInfo;
	}

	public void setIpCityId(int ipCityId){
		this.ipcity = ipCityId;
	}

	public void setRealCityId(int realCityId){
		this.realCityId = realCityId;
	}


	public void setMoney(long money) {
		this.money = money;
	}

	public void setCharmValue(long charmValue) {
		this.charmValue =  charmValue;
	}

	public void setVip(int vip) {
		this.vip = vip;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setCityId(int cityId) {
		this.city = cityId;
	}


	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setPortraitUrl(String portraitUrl) {
		this.portraitUrl = portraitUrl;
	}

	public void setPortrait256Url(String portrait256Url) {
		this.portrait256Url = portrait256Url;
	}

	public void setPortrait640Url(String portrait640Url) {
		this.portrait640Url = portrait640Url;
	}

	public void setPortrait128Url(String portrait128Url) {
		this.portrait128Url = portrait128Url;
	}

	public void setPortrait1280Url(String portrait1280Url) {
		this.portrait1280Url = portrait1280Url;
	}

	public void setPortraitOriginalUrl(String portraitOriginalUrl) {
		this.portraitOriginalUrl = portraitOriginalUrl;
	}

	public void setSmallAvatarBorder(String smallAvatarBorder) {
		this.smallAvatarBorder = smallAvatarBorder;
	}

	public void setPotential(boolean potential) {
		this.potential = potential;
	}

	public void setStarLevel(int starLevel) {
		this.starLevel = starLevel;
	}
}
