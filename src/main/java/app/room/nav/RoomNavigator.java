/*
 * Room task that initializes the RoomTouchManager singleton whenever a room is entered. It passes
 * the node's brothers list when the node carries one, along with the entry source. The room type
 * it reports is the static RoomDataCollection.position.
 */
package app.room.nav;

import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.meshow.room.roomdata.RoomDataCollection;
import com.galmeto.meshow.room.roomdata.RoomNodeWithBrothers;

import app.room.touch.RoomTouchManager;
import app.task.RoomTask;

/**
 * Passes the entered room node and its brothers on to the room touch manager.
 */
public class RoomNavigator extends RoomTask {
    public RoomNavigator() {
        super();
    }

    public static void warmUp() {
        // The constructor only calls super, so any effect comes from the RoomTask constructor; the
        // instance is then discarded.
        new RoomNavigator();
    }

    @Override
    public void applyRoomNode(RoomNode roomNode) {
        if (roomNode instanceof RoomNodeWithBrothers) {
            RoomTouchManager.getInstance().init(((RoomNodeWithBrothers) roomNode).brothers, roomNode.enterFrom);
        } else {
            RoomTouchManager.getInstance().init(null, roomNode.enterFrom);
        }
    }

    @Override
    public void applyRoomName(final String name) {
        // Entering by name supplies no brothers list and passes the name where applyRoomNode
        // passes enterFrom.
        RoomTouchManager.getInstance().init(null, name);
    }

    @Override
    public int getRoomType() {
        return RoomDataCollection.position;
    }

    @Override
    public void clear() {}
}
