package com.galmeto.meshow.room.struct;

import java.io.Serializable;

/**
 * Plain holder; fields left unset keep Java defaults, 0 or null.
 */
public class MessageNews implements Serializable {
	/** 消息ID */
	public long id;
	
	/** 消息内容 */
	public String message;
	
	/** 信息的标题 */
	public String title;
	
	/** 信息的标识 */
	public int isnew;
	
	/** 数据创建的时间 */
	public long msgtime;
	
	/** 活动过期时间 */
	public long et;
	
	/** 图片 中图 */
	public String img;
	
	/** 绑定的网址链接数据  */
	public String topMobileURL;

	public String activityURL;
	
}
