/*
 * A serializable bean for one user level, with private fields and plain getters and setters. It
 * holds the level number, the user's value and the level's min and max bounds, consum, earn, and
 * the live and watch days required.
 */
package com.galmeto.kkcommon.struct;

import java.io.Serializable;

public class LevelNode implements Serializable {
	private int level;

	/* 用户的等级值 */
	private int levelValue;

	/* 当前等级的最小值 */
	private int minValue;
	
	/* 当前等级的最大值 */
	private int maxValue;

	private int consum;

	private int earn;
	
	/* 需要直播天数 */
	private int live;
	
	/* 需要观看天数 */
	private int watch;
	
	public int getConsum() {
		return consum;
	}
	public int getEarn() {
		return earn;
	}
	public int getLevel() {
		return level;
	}

	public int getLevelValue() {
		return levelValue;
	}
	public int getLive() {
		return live;
	}
	public int getMaxValue() {
		return maxValue;
	}
	public int getMinValue() {
		return minValue;
	}
	public int getWatch() {
		return watch;
	}
	public void setConsum(int consum) {
		this.consum = consum;
	}
	public void setEarn(int earn) {
		this.earn = earn;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public void setLevelValue(int levelValue) {
		this.levelValue = levelValue;
	}
	public void setLive(int live) {
		this.live = live;
	}
	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}
	public void setMinValue(int minValue) {
		this.minValue = minValue;
	}
	public void setWatch(int watch) {
		this.watch = watch;
	}
	/**
	 * Prints level, levelValue, the min and max bounds, consum and earn; live and watch are left
	 * out.
	 */
	@Override
	public String toString() {
		return "{levelNode : [ level " + level + "][levelValue " + levelValue +
		"][minValue " + minValue + "][maxValue " + maxValue + "][consum " +	consum + "][earn " + earn + "]}";
	}
	
}
