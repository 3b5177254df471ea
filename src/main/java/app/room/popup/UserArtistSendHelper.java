/*
 * Picks the gift receiver from the session's selfMember. When that member has a positive user id
 * or artist id, the receiver view gets those ids. Otherwise, including when selfMember is null,
 * the view is updated with the true flag and both ids set to 0.
 */
package app.room.popup;

import android.content.Context;
import android.view.View;

import app.gift.cache.GiftSession;

public class UserArtistSendHelper extends HoriGiftPop {

    public UserArtistSendHelper(Context context, View anchorView) {
        super(context, anchorView);
    }

    @Override
    public void refreshReceiver() {
        long userId = 0;
        if (GiftSession.getInstance().selfMember != null) {
            userId = GiftSession.getInstance().selfMember.getUserId();
        }

        long artistId = 0;
        if (GiftSession.getInstance().selfMember != null) {
            artistId = GiftSession.getInstance().selfMember.artistId;
        }

        if (userId > 0 || artistId > 0) {
            updateReceiverView(false, userId, artistId);
        } else {
            updateReceiverView(true, 0, 0);
        }
    }
}
