/*
 * Room panel contract: show and lock checks, open and close, state reset, auto-hide, seat info,
 * updates.
 */
package app.room.overlay;

import app.chat.PrizeDraw;

public interface RoomPanelCallback {
    boolean canShow();
    boolean isVisible();
    boolean isLocked();
    void open();
    void close();
    void clearState();
    void setAutoHide(boolean autoHide);
    void bindInfo(PrizeDraw.SeatInfo info);
    void update();
    void onHideInput();
}
