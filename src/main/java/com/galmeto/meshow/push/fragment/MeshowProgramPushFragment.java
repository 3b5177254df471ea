/*
 * Runs the anchor's push screen for a program room on top of BaseMeshowVertPushFragment, swapping
 * in program-specific pieces: an ActCountdownPanel bottom bar, a ProgramRoomInfoPanel header, a
 * ProgramRankManager and a ProgListOverlay of upcoming actors. Socket events arrive through the
 * PkDataListener built in createFragmentHelper, which feeds seat, gift, rank and actor-change data
 * into those pieces and posts UI work to the main thread. The program overlay and the bottom bar
 * take turns: opening room info shows the overlay and hides the bar, and the overlay's onClose
 * shows the bar again. Two loading views, bound in onViewCreated, are shown at init and when the
 * fragment is hidden, and are cleared on refresh.
 */
package com.galmeto.meshow.push.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galmeto.kkcommon.gift.Gift;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.meshow.push.R;
import com.galmeto.meshow.room.struct.RoomActInfo;

import app.common.FlagMasks;
import app.socket.message.RoomListener;
import app.room.parser.GiftSendParser;
import app.room.parser.ProgRoomOwnerParser;
import app.room.parser.UserInParser;
import app.util3.DebugLogger;
import app.util3.StatRemarkReporter;
import app.user.UserConfig;
import app.room.push.bottombar.RoomBottomBar;
import app.push.panel.ActCountdownPanel;
import app.push.panel.ActionablePanel;
import app.push.panel.PanelListener;
import app.push.panel.ProgramRoomInfoPanel;
import app.push.panel.SimplePanelCallback;
import app.push.panel.TopLayoutPanel;
import app.chat.message.GiftLevelAdapter;
import app.chat.message.GiftWinItem;
import app.room.message.dispatch.PkDataListener;
import app.room.model.RankUser;
import app.room.overlay.GuestRoomRankManager;
import app.room.overlay.ProgListOverlay;
import app.room.overlay.ProgramRankManager;
import app.room.overlay.RoomActListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MeshowProgramPushFragment extends BaseMeshowVertPushFragment {

    /**
     * Log tag returned by getTag2 and used for this class's debug output.
     */
    public static final String TAG9 = MeshowProgramPushFragment.class.getSimpleName();
    /**
     * Bound in onViewCreated; showLoadingViews makes it visible and hideLoadingViews hides it.
     */
    public View loadingToProgramView;
    /**
     * Bound in onViewCreated; made visible whenever the fragment is reported not shown, and hidden
     * again by hideLoadingViews.
     */
    public View loadingInfoView;
    /**
     * Receives events from the program list overlay that initViews builds with this listener.
     */
    public RoomActListener programActorListener = new RoomActListener() {

        @Override
        public void onActivityClicked(RoomActInfo actor) {
            // Opens the clicked actor's user card, then reports the click; when roomInfo is null
            // the roomId pair is sent as an empty string.
            onCallRoomUser(actor.getUserId());

            StatRemarkReporter.insertRemarkPairs("page_push_program_upcoming",
                    "program_upcoming_actor_click", "roomId",
                    roomInfo == null ? "" : String.valueOf(roomInfo.getUserId()), "actor_id",
                    String.valueOf(actor.getUserId()), "status", String.valueOf(actor.status));
        }

        // Logs the payload, pushes it into the bottom bar and schedules the jump countdown; the
        // cast throws ClassCastException unless roomViewHolder is an ActCountdownPanel, the type
        // createBottomBar returns in this class.
        @Override
        public void onRoomActUpdated(long roomId, String baseImageUrl, String baseMoreImageUrl,
                                     String roomImageUrl, String actListImageUrl,
                                     String followButtonImageUrl, List<RoomActInfo> dataList, long systemTime) {
            DebugLogger.verbose(getTag2(), "onRefreshData roomId = " + roomId +
                    " baseImageUrl = " + baseImageUrl +
                    " baseMoreImageUrl = " + baseMoreImageUrl +
                    " roomImageUrl = " + roomImageUrl +
                    " actListImageUrl = " + actListImageUrl +
                    " followButtonImageUrl = " + followButtonImageUrl +
                    " systemTime = " + systemTime +
                    " dataList = " + dataList);

            ((ActCountdownPanel) roomViewHolder).refreshActData(roomId, baseImageUrl, baseMoreImageUrl, roomImageUrl,
                    actListImageUrl, followButtonImageUrl, dataList, systemTime);

            // Looks for the logged-in user's own slot, and only the first match schedules a
            // countdown against the server's systemTime. An empty list or no match schedules
            // nothing. E.g. a list [A, me, me] schedules once, from index 1.
            for (int i = 0; i < dataList.size(); i++) {

                RoomActInfo actorInfo = dataList.get(i);

                if (actorInfo.getUserId() == UserConfig.getInstance().getUserId()) {

                    jumpCountDownManager.scheduleCountDown(actorInfo, systemTime);

                    break;
                }
            }
        }

        @Override
        public void onClose() {
            // Brings the bottom bar back, undoing the hide done when room info opened the overlay.
            interactionManager.show();
        }
    };
    public ProgListOverlay programPanel;

    @Override
    public RoomListener createFragmentHelper() {
        // Wraps the base listener, so callbacks not overridden here fall through to it.
        return new PkDataListener(super.createFragmentHelper()) {

            private void refreshPresenter() {
                // Reached through the main thread from onDownActorId.
                presenter2.toggleLayout();
            }

            // Time sync is ignored in this fragment.
            @Override
            public void onTimeSync(long localTime, long serverTime) {
            }

            @Override
            public void onSeatChanged(final UserInParser seatInfo) {
                // The online count is applied on the calling thread, before the seat filter below
                // runs.
                roomViewHolder.updateSpeed(seatInfo.getUserCount());

                final RoomMember member = seatInfo.getMember();

                // notable members always get shown, everyone else only while the room is small
                if ((member.getVip() > 0
                        || member.getRicheLv() > 0
                        || member.actorLevel > 1
                        || seatInfo.getCar() != null
                        || member.identity > 1
                        || seatInfo.isHasMedal())
                        || seatInfo.getUserCount() <= 5000) {
                    // E.g. a plain member entering a room of 6000 users is left out of the chat
                    // list, while at exactly 5000 users they are still added.
                    runOnMainThread(() -> applySeatChange(seatInfo));
                }
                // When the entering member is the logged-in user, their identity value is stored
                // in currentRoomId.
                if (member.getUserId() == UserConfig.getInstance().getUserId()) {
                    currentRoomId = member.identity;
                }
                // Called for every seat message, whether or not the entry was shown.
                micUserManager.onNobleLineChanged(seatInfo);
            }

            private void applySeatChange(UserInParser seatInfo) {
                roomController.addUserInMessage(seatInfo, userCardCallback);
            }

            @Override
            public void onSendGiftResult(final GiftSendParser giftinfo) {

                // superHotController may be null, so it is fed only when present.
                if (superHotController != null) {
                    superHotController.setProfileSource(giftinfo);
                }

                // Level changes of the gift entry drive the overlay's progress display.
                GiftLevelAdapter.LevelChangeListener levelChangeListener = new GiftLevelAdapter.LevelChangeListener() {
                    @Override
                    public void onLevelChanged(int level, int giftCount) {
                        overlayPanel.updateProgress(level, giftCount);
                    }
                };

                // The entry is stamped with the local receive time from System.currentTimeMillis.
                final GiftWinItem win = new GiftWinItem(
                        getRoom(),
                        levelChangeListener,
                        giftinfo.getSender().getUserId(),
                        giftinfo.getSender(),
                        giftinfo.getTarget(),
                        giftinfo.getGiftCount(),
                        giftinfo.getSendPrice(),
                        String.valueOf(giftinfo.getGiftId()),
                        giftinfo.getGiftName(),
                        giftinfo.getIconUrl(),
                        giftinfo.hitId,
                        giftinfo.hitTimes,
                        System.currentTimeMillis());

                // The flag is set only for a sender with at least one medal; a null or empty list
                // leaves it at the GiftWinItem default.
                if (giftinfo.getSender().getMedalList() != null && giftinfo.getSender().getMedalList().size() > 0)
                    win.hasMedals = true;

                win.setListener(userCardCallback);

                // The overlay update is posted to the main thread, while the gift record below is
                // added on the calling thread.
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        overlayPanel.onReceiveGift(win);
                    }
                });

                if (interactionManager != null) {
                    interactionManager.addGiftRecord(giftinfo);
                }
            }

            @Override
            public void onGiftReceived(Gift gift, int giftType) {
            }

            @Override
            public void onRoomUserTimeChange(long curTime, final long totalTime) {
                // curTime is not passed on: only the total time reaches the runway manager, and
                // nothing is posted when runwayManager is null.
                if (runwayManager != null)
                    runOnMainThread(() -> updateRankMoney(totalTime));
            }

            private void updateRankMoney(long totalTime) {
                runwayManager.rankMoney(totalTime);
            }

            @Override
            public void onPkDataUpdated(ProgRoomOwnerParser rfPkUser) {
            }

            // The cast relies on createLiveTaskManager returning a ProgramRankManager.
            @Override
            public void onPkMicListUpdated(ArrayList<RankUser> micList, int onlineCount) {
                ((ProgramRankManager) liveTaskManager).updateRankList(micList, onlineCount);
            }

            @Override
            public void onMicUserUpdated(RankUser micInfo, int index) {
                ((ProgramRankManager) liveTaskManager).updateRankItem(micInfo, index);

                // After the row update, when index 1 holds an entry whose startTime equals the
                // logged-in user's id, the runway money is set from that entry's endTime on the
                // main thread.
                if (index == 1 && micInfo != null
                        && UserConfig.getInstance().getUserId() == micInfo.startTime){
                    runOnMainThread(() -> updateRankMoneyFromActivity(micInfo));
                }
            }

            private void updateRankMoneyFromActivity(RankUser micInfo) {
                runwayManager.rankMoney(micInfo.endTime);
            }

            @Override
            public void onMicCleared() {
                // Refreshes the overlay's program list; programPanel is set only once initViews
                // has run.
                getProgramPanel(MeshowProgramPushFragment.this).refreshProgList();
            }

            @Override
            public void onDownActorId(long nextActorId) {
                DebugLogger.debug(getTag2(), "downProgramActor nextActorId = " + nextActorId);
                // The actor change only triggers a layout toggle on the main thread; nextActorId
                // is just logged.
                runOnMainThread(() -> refreshPresenter());
            }

            @Override
            public boolean handleJsonCommand(int type, JSONObject jsonMsg) {
                // Adds no commands of its own, so the result is whatever the wrapped listener
                // returns.
                boolean handled = super.handleJsonCommand(type, jsonMsg);

                if (handled) {
                    return handled;
                } else {
                    return false;
                }
            }

        };
    }

    @Override
    public void onInitView() {
        super.onInitView();
        // Requires loadingToProgramView to be bound by onViewCreated before the posted runnable
        // runs.
        showLoadingViews();
    }

    @Override
    public void initViews() {
        super.initViews();

        // Built with programActorListener, so actor clicks and data refreshes come back to this
        // fragment.
        programPanel = new ProgListOverlay(getRoom(), rootView2, programActorListener) {

            @Override
            public void onShown(boolean visible) {
                super.onShown(visible);

                if (!visible) {
                    // On hide, dismissPopup is posted to a later main-loop turn instead of being
                    // called from inside the visibility callback.
                    MeshowProgramPushFragment.this.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissPopup();
                        }
                    });
                }
            }
        };

        // Switches the rank and runway managers into program-room mode and turns off VIP gift
        // display; each step is skipped when its component is null.
        if (null != liveTaskManager) {
            liveTaskManager.isProgramRoom(true);
            liveTaskManager.dismissPops();
        }

        if (vipGiftView != null)
            vipGiftView.setGiftEnabled(false);

        if (runwayManager != null) {
            runwayManager.isProgramRoom(true);
        }

    }

    /**
     * Static accessors that the posted runnables and listeners use to reach this instance's
     * fields.
     */
    public static View getLoadingToProgramView(MeshowProgramPushFragment meshowProgramPushFragment) {
        return meshowProgramPushFragment.loadingToProgramView;
    }

    public static View getLoadingInfoView(MeshowProgramPushFragment meshowProgramPushFragment) {
        return meshowProgramPushFragment.loadingInfoView;
    }

    public static ProgListOverlay getProgramPanel(MeshowProgramPushFragment meshowProgramPushFragment) {
        return meshowProgramPushFragment.programPanel;
    }

    public static String getTag2() {
        return TAG9;
    }

    @Override
    public RoomBottomBar createInteractionManager() {
        // Builds the compact bottom bar variant with this fragment's interaction callback and
        // popup manager.
        return RoomBottomBar.createCompact(getRoom(), rootView2, createInteractionCallback(), popupManager2);
    }

    public final void showLoadingViews() {
        // Acts only while the fragment is shown; otherwise the view keeps its current visibility.
        if (isShown()) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    getLoadingToProgramView(MeshowProgramPushFragment.this).setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Clears both loading views, again only while the fragment is shown.
     */
    public final void hideLoadingViews() {
        if (isShown()) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    getLoadingToProgramView(MeshowProgramPushFragment.this).setVisibility(View.GONE);
                    getLoadingInfoView(MeshowProgramPushFragment.this).setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kk_meshow_program_push_fragment, container, false);
    }

    @Override
    public ActCountdownPanel createBottomBar(View view, PanelListener listener, Context context) {
        // Its type is the one onRoomActUpdated casts roomViewHolder to.
        return new ActCountdownPanel(view, listener, context);
    }

    @Override
    @NonNull
    public TopLayoutPanel<ActionablePanel> createScreenLayout() {
        // The cast holds because createToolbarCallback in this class returns an ActionablePanel.
        return new ProgramRoomInfoPanel(rootView2, (ActionablePanel) createToolbarCallback());
    }

    @Override
    @NonNull
    public SimplePanelCallback createToolbarCallback() {
        return new ActionablePanel(super.createToolbarCallback()) {
            @Override
            public void onRoomInfoClicked() {
                // Opening room info shows the program overlay and hides the bottom bar; the
                // overlay's onClose shows the bar again.
                getProgramPanel(MeshowProgramPushFragment.this).showPopup();
                interactionManager.hide();

                StatRemarkReporter.insertRemarkPairs("page_push_program_room",
                        "program_room_info_click", "roomId",
                        roomInfo == null ? "" : String.valueOf(roomInfo.getUserId()));
            }
        };
    }

    @Override
    public int getRoomFlags() {
        // Same flag value as the vertical push fragment uses.
        return FlagMasks.CODE_REQUEST_4;
    }

    @Override
    public void onStatusChanged(int status) {
        super.onStatusChanged(status);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Each refresh clears both loading views once the base refresh has run.
        hideLoadingViews();
    }

    @Override
    public void onShown(boolean visible) {
        super.onShown(visible);

        // When the fragment is hidden, the info loading view is shown again; the null check covers
        // calls made before onViewCreated binds it.
        if (!visible) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (getLoadingInfoView(MeshowProgramPushFragment.this) != null)
                        getLoadingInfoView(MeshowProgramPushFragment.this).setVisibility(View.VISIBLE);
                }
            });
        }

    }

    @Override
    public void onViewCreated(View contentView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);

        // Both views are looked up in rootView2 rather than in contentView.
        loadingToProgramView = rootView2.findViewById(R.id.loading_to_program);
        loadingInfoView = rootView2.findViewById(R.id.loading_info);
    }

    @Override
    public GuestRoomRankManager createLiveTaskManager() {
        // This is the rank manager that the mic-list callbacks cast to ProgramRankManager.
        return new ProgramRankManager(rootView2, getRoom(), roomEventCallback, null, this);
    }

    @Override
    public void sendBarrage(long actorId, String content) {
        // The actorId argument is not used: the barrage goes to the user of the overlay's current
        // profile, and nothing is sent when the overlay or its profile is null.
        if (programPanel != null && programPanel.getUserProfile() != null) {
            super.sendBarrage(programPanel.getUserProfile().getUserId(), content);
        }

    }
}
