/*
 * A RoomInfo extended with an activity status, an actor id, and activity start and end times.
 */
package com.galmeto.meshow.room.struct;

import com.galmeto.kkcommon.struct.RoomInfo;

/**
 * 活动房间数据结构类型
 */
public class RoomActInfo extends RoomInfo {
    // 活动状态
    public int status;
    public long actorId;
    public long actStartTime;
    public long actEndTime;
}
