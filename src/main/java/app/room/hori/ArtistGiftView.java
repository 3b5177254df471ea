/*
 * Gift panel variant whose receiver list is built from artists rather than from user profiles.
 * updateArtists rewrites the shared GiftSession member list. It then asks the gift pop, created
 * through createSender as a UserArtistSendHelper, to refresh its receiver choice on the main
 * thread. Profile recording is switched off.
 */
package app.room.hori;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.meshow.room.struct.ArtistInfo;

import app.gift.cache.GiftSession;
import app.common.util.RoomUiCallback;
import app.popup.RoomPopupManager;
import app.room.overlay.GiftComboPanel;
import app.room.overlay.RoomPanelCallback;
import app.room.popup.HoriGiftPop;
import app.room.popup.UserArtistSendHelper;

import java.util.ArrayList;

public class ArtistGiftView extends GiftPanelBase {
    public ArtistGiftView(
            Context context,
            View giftView,
            RoomPanelCallback panelListener,
            RoomPopupManager popupWindow,
            Dialog dialog,
            long roomUserId,
            int roomSource,
            RoomUiCallback messageSender) {
        super(context, giftView, panelListener, popupWindow, dialog, roomUserId, roomSource, messageSender);
    }

    @Override
    public HoriGiftPop createSender() {
        return new UserArtistSendHelper(context, popupWindow.getAnchorView());
    }

    public void updateArtists(ArrayList<ArtistInfo> artistInfos) {
        // Members are rebuilt from scratch. Each artist becomes a member with user id 0 and its
        // artistId, so artist entries differ only by artistId.
        GiftSession.getInstance().members.clear();
        for (ArtistInfo artistInfo : artistInfos) {
            RoomMember roomMember = new RoomMember(0L, artistInfo.nickName, artistInfo.poster);
            roomMember.artistId = artistInfo.artistId;
            GiftSession.getInstance().members.add(roomMember);
        }
        // A recent receiver is appended only if no member has both the same user id and the same
        // artistId. For example, artists 5 and 7 plus a recent member (0, 5) give two entries,
        // while a recent member (123, 0) is added as a third.
        for (RoomMember recentMember : GiftComboPanel.recentMembers) {
            boolean exist = false;
            for (RoomMember member : GiftSession.getInstance().members) {
                if (recentMember.getUserId() == member.getUserId() && recentMember.artistId == member.artistId) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                GiftSession.getInstance().members.add(recentMember);
            }
        }
        if (giftPop != null) {
            // Posting to the main looper lets updateArtists be called off the UI thread while the
            // selection refresh still runs on it. No refresh happens before the gift pop exists.
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    giftPop.refreshReceiverSelection();
                }
            });

        }
    }

    /**
     * Overrides the inherited profile recording with a no-op.
     */
    @Override
    public void recordProfileMember(UserProfile userProfile) {
        //do nothing
    }
}
