package app.live.show.room.ui.vert.mgr;

import app.room.model.ResourceItem;

/**
 * A seat-queue request and its answer (code, message and the item it concerns).
 */
public interface SeatActionListener {
    void onRequest();

    void onResult(int code, String message, ResourceItem item);
}
