/*
 * A serializable rule for one gold-task stage: times, duration, coinCount and critTimes; the
 * no-argument constructor leaves every field zero.
 */
package com.galmeto.kkcommon.struct;

import java.io.Serializable;

public class GoldTaskViewRule implements Serializable {

	public int stageId;
	public int times;
	public int duration;
	public int coinCount;
	public int critTimes;

	public GoldTaskViewRule(){}

	public GoldTaskViewRule(int stageId, int times, int duration, int coinCount, int critTimes){
		this.stageId = stageId;
		this.times = times;
		this.duration = duration;
		this.coinCount = coinCount;
		this.critTimes = critTimes;
	}
}
