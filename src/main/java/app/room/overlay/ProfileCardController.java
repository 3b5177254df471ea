/*
 * Builds and shows a RoomMemberMenuPopup profile card for a room member through a shared
 * RoomPopupManager, and keeps card and popup in step with room events. showProfile unpacks a
 * UserProfile into showProfileCard, which chooses the card's last constructor flag, wires the
 * card's listeners and report info into the manager, then shows it centred. The newest card is
 * kept in profileCard so follow changes from onNetworkChanged reach it. A room change only
 * replaces the stored room, and exiting the room or destroy dismisses the popup if it is showing.
 */
package app.room.overlay;

import android.content.Context;
import android.view.Gravity;
import android.widget.PopupWindow;

import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.kkcommon.struct.UserProfile;

import app.common.util.RoomUiCallback;
import app.popup.RoomPopupManager;
import app.room.popup.RoomMemberMenuPopup;
import app.util3.StatRemarkReporter;

public class ProfileCardController
        extends BaseRoomOverlay
        implements RoomEventListener.NetworkListener {
    public RoomPopupManager popupDialog;

    public Context context;
    public RoomUiCallback listener;
    public RoomInfo room;

    public boolean allowMessage = false;
    public boolean compactMode = false;

    public RoomMemberMenuPopup profileCard;
    public RoomMemberMenuPopup.MenuActionListener style;
    public RoomMemberMenuPopup.FollowListener cardCallback;

    /**
     * Stays -1 until setAnchorIndex; a non-negative value lets a card for the user matching
     * room.getUserId() take allowMessage as its last flag.
     */
    public int anchorIndex = -1;
    public boolean isCardStyle;

    public ProfileCardController(
            Context context,
            RoomUiCallback listener,
            RoomMemberMenuPopup.MenuActionListener style,
            RoomMemberMenuPopup.FollowListener cardCallback,
            RoomInfo roomInfo,
            RoomPopupManager dialogManager) {
        this(context, listener, style, cardCallback, roomInfo, dialogManager, false);
    }

    public ProfileCardController(
            Context context,
            RoomUiCallback listener,
            RoomMemberMenuPopup.MenuActionListener style,
            RoomMemberMenuPopup.FollowListener cardCallback,
            RoomInfo roomInfo,
            RoomPopupManager dialogManager,
            boolean allowMessage) {
        this(context, listener, style, cardCallback, roomInfo, dialogManager, allowMessage, false);
    }

    public ProfileCardController(
            Context context,
            RoomUiCallback listener,
            RoomMemberMenuPopup.MenuActionListener style,
            RoomMemberMenuPopup.FollowListener cardCallback,
            RoomInfo roomInfo,
            RoomPopupManager dialogManager,
            boolean allowMessage,
            boolean isCardStyle) {
        this.context = context;
        if (listener != null) {
            this.listener = listener;
        }
        this.style = style;
        this.cardCallback = cardCallback;
        this.room = roomInfo;
        this.popupDialog = dialogManager;
        this.allowMessage = allowMessage;
        this.isCardStyle = isCardStyle;
    }

    @Override
    public void onDisconnect() {
    }

    @Override
    public void onConnect() {
    }

    /**
     * Only the most recently built card is updated; before any card is shown this does nothing.
     */
    @Override
    public void onNetworkChanged(boolean success, long tagId) {
        if (profileCard != null) {
            profileCard.updateFollowStatus(success, tagId);
        }
    }

    @Override
    public void destroy() {
        if (popupDialog != null && popupDialog.isShowing()) {
            popupDialog.dismiss();
        }
    }

    public void setAnchorIndex(int index) {
        anchorIndex = index;
    }

    /**
     * userProfile must be non-null; its nickname, id and isMys flag fill the first three
     * arguments.
     */
    public void showProfile(UserProfile userProfile, int seatNumber, int showDiamond, boolean readOnly) {
        showProfileCard(
                userProfile.getNickName(),
                userProfile.getUserId(),
                userProfile.isMys(),
                userProfile,
                seatNumber,
                showDiamond,
                readOnly
        );
    }

    public final void showProfileCard(
            String nickname,
            long userId,
            boolean isMystery,
            UserProfile userProfile,
            int seatNumber,
            int showDiamond,
            boolean readOnly
    ) {
        // showDiamond >= 0, or a non-negative anchorIndex with userId equal to room.getUserId(),
        // builds a card whose last argument is allowMessage; any other case passes isCardStyle
        // there. With showDiamond -1 and anchorIndex -1 the last branch runs, and room.getUserId()
        // is only called when anchorIndex is non-negative.
        if (showDiamond >= 0) {
            profileCard = new RoomMemberMenuPopup(
                    context,
                    nickname,
                    userId,
                    isMystery,
                    userProfile,
                    room,
                    seatNumber,
                    allowMessage,
                    allowMessage
            );
        } else if (anchorIndex >= 0 && userId == room.getUserId()) {
            profileCard = new RoomMemberMenuPopup(
                    context,
                    nickname,
                    userId,
                    isMystery,
                    userProfile,
                    room,
                    seatNumber,
                    allowMessage,
                    allowMessage
            );
        } else {
            profileCard = new RoomMemberMenuPopup(
                    context,
                    nickname,
                    userId,
                    isMystery,
                    userProfile,
                    room,
                    seatNumber,
                    allowMessage,
                    isCardStyle
            );
        }
        // Each call replaces profileCard and attaches the new card to popupDialog, which is used
        // here without a null check and so must be set.
        profileCard.setReadOnly(readOnly);
        profileCard.setFromChat(compactMode);
        profileCard.setBadgeSource(popupDialog);
        profileCard.setListener(style);
        profileCard.setFollowListener(cardCallback);
        popupDialog.attachHost(profileCard);
        popupDialog.setReportInfo(StatRemarkReporter.resolvePageId("300"), "303", context);

        popupDialog.setOnDismissListener(
                new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        boolean isMenuPopup = popupDialog.getHost() instanceof RoomMemberMenuPopup;
                    }
                }
        );
        popupDialog.showWithSoftInput(Gravity.CENTER);
        StatRemarkReporter.insertPageWithContext(context, "303", "99");
    }

    @Override
    public void onExitRoom() {
        super.onExitRoom();
        // Dismissing here also records the "97" page event, while destroy dismisses without
        // recording anything.
        if (popupDialog != null && popupDialog.isShowing()) {
            popupDialog.dismiss();
            StatRemarkReporter.insertPageWithContext(context, "303", "97");
        }
    }

    @Override
    public void onNewRoom(RoomInfo roomInfo) {
        // Only the stored room changes; super.onNewRoom is not called, and a card already built
        // keeps the room reference it was given.
        this.room = roomInfo;
    }
}
