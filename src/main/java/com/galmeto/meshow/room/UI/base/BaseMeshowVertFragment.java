package com.galmeto.meshow.room.UI.base;

import com.galmeto.kkroom.room.BaseKKFragment;
import com.galmeto.kkroom.room.BaseKKRoom;

import app.common.util.RoomUiExtCallback;
import app.user.UserConfig;
import app.util3.Util;

/**
 * Base of the portrait room fragments (MeshowVertFragment, MeshowProgramFragment, MicVertFragment,
 * GuestVertFragment), beside BaseMeshowHoriFragment for landscape. T is the fragment's bottom
 * presenter. It holds, so far, the listener types the room's overlays and popups are handed
 * (the car list, gift pops, banners, the H5 game layer); the panels it builds are still to come.
 */
public abstract class BaseMeshowVertFragment<T> extends BaseKKFragment<RoomUiExtCallback, BaseKKRoom> {

    /** Told when the user uses the prop offered by the pin success popup. */
    public interface Listener {
        void onUseProp();
    }

    /** What the room's overlays and popups ask of the fragment. */
    public interface RoomEventListener {
        /** Opens the card of the user with this id. */
        void onUserClick(long userId);

        /** Reloads the room's state (after a gift pop, a pin or a web page closes). */
        void onRefresh();
    }

    /** The H5 game layer's listener; refreshes the room after a pin. */
    public interface PinResultListener extends RoomEventListener {
    }

    /**
     * True when the user is not logged in (a visitor, or no session key), after opening the login
     * page. Callers stop on true.
     */
    public boolean checkLoginBlocked() {
        if (!UserConfig.getInstance().isVisitor() && UserConfig.getInstance().getToken() != null) {
            return false;
        }
        Util.openLogin(getRoom());
        return true;
    }
}
