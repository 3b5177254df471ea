/*
 * Holds one topic's text, image and counts as a serializable value. canDiscuss starts true, so a
 * topic stays open unless set false.
 */
package com.galmeto.meshow.struct;

import java.io.Serializable;

public class NewsTopic implements Serializable{

	private static final long serialVersionUID = -9156141117630508636L;
	public long topicId;
	public String imageUrl;
	public String content;
	public String introduction;
	/**
	 * 参加人数
	 */
	public int num;
	/**
	 * 浏览人数
	 */
	public int visitCount;
	/**
	 * 0-标题；1-广告；2-广告图片；3-分割线;4-更多话题；5-bing图标
	 */
	public int position;
	/**
	 * 是否可参与
	 */
	public boolean canDiscuss=true;
	
}
