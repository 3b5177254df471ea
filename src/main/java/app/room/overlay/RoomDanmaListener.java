/*
 * Callbacks for a room danmaku component: start, stop, pause, clear, dismiss, room or node
 * changes, and touch movement.
 */
package app.room.overlay;

import com.galmeto.kkcommon.struct.RoomNode;

public interface RoomDanmaListener {
    void onStart();

    void onStop();

    void onRoomChanged(RoomNode newRoom);

    void onNodeChanged(RoomNode newRoom);

    void onClear();

    void onPause();

    void onTouchMove(float curX, float curY);

    void onDismiss();
}
