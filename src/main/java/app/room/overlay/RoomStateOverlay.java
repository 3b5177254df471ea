/*
 * Keeps the latest RoomInfo, replacing it on each onNewRoom, alongside its context, view and
 * RoomOverlayMarker callback. No other room event is overridden here.
 */
package app.room.overlay;

import android.content.Context;
import android.view.View;

import com.galmeto.kkcommon.struct.RoomInfo;

public class RoomStateOverlay extends BaseRoomOverlay {

    public final View view;
    public final Context context;

    public RoomOverlayMarker callback;
    public RoomInfo roomInfo;

    public RoomStateOverlay(Context context, View view, RoomOverlayMarker callback) {
        this.context = context;
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void onNewRoom(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }
}
