/*
 * Room-control commands layered on RoomUiCallback. FragmentRoomActions implements them by
 * forwarding each one to a fragment's room.
 */
package app.push.control;

import app.common.util.RoomUiCallback;

public interface RoomPushActions extends RoomUiCallback {
    @Override
    void onShow();

    @Override
    void onHide();

    @Override
    void onMessage(String message);

    void dispatchEvent(int notice, String message);

    void changeRoomMode();

    @Override
    void onRelease();

    void toggleLayout();

    void updateTimeLimit(long timeLimit);
}
