/*
 * Contract for a room UI layer covering visibility, text messages, release, and a PushRoomConfig
 * state that it stores and returns.
 */
package app.common.util;

/**
 * 直播间UI层抽象接口
 */
public interface RoomUiCallback {

    void onShow();

    void onHide();

    void onMessage(String msg);

    void onRelease();

    void setState(PushRoomConfig state);

    PushRoomConfig getState();
}
