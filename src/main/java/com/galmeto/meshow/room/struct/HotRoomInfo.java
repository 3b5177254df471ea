/*
 * Serializable ranking record that pairs a room's id, score and position with those of a second
 * room, held in the pre-prefixed fields.
 */
package com.galmeto.meshow.room.struct;

import java.io.Serializable;

public class HotRoomInfo implements Serializable {
	/** 房间Id */
	public long roomId;
	/** 房间默认score */
	public long score;
	/** 房间默认排名  */
	public int position;
	/** 下一个房间Id */
	public long preRoomId;
	/** 下一个房间score */
	public long preScore;
	/** 下一个房间排名 */
	public int prePosition;
}
