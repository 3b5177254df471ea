/*
 * Reuses the pinned-top overlay behaviour of its base class with display forced on, and keeps the
 * room handed to onNewRoom in the inherited roomInfo field.
 */
package app.room.info;

import android.content.Context;
import android.view.View;

import com.galmeto.kkcommon.struct.RoomInfo;

import app.common.util.RoomUiExtCallback;
import app.room.overlay.MemberCallback;
import app.room.overlay.NoblePinTopManager;
import app.room.overlay.RoomEventListener;

public class RoomInfoPopup extends NoblePinTopManager implements RoomEventListener.OnlineStateListener {
    private final RoomUiExtCallback roomContext;

    public RoomInfoPopup(Context context, View parent, final RoomUiExtCallback roomCallback, final MemberCallback memberCallback) {
        super(context, parent, memberCallback);
        this.roomContext = roomCallback;
        forceShow = true;
    }

    @Override
    public void onNewRoom(RoomInfo roomInfo) {
        super.onNewRoom(roomInfo);
        // Assigned after the base call, so the field holds this call's argument whatever the base
        // class did with it.
        this.roomInfo = roomInfo;
    }
}
