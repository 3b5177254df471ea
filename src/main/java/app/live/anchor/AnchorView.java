/*
 * Receives AnchorPresenter's results; every call except showFollowSuccess carries bLoadMore to
 * tell a load-more from a refresh.
 */
package app.live.anchor;

import com.galmeto.kkcommon.struct.RoomNode;

import e.w.m.marker.Marker;

import java.util.ArrayList;

public interface AnchorView extends Marker {

    void showAnchors(ArrayList<RoomNode> roomNodes, int pageTotal, boolean bLoadMore);
    void showFollowSuccess(long anchorId);
    void showError(long errorCode, boolean bLoadMore);
    void showEmptyState(boolean bLoadMore);
}
