/*
 * Extends the horizontal gift popup so that its refreshTabs3 hook only resets the shared
 * GiftSession current index to 0.
 */
package app.room.popup;

import android.content.Context;
import android.view.View;

import app.gift.cache.GiftSession;

public class ResetStatePopup extends HoriGiftPop {

    public ResetStatePopup(Context context, View view) {
        super(context, view);
    }

    @Override
    public void refreshTabs3() {
        GiftSession.getInstance().currentIndex = 0;
    }
}
