/*
 * Landscape gift panel whose receiver list follows a single user. Each profile update, or going
 * offline with the room info, removes unsent members and adds that user as a member. It also fills
 * the shared selfMember unless that is marked as history send. Profile recording uses the profile
 * from the UserProfileProvider given to setPanelState instead of its argument, and the gift popup
 * is a ResetStatePopup.
 */
package app.room.hori;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.struct.UserProfile;

import app.common.util.RoomUiCallback;
import app.gift.cache.GiftSession;
import app.popup.RoomPopupManager;
import app.room.overlay.RoomEventListener;
import app.room.overlay.RoomPanelCallback;
import app.room.overlay.UserProfileProvider;
import app.room.popup.HoriGiftPop;
import app.room.popup.ResetStatePopup;
import app.socket.message.MessageFactory;

/**
 * 横屏礼物面板
 */

public class UserGiftPanel extends GiftPanelBase implements RoomEventListener.UserProfileListener {

    /**
     * Null until setPanelState is called; while it or its profile is null, recordProfileMember
     * records nothing.
     */
    public UserProfileProvider giftPanelState;

    public UserGiftPanel(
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
    public void scheduleNextGift() {
        super.scheduleNextGift();
    }

    @Override
    public void onUserProfile(UserProfile userProfile) {
        removeUnsentMembers();

        // A null profile still clears unsent members but adds nobody.
        if (userProfile != null) {
            if (!GiftSession.getInstance().selfMember.isHistorySend) {
                copyProfile(GiftSession.getInstance().selfMember, userProfile);
            }
            RoomMember roomMember = new RoomMember(userProfile.getUserId(), userProfile.getNickName(), userProfile.getPortrait256Url());
            // Duplicates are judged by RoomMember.equals, so a user already in the list is not
            // added twice.
            if (!GiftSession.getInstance().members.contains(roomMember)) {
                GiftSession.getInstance().members.add(roomMember);
            }
        }
    }

    @Override
    public HoriGiftPop createSender() {
        return new ResetStatePopup(context, popupWindow.getAnchorView());
    }


    // 忽略传入的资料，改用面板状态提供的用户资料
    @Override
    public void recordProfileMember(UserProfile gifttingUser) {
        if (null != giftPanelState && null != giftPanelState.getUserProfile()) {
            super.recordProfileMember(giftPanelState.getUserProfile());
        }
    }

    public void setPanelState(UserProfileProvider panelState) {
        this.giftPanelState = panelState;
    }

    @Override
    public void offline() {
        super.offline();

        removeUnsentMembers();

        // Same rule as onUserProfile, but the data comes from the room info, and selfMember is
        // null-checked too.
        if (null != roomInfo && null != GiftSession.getInstance().selfMember && !GiftSession.getInstance().selfMember.isHistorySend) {
            copyProfile(GiftSession.getInstance().selfMember, roomInfo);
        }
        if (null != roomInfo) {
            RoomMember roomMember = new RoomMember(roomInfo.getUserId(), roomInfo.getNickName(), roomInfo.getPortrait256Url());
            if (!GiftSession.getInstance().members.contains(roomMember)) {
                GiftSession.getInstance().members.add(roomMember);
            }
        }
    }

    @Override
    public void showGiftPanel(int defaultTable) {
        // The superclass builds and sends a query request as well, so each opening sends one here
        // and one there.
        String message = MessageFactory.buildQueryRequest();
        messageSender.onMessage(message);
        super.showGiftPanel(defaultTable);
    }
}
