/*
 * Runs the vertical program room, a room whose broadcaster comes from a program schedule rather
 * than being fixed. It swaps in program-specific overlays, panels and managers through the base
 * class's factory methods. Server events reach it through one cached PkDataListener that updates
 * the rank, runway, gift and chat overlays. ProgListOverlay (programPresenter) holds the current
 * program's user profile, which barrages, follow actions and the gift bar's data source all read.
 * The programPending flag is cleared on refresh or a new intent and set by the first owner update,
 * so only later owner updates reach showUserProfile.
 */
package com.galmeto.meshow.room.UI.vert;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.base.BaseMeshowVertFragment;
import com.galmeto.meshow.room.struct.RoomActInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.common.TypeEncoder;
import app.socket.message.RoomListener;
import app.room.parser.GiftSendParser;
import app.room.parser.ProgRoomOwnerParser;
import app.room.parser.UserInParser;
import app.resource.ReportInfo;
import app.util3.EmptyUtil;
import app.util3.DebugLogger;
import app.util3.ResourceUtils;
import app.util3.StatRemarkReporter;
import app.util3.Util;
import app.chat.emo.ChatBubbleStyle;
import app.user.UserConfig;
import app.live.room.ui.GuideHost;
import app.error2.RoomDialogs;
import app.chat.message.GiftLevelAdapter;
import app.chat.message.GiftWinItem;
import app.room.model.RankUser;
import app.room.popup.RoomMemberMenuPopup;
import app.room.message.dispatch.PkDataListener;
import app.room.overlay.BaseRoomPanel;
import app.room.overlay.BottomLineOverlay;
import app.room.overlay.DelegatingDanmaCallback;
import app.room.overlay.GiftPopOverlay;
import app.room.overlay.GuestRoomRankManager;
import app.room.overlay.HiddenCoverLayer;
import app.room.overlay.NoVideoController;
import app.room.overlay.NoblePinTopManager;
import app.room.overlay.OverlayLifecycle;
import app.room.overlay.ProfileRoomBar;
import app.room.overlay.ProgListOverlay;
import app.room.overlay.ProgRoomInfoManager;
import app.room.overlay.ProgRoomRecordManager;
import app.room.overlay.ProgramRankManager;
import app.room.overlay.RoomActListener;
import app.room.overlay.RoomChatPanel;
import app.room.overlay.RoomMemberBar;
import app.room.overlay.RoomMenuController;
import app.room.overlay.SimpleRoomPanel;
import app.room.overlay.ThreeStepCallback;
import app.room.overlay.UserProfileProvider;
import app.room.overlay.VerticalPanelManager;

import java.util.ArrayList;
import java.util.List;

public class MeshowProgramFragment extends BaseMeshowVertFragment<BottomLineOverlay> {
    public static final String TAG = MeshowProgramFragment.class.getSimpleName();
    // The first owner update after entering or switching rooms is skipped.
    public boolean programPending = false;
    /**
     * Built in initViews, so it is null before then; profileProvider returns null in that window.
     */
    public ProgListOverlay programPresenter;

    /**
     * The userId argument is ignored and replaced by the program presenter's current profile id.
     * Nothing is sent while there is no presenter or no profile.
     */
    @Override
    public void sendBarrage(long userId, String text) {
        ProgListOverlay presenter = programPresenter;
        if (presenter != null && presenter.getUserProfile() != null) {
            super.sendBarrage(programPresenter.getUserProfile().getUserId(), text);
        }
    }

    @Override
    public RoomListener createFragmentHelper() {
        if (roomListener == null) {
            roomListener = new PkDataListener(super.createFragmentHelper()) {
                @Override
                public void onSeatChanged(UserInParser seat) {
                    if (seat == null) {
                        return;
                    }
                    EmptyUtil.ifNotEmpty(floatManager, panel -> applyPresenterIndex(seat, panel));

                    RoomMember m = seat.getMember();
                    EmptyUtil.ifNotEmpty(m, m2 -> checkMemberNotice(m, seat, m2));

                    EmptyUtil.ifNotEmpty(noblePinTopManager, manager -> notifyNobleLineChanged(seat, manager));
                }

                @Override
                public void onSendGiftResult(GiftSendParser sendParser) {
                    if (bottomPanel != null) {
                        bottomPanel.playGiftMessage(sendParser);
                    }
                    GiftLevelAdapter.LevelChangeListener levelChangeListener = (giftId, level) -> {
                        if (giftPopOverlay != null) {
                            giftPopOverlay.updateProgress(giftId, level);
                        }
                    };

                    GiftWinItem giftWinItem = new GiftWinItem(MeshowProgramFragment.this.getRoom(), levelChangeListener,
                            sendParser.getSender().getUserId(), sendParser.getSender(),
                            sendParser.getTarget(), sendParser.getGiftCount(), sendParser.getSendPrice(),
                            String.valueOf(sendParser.getGiftId()), sendParser.getGiftName(),
                            sendParser.getIconUrl(), sendParser.hitId, sendParser.hitTimes, System.currentTimeMillis());

                    // The medal flag is set only for a non-empty medal list; a null or empty list
                    // leaves it unset.
                    if (sendParser.getSender().getMedalList() != null && sendParser.getSender().getMedalList().size() > 0) {
                        giftWinItem.hasMedals = true;
                    }

                    giftWinItem.setListener(itemEventListener);
                    runInFragment(() -> showGiftWinItem(giftWinItem));
                }

                @Override
                public void onRoomUserTimeChange(long aid, long svrTimeMS) {
                    if (runwayManager != null) {
                        runInFragment(() -> refreshRankMoney(svrTimeMS));
                    }
                }

                private void refreshRankMoney(long svrTimeMS) {
                    runwayManager.rankMoney(svrTimeMS);
                }

                @Override
                public void onPkMicListUpdated(ArrayList<RankUser> micList, int userNum) {
                    ((ProgramRankManager) rankManager).updateRankList(micList, userNum);
                }

                @Override
                public void onMicUserUpdated(RankUser mic, int micId) {
                    ((ProgramRankManager) rankManager).updateRankItem(mic, micId);

                    if (micId == 1 && mic != null) {
                        UserProfile actor = ((ProgramRankManager) rankManager).getActor();
                        if (actor != null && actor.getUserId() == mic.startTime && runwayManager != null) {
                            runInFragment(() -> runwayManager.rankMoney(mic.endTime));
                        }
                    }
                }

                @Override
                public void onMicCleared() {
                    programPresenter.refreshProgList();
                }

                @Override
                public void onPkDataUpdated(ProgRoomOwnerParser hd) {
                    if (hd == null)
                        return;
                    VerticalPanelManager.getInstance().onUserProfile(hd.userProfile);
                    if (!programPending) {
                        programPending = true;
                        return;
                    }
                    showUserProfile(hd.userProfile);
                }

                private void showGiftWinItem(GiftWinItem giftWinItem) {
                    if (giftPopOverlay != null) {
                        giftPopOverlay.onReceiveGift(giftWinItem);
                    }
                }

                private void addSeatUserToChat(UserInParser seat) {
                    // Called only through mainHandler.post from checkMemberNotice, so the chat
                    // line is added on the main thread.
                    EmptyUtil.ifNotEmpty(roomChatPanel, panel ->
                            addUserInChat(seat, panel));
                }

                private void addUserInChat(UserInParser seat, RoomChatPanel panel) {
                    roomChatPanel.addUserInMessage(seat, itemEventListener);
                }

                private void applyPresenterIndex(UserInParser seat, BaseRoomPanel panel) {
                    floatManager.applyPresenterIndexOnUiThread(seat.getUserCount());
                }

                // A join message goes to chat if any of these holds: VIP, wealth level, actor
                // level above 1, a car, identity above 1, a medal, or a user count of 5000 or
                // less. Example: a plain member (all levels 0, actorLevel 1, identity 1, no car or
                // medal) is announced when the count is 5000 but not when it is 6000.
                private void checkMemberNotice(RoomMember m, UserInParser seat, RoomMember m2) {
                    boolean withInfo = m.getVip() > 0 || m.getRicheLv() > 0
                            || m.actorLevel > 1 || seat.getCar() != null
                            || m.identity > 1
                            || seat.isHasMedal() || seat.getUserCount() <= 5000;
                    if(withInfo) {
                        mainHandler.post(() -> addSeatUserToChat(seat));
                    }

                    // The member's identity is kept only when the seat belongs to the logged-in
                    // user, matched by real id or pretty id.
                    if (m.getUserId() == UserConfig.getInstance().getUserId()
                            || m.getUserId() == UserConfig.getInstance().getPrettyId()) {
                        memberIdentity = m.identity;
                    }
                }

                private void notifyNobleLineChanged(UserInParser seat, NoblePinTopManager manager) {
                    noblePinTopManager.onNobleLineChanged(seat);
                }
            };
        }
        return roomListener;
    }

    @Override
    public int getPanelState() {
        return Util.dpToPx(getRoom(), 83.0F);
    }

    @Override
    public void onFinishView() {
        super.onFinishView();
        refreshState();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kk_meshow_vert_program_fragment, root, false);
    }

    @Override
    public NoblePinTopManager createBarrageManager() {
        // When the noble top line is hidden, its view is reset so the next line starts fresh.
        return new NoblePinTopManager(getRoom(),roomService, createRoomMemberListener()){
            @Override
            public void onShown(boolean shown) {
                if(!shown) {
                    nobleTopLineView.reset();
                }
            }
        };
    }

    @Override
    public BottomLineOverlay createPresenter2() {
        return new HiddenCoverLayer(getRoom(),getContentView());
    }

    @Override
    public void onRoomHidden() {
        VerticalPanelManager.getInstance().offline();
        getPresenter().onPause();
    }

    @NonNull
    @Override
    public RoomChatPanel createRoomPanelManager() {
        return new ProfileRoomBar(getRoom(),getPresenter(), roomService, createItemEventListener());
    }

    @Override
    public ChatBubbleStyle.ItemEventListener createItemEventListener() {
        return new ChatBubbleStyle.ForwardingListener(super.createItemEventListener())
        {
            @Override
            public void onLabelChanged(String text) {
                if (webViewPanel != null) {
                    webViewPanel.openGameUrl(text, true);
                }
            }

            @Override
            public void onProfileClick(UserProfile user) {
                if (roomChatPanel != null) {
                    roomChatPanel.sendMessageToInput(user.getNickName(), user.getUserId());
                }
            }

            @Override
            public void onRefreshRequested() {
                if (isRoomClosed()) {
                }
            }

            @Override
            public void onRemoved() {
            }

            @Override
            public void onUserAction(UserProfile user) {
                delegate.onUserAction(user);
            }

            @Override
            public void onCountChanged(int action,String text) {
                super.onCountChanged(action, text);
            }

            @Override
            public void onHolderUpdated(ChatBubbleStyle semiEventControl) {
                if (isRoomClosed()) {
                    return;
                }
                if (semiEventControl instanceof ChatBubbleStyle.CountMarker) {
                    if (programPresenter.getUserProfile() != null) {
                        followUser(programPresenter.getUserProfile().getUserId());
                    } else {
                        super.onHolderUpdated(semiEventControl);
                    }
                } else {
                    super.onHolderUpdated(semiEventControl);
                }
            }
        };
    }

    @Override
    public void initViews() {
        super.initViews();
        programPresenter = new ProgListOverlay(getRoom(), roomService, programListener);
        if (menuManager != null) {
            // Sliding to the side panels and the gift button are disabled in a program room. Runway
            // and rank managers are switched to program mode only if the base class created them.
            menuManager.setSlideEnabled(false);
        }
        if (bottomPanel != null) {
            bottomPanel.setGiftEnabled(false);
        }
        if (runwayManager != null) {
            runwayManager.isProgramRoom(true);
        }
        if (rankManager != null) {
            rankManager.isProgramRoom(true);
        }
    }

    public UserProfileProvider profileProvider =new UserProfileProvider()
    {
        @Override
        public UserProfile getUserProfile() {
            if (programPresenter != null) {
                return programPresenter.getUserProfile();
            }
            return null;
        }
    };

    /**
     * Callbacks from the program list overlay. Clicking a scheduled activity enters that actor's
     * room and records a stat, with an empty roomId when roomInfo is null.
     */
    public RoomActListener programListener = new RoomActListener() {
        @Override
        public void onActivityClicked(RoomActInfo info) {
            MeshowProgramFragment.this.enterRoom(info.getUserId(), true);
            StatRemarkReporter.insertRemarkPairs("page_program_upcoming", "program_upcoming_actor_click", "roomId",
                    roomInfo != null ? String.valueOf(roomInfo.getUserId()) : "", "actor_id",
                    String.valueOf(info.getUserId()), "status", String.valueOf(info.status));
        }

        @Override
        public void onRoomActUpdated(long roomId, String baseImageUrl, String baseMoreImageUrl, String roomImageUrl,
                                  String actListImageUrl, String followButtonImageUrl, List<RoomActInfo> dataList,
                                  long systemTime) {
            ((ProgRoomInfoManager) floatManager).refreshActData(roomId, baseImageUrl, baseMoreImageUrl, roomImageUrl,
                    actListImageUrl, followButtonImageUrl, dataList, systemTime);
            DebugLogger.d(TAG,
                    "onRefreshData roomId = " + roomId + " baseImageUrl = " + baseImageUrl
                    + " baseMoreImageUrl = " + baseMoreImageUrl
                    + " roomImageUrl = " + roomImageUrl + " actListImageUrl = " + actListImageUrl
                    + " followButtonImageUrl = " + followButtonImageUrl
                    + " systemTime = " + systemTime + " dataList = " + dataList);
        }

        @Override
        public void onClose() {
            popupController.resetScreen();
        }
    };

    @Override
    public RoomMemberMenuPopup.MenuActionListener getReportListener() {

        RoomMemberMenuPopup.MenuActionListener listener= super.getReportListener();
        return new RoomMemberMenuPopup.MenuActionListener() {
            @Override
            public void onDismiss() {
                listener.onDismiss();
                if (programPresenter != null) {
                    programPresenter.dismissPopup();
                }
            }
            @Override
            public void onMenuAction(int actionId, long userId,
                                     String nickName, boolean isFollow, String path
                                        , boolean isCurrent) {
                listener.onMenuAction(actionId, userId, nickName, isFollow, path, isCurrent);
            }
            @Override
            public void onBlacklistAdd(ReportInfo reportInfo) {
                listener.onBlacklistAdd(reportInfo);
            }
            @Override
            public void onBlacklistOther(ReportInfo reportInfo) {
                listener.onBlacklistOther(reportInfo);
            }

        };
    }

    @Override
    public NoVideoController createNoVideoController() {
        return new NoVideoController(getRoom(), roomService, offlineNodeListener) {
            @Override
            public void offline() {
                // Going offline only marks the node listener and refreshes state. online() does
                // nothing, so the no-video overlays are left as they are.
                MeshowProgramFragment.this.offlineNodeListener.setVisible(true);
                MeshowProgramFragment.this.refreshState();
            }

            @Override
            public void online() {
            }
        };
    }

    @Override
    public BaseRoomPanel createRoomInfoPanel(View contentView, OverlayLifecycle presenter, Context context) {
        ProfileActionListener actionListener
                = new ProfileActionListener(presenter){
            @Override
            public void onUserClick(UserProfile profile) {
                if (profile == null)
                    return;
                MeshowProgramFragment.this.enterRoom(profile.getUserId(), true);
            }

            @Override
            public void onFollowClick(UserProfile profile) {
                if (MeshowProgramFragment.this.checkLoginBlocked())
                    return;

                if (profile != null) {
                    long userId = profile.getUserId();
                    if (UserConfig.getInstance().getUserProfile().hasInFollows(userId)) {
                        MeshowProgramFragment.this.unfollowUser(userId);
                    } else {
                        MeshowProgramFragment.this.followUser(userId);
                    }
                }
            }

        };

        return new ProgRoomInfoManager(contentView, actionListener,context);
    }

    @Override
    public GuestRoomRankManager createRankManager() {

        // The null argument and this fragment are passed straight to the manager.
        // onPkMicListUpdated and onMicUserUpdated rely on the ProgramRankManager type returned
        // here.
        return new ProgramRankManager(roomService, getRoom(), rankContainer, null, this);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        programPending = false;
        StatRemarkReporter.insertRemarkPairs("page_program_room", "enter_program_room", "roomId"
                , roomInfo != null ? String.valueOf(roomInfo.getUserId()) : "");
    }

    @Override
    public int getRoomTypeCode() {
        // The room type code is not a raw constant; it comes from encoding 30 through TypeEncoder.
        return TypeEncoder.encodeResponse(30);
    }

    @Override
    public void refreshRunway() {
        // The runway is shown only while the room is ready (its stream pulling).
        if (runwayManager != null && getPresenter().isReady()) {
            runwayManager.showRunWay();
        }
    }

    @Override
    public SimpleRoomPanel createRecordPanel(View root) {
        // The room info click opens the program popup and clears the screen, and
        // programListener.onClose later restores the screen.
        RoomInfoAction infoAction = new RoomInfoAction(dialogCallback) {
            @Override
            public void onRoomInfoClick() {
                programPresenter.showPopup();
                popupController.clearScreen();
                StatRemarkReporter.insertRemarkPairs("page_program_room", "program_room_info_click", "roomId"
                        , roomInfo != null ? String.valueOf(roomInfo.getUserId()) : "");
            }
        };
        return new ProgRoomRecordManager(getPresenter(), getRoomPanelHost(), root, infoAction);
    }

    @Override
    public GiftPopOverlay createGiftPopOverlay() {
        return new RoomMemberBar(getRoom(), roomService, createVideoEventListener(), roomEventListener, menuDialog, getRoomId(), getRoomMode(),getPresenter());

    }

    @Override
    public void initPresenterAndPanels() {
        // After the base class creates the panels, the gift bar is given profileProvider, so it
        // reads the program's current user. The cast relies on createGiftPopOverlay returning a
        // RoomMemberBar.
        super.initPresenterAndPanels();
        if(giftPopOverlay!=null){
            ((RoomMemberBar)giftPopOverlay).setDataSource(profileProvider);
        }
    }

    @Override
    public void addMenuItems(RoomMenuController.MenuBuilder builder) {
        // Adds one menu item with id 4. Its click records a room-page stat, clears the screen and
        // opens the user card for this room.
        builder.addItem(new RoomMenuController.MenuItem(4,
                Util.getStringRes(R.string.kk_room_menutitle_redpackage),
                R.drawable.kk_room_menu_redpackage,
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The enter and exit calls bracket the click body, so an early return
                        // added between them would skip the exit call.
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        StatRemarkReporter.insertRoomPage("310", "31003", getRoomId(), null);
                        popupController.clearScreen();
                        RoomDialogs.showUserCard(getRoom(),getRoomId(),getRoomMode());
                        NBSActionInstrumentation.onClickEventExit();
                    }
                }
        ));
    }

    @Override
    public void onNewIntent2(Intent intent, boolean selfDemand) {
        // Like onRefresh, a new intent switches rooms, so the first owner update is skipped again.
        super.onNewIntent2(intent, selfDemand);
        programPending = false;
    }

    public final void refreshState() {
    }

    public final void showUserProfile(UserProfile profile) {
    }

    /**
     * Room info panel callbacks; createRoomInfoPanel implements them to enter a user's room or
     * toggle following.
     */
    public static abstract class ProfileActionListener extends DelegatingDanmaCallback {

        public ProfileActionListener(OverlayLifecycle presenter) {
            super(presenter);
        }

        public abstract void onUserClick(UserProfile up);

        public abstract void onFollowClick(UserProfile up);
    }

    /**
     * Record panel callback; createRecordPanel implements it to open the program popup.
     */
    public static abstract class RoomInfoAction extends GuideHost {
        public RoomInfoAction(ThreeStepCallback overlayHost) {
            super(overlayHost);
        }

        public abstract void onRoomInfoClick();
    }

    @Override
    public void resetKeyboardState() {
        super.resetKeyboardState();
        ((ProgRoomInfoManager) floatManager).resetData();
    }

    @Override
    public void onKeyboardHidden() {
        super.onKeyboardHidden();
        ((ProgRoomInfoManager) floatManager).releaseView();
    }
}
