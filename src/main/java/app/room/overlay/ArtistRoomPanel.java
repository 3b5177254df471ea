/*
 * Serves the gift panel of an artist room, whose recipients are artists rather than ordinary room
 * users. Opening the panel and entering a room both send a query request through messageSender.
 * syncArtistMembers then takes the artist list that comes back and rebuilds the shared GiftSession
 * member list from it. It also appends recent recipients that are missing and refreshes the pop's
 * send-to text on the main thread.
 */
package app.room.overlay;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.meshow.room.struct.ArtistInfo;

import app.common.util.RoomUiCallback;
import app.gift.cache.GiftSession;
import app.popup.RoomPopupManager;
import app.room.popup.ArtistListEmptyHint;
import app.room.popup.VertRoomGiftPop;
import app.socket.message.MessageFactory;

import java.util.ArrayList;

public class ArtistRoomPanel extends GiftPopOverlay {

    public ArtistRoomPanel(Context context, View rootView, RoomPanelCallback roomPanelCallback, RoomPopupManager giftPopupManager, Dialog giftListDialog, long mRoomUserId, int roomSource, RoomUiCallback roomUiCallback) {
        super(context, rootView, roomPanelCallback, giftPopupManager, giftListDialog, mRoomUserId, roomSource, roomUiCallback);
    }

    @Override
    public void showGiftPanel(int tab) {
        // The artists are asked for each time the panel opens, as the other artist panels do.
        messageSender.onMessage(MessageFactory.buildQueryRequest());
        super.showGiftPanel(tab);
    }

    @Override
    public void onNewRoom(RoomInfo roomInfo) {
        super.onNewRoom(roomInfo);
        // The new room clears the members, also the artists the room's enter already sent; they are asked for again.
        messageSender.onMessage(MessageFactory.buildQueryRequest());
    }

    @Override
    public VertRoomGiftPop createGiftPop() {
        // The hint pop is anchored to the same view as popupWindow, so popupWindow must already
        // exist when createGiftPop is called.
        return new ArtistListEmptyHint(context, popupWindow.getAnchorView());
    }

    /**
     * Replaces the members held by the GiftSession singleton: the shared list is emptied first,
     * even when artistList is empty, and a null artistList throws only after that clear.
     */
    public void syncArtistMembers(ArrayList<ArtistInfo> artistList) {
        GiftSession.getInstance().members.clear();
        for (ArtistInfo artistInfo : artistList) {
            // Every artist gets user id 0, so within this list artists are told apart only by
            // artistId.
            RoomMember member = new RoomMember(0L, artistInfo.nickName, artistInfo.poster);
            member.artistId = artistInfo.artistId;
            GiftSession.getInstance().members.add(member);
        }

        //最近赠送记录的用户中，尚未在列表里的 同时添加过来
        for (RoomMember tempMember : GiftComboPanel.recentMembers) {
            // A recent member counts as present when both user id and artistId match. The inner
            // loop scans the list as it grows, so a member repeated in recentMembers is added only
            // once. Example: recent (user 0, artist 5) is skipped when artist 5 came back from the
            // query, while recent (user 123, artist 0) is kept.
            boolean found = false;
            for (RoomMember member : GiftSession.getInstance().members) {
                if (tempMember.getUserId() == member.getUserId() && tempMember.artistId == member.artistId) {
                    found = true;
                    break;
                }
            }
            if (!found)
                GiftSession.getInstance().members.add(tempMember);
        }

        // updateSendToText is posted to the main looper, so the pop's view is touched on the UI
        // thread whatever thread delivers the artist list; nothing is posted before the pop
        // exists.
        if (giftPop != null) {
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    giftPop.updateSendToText();
                }
            });
        }
    }


    /**
     * Empty here, so viewing a profile adds no recipient; this panel's recipients come from
     * syncArtistMembers.
     */
    @Override
    public void recordProfileMember(UserProfile userInfo) {
    }
}
