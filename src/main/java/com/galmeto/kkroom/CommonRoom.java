package com.galmeto.kkroom;

import com.galmeto.kkcommon.activity.BaseFragmentActivity;
import com.galmeto.kkcommon.struct.RoomInfo;

import app.common.util.PushRoomConfig;

/**
 * Base of the two room activities: the viewer's room (BaseKKRoom, listener type RoomActivityListener)
 * and the host's push room (BaseKKPushRoom, PushFragmentDispatcher). The room fragments reach their
 * activity through this type (BaseKKFragment.getRoom()).
 *
 * @param <T> the type of the activity's fragment-side listener
 */
public abstract class CommonRoom<T> extends BaseFragmentActivity {

    public abstract long getRoomId();

    public abstract int getRoomSource();

    public abstract RoomInfo getRoomInfo();

    /** Sends one JSON text over the room socket. */
    public abstract void sendSocketMessage(String json);

    /** Leaves the room. */
    public abstract void goFinish();

    /** Room mode last announced by the server (0 = offline). */
    public int getRoomMode() {
        return 0;
    }

    public PushRoomConfig getRoomConfig() {
        return null;
    }

    public PushRoomConfig getPushRoomConfig() {
        return getRoomConfig();
    }

    /** Applies a new stream/socket/template configuration to the running room. */
    public void changeRoomConfig(PushRoomConfig newConfig) {
    }

    public void onRoomStart() {
    }

    public void reconnectSocket() {
    }

    public void goBack() {
        onBackPressed();
    }

    public void switchToPortrait() {
    }

    public void switchToLandscape() {
    }

    public void showPortraitFragment() {
    }

    public void showLandscapeFragment() {
    }

    /** NetWorkStateReceiver.NetworkStateListener: the network went down and up again quickly. */
    public void onNetworkShake() {
    }
}
