/*
 * Declares visibility and enabled setters, a visibility query, and notifications for showing and
 * for a selected RoomNode.
 */
package app.room.overlay;

import com.galmeto.kkcommon.struct.RoomNode;

public interface RoomNodeListener {

    boolean isVisible();
    void setVisible(boolean visible);
    void setEnabled(boolean enabled);

    void onNodeSelected(RoomNode node);
    void onShow();

}
