/*
 * The serializable state of one gold-task stage: stageId, time per run, overTime and state, all
 * set together by the full constructor.
 */
package com.galmeto.kkcommon.struct;

import java.io.Serializable;

public class GoldTaskViewInfo implements Serializable {

	public int stageId;
	public int time;//单次时间
	public int overTime;
	public int state;

	public GoldTaskViewInfo(){}

	public GoldTaskViewInfo(int stageId, int time, int overTime, int state){
		this.stageId = stageId;
		this.time = time;

		this.overTime = overTime;
		this.state = state;
	}
}
