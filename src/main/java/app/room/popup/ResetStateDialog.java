/*
 * Extends the vertical gift popup so that its refreshTabs2 hook only resets the shared GiftSession
 * current index to 0.
 */
package app.room.popup;

import android.content.Context;
import android.view.View;

import app.gift.cache.GiftSession;

public class ResetStateDialog extends VertRoomGiftPop {

    public ResetStateDialog(Context context, View view) {
        super(context, view);
    }

    @Override
    public void refreshTabs2() {
        GiftSession.getInstance().currentIndex = 0;
    }
}
