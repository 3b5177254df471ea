/*
 * Declares notifications for closing, showing and choosing a RoomGameInfo, plus an isActive query.
 */
package app.room.overlay;

import com.galmeto.kkcommon.struct.RoomGameInfo;

public interface GameOverlayCallback {
    void onClose3();
    void onGameSelected(RoomGameInfo gameInfo);

    void onShow();

    boolean isActive();
}
