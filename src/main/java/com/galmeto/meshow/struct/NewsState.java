package com.galmeto.meshow.struct;

import java.io.Serializable;

public class NewsState implements Serializable{

	private static final long serialVersionUID = -7208923933295024453L;
	/**
	 * newsId is a boxed Long and stays null until assigned.
	 */
	public Long newsId;
	// 新闻状态 1 - 点赞操作
	// 新闻状态 2 - 取消点赞操作
	// 新闻状态 3 - 讨论（评论操作）
	// 新闻状态 4 - 新闻详情展示操作
	public int state;
	
	public NewsState(){
	}
	
}
