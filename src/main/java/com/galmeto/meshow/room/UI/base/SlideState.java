package com.galmeto.meshow.room.UI.base;

/**
 * The left-panel action a room slide resolves to. DO_NOTHING leaves the panel as it is.
 */
public enum SlideState {
	DO_NOTHING, // 什么都不做
	SHOW_LEFT, // 显示左侧面板
	HIDE_LEFT, // 隐藏左侧面板
}
