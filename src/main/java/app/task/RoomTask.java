/*
 * Room task registered under TaskType.roomType, the key TaskRegistry.getRoomTask reads. Subclasses
 * apply a room name and RoomNode and report a room type.
 */
package app.task;

import com.galmeto.kkcommon.struct.RoomNode;

public abstract class RoomTask extends BaseTask{
	@Override
    public int getKey() {
        return TaskType.roomType;
    }

   /**
    * 设置房间名称
    */
    public abstract void applyRoomName(String name);
    /**
     * 设置房间表演
     */
    public abstract void applyRoomNode(RoomNode roomInfo);

    /**
     * 获取房间类型
     */
    public abstract int getRoomType();
}
