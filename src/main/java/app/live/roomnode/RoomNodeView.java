/*
 * Receives RoomNodePresenter's results; showRefreshed follows a successful room action, and the
 * list calls carry bLoadMore to separate a refresh from a load-more.
 */
package app.live.roomnode;

import com.galmeto.kkcommon.struct.RoomNode;

import e.w.m.marker.Marker;

import java.util.ArrayList;

public interface RoomNodeView extends Marker {

    void showRoomNodes(ArrayList<RoomNode> roomNodes, int pageTotal, boolean bLoadMore);
    void showError(long status, boolean bLoadMore);
    void showEmptyState(boolean bLoadMore);
    void showRefreshed();
}
