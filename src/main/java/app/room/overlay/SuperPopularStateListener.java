/*
 * Callback for super popular state updates and for the display being dismissed.
 */
package app.room.overlay;

import com.galmeto.kkcommon.okhttp.bean.RoomSuperPopularStateV2;

public interface SuperPopularStateListener {
    void onStateChanged(RoomSuperPopularStateV2 state);

    void onDismissed();
}
