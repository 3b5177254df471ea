/*
 * Extends RoomUiCallback with optional hooks for commands, pause and resume, reset, room entry and
 * exit, refresh, readiness, a tag and view destruction. onShow, onHide and onMessage are declared
 * again with the same signatures.
 */
package app.common.util;

/**
 * 视图可选扩展的事件通知
 */
public interface RoomUiExtCallback extends RoomUiCallback {

    @Override
    void onShow();

    @Override
    void onHide();

    @Override
    void onMessage(String message);

    void onCommand(int command, String param);

    void onPause();

    void onResume();

    void onReset();

    boolean isReady();

    void onEnterRoom();

    void onLeaveRoom();

    void onRefresh();

    String getTag();

    void onDestroyView();
}
