/*
 * Binds data of type L into an item view and reacts to show and hide.
 */
package app.room.guide;

import android.view.View;

public interface RoomSlotCallback<L> {

    void bindItem(View item, L info);

    void onShow();

    void onHide();
}
