package app.common.util;

/**
 * 直播间事件标记接口
 */
public interface RoomEventMarker {
}
