package com.galmeto.meshow.room.struct;

import java.io.Serializable;

/**
 * Plain holder; fields left unset keep Java defaults, 0 or null.
 */
public class MessageDynamic implements Serializable{
/** 消息发送人的用户ID */
	public long userId;
	/** 消息信息、内容 */
	public String message;
	/** 消息Id */
	public long id;
	/** 用户昵称 */
	public String nickname;
	/** 性别 */
	public int gender;
	/** 用户头像组 */
	public String portrait_path;
	/** 用户头像128 */
	public String portrait_path_128;
	/** 信息新消息的标记 */
	public int isnew;

	/** 信息要发送给的用户ID */
	public long target;
	
	/** 动态Id */
	public long newsId;
	/** 消息内容 */
	public String commentContent;
	/**  评论Id */
	public long commentId;
	    
	/** 消息的时间 */
	public long msgtime;
}
