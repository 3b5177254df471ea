/*
 * Serializable system notice holding id, title, description, image, new-message flag, recipient
 * nickname and publish time. It also holds where tapping it leads, given as a route or as a
 * processLogicType with its url. TYPE_ROUTE and TYPE_AGENCY are the two named processLogicType
 * values.
 */
package com.galmeto.meshow.room.struct;

import java.io.Serializable;

public class MessageSystem implements Serializable {
    /**
     * 处理逻辑类型：路由
     */
    public static final int TYPE_ROUTE = 1;

    /**
     * 处理逻辑类型：家族
     */
    public static final int TYPE_AGENCY = 2;
	
    /** 通知标识 */
	public long id;
	
	/** 通知标题 */
	public String title;
	
	/** 通知描述 */
	public String describe;

	/** 管理员设置的头像 */
	public String img;
	
	/** 新消息标识 */
	public int isnew;
	
	/** 跳转界面的路由 */
	public String route;

	/** 跳转界面的处理逻辑类型 */
	public int processLogicType;

	/** 系统消息接受方昵称 */
	public String nickname;

	/** 对应处理逻辑类型的跳转界面或对应URL */
	public String url;
	
	/** 系统消息发布时间 */
	public long msgtime;
}
