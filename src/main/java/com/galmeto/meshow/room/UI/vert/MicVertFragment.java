/*
 * Hosts a vertical live room with a mic line and PK panels, built by overriding the factory hooks
 * of MeshowVertFragment. Room messages reach the MicPkMessageListener made in
 * createFragmentHelper. It forwards mic-seat events to micLineManager's post methods and PK events
 * to pkManager's dispatch methods. Those managers, plus the PK entrance and paster overlays, are
 * built in initViews, so forwarding callbacks that dereference them without a null check rely on
 * initViews having run first. A shared ready flag from LibApplication.getSyncInstance() is set
 * when the room hands this viewer a mic channel. It is cleared on a kick of the current user, room
 * start, a room change of type 0, leaving real-apply mode, and destroy.
 */
package com.galmeto.meshow.room.UI.vert;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.kkcommon.struct.PKMatchSeasonResult;
import com.galmeto.kkcommon.struct.PasterInfo;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.widget.CustomDialog;
import com.galmeto.meshow.api.response.PkEndBean;
import com.galmeto.meshow.api.response.PkInfoResultBean;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.struct.MicMember;
import com.galmeto.meshow.struct.PKCryState;
import com.galmeto.meshow.struct.WipeCryResult;
import com.galmeto.meshow.struct.WipeCrySuccessInfo;

import app.http.parser.AbstractParser;
import app.http.parser.ExtraValueParser;
import app.room.parser.MessageParser;
import app.resource.IdRecord;
import app.resource.ItemDetail;
import app.resource.ListGroup;
import app.resource.StatRecord;
import app.resource.ReportInfo;
import app.resource.TaskState;
import app.util3.EmptyUtil;
import app.util3.PerfTimer;
import app.util3.ResourceUtils;
import app.util3.StatRemarkReporter;
import app.user.UserConfig;
import app.room.info.RoomInfoPopup;
import app.room.popup.RoomMemberMenuPopup;
import app.room.message.dispatch.MicPkMessageListener;
import app.room.overlay.BottomLineOverlay;
import app.room.overlay.ForwardingMemberCallback;
import app.room.overlay.GiftPopOverlay;
import app.room.overlay.HistoryMemberMenu;
import app.room.overlay.MemberCallback;
import app.room.overlay.NoblePinTopManager;
import app.room.overlay.PasterOverlay;
import app.room.overlay.PkEntranceController;
import app.room.overlay.RoomCoverPanel;
import app.room.overlay.RoomMenuController;
import app.room.overlay.SimpleRoomPanel;
import app.room.overlay.VideoCoverOverlay;
import app.danmaku.callback.MicLineManager;
import app.pk.ui.PkPanelController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Most behaviour comes from the base class calling the overridden create and get hooks below; the
 * fields here are filled in by those hooks or by initViews, and stay null before that.
 */
public class MicVertFragment extends MeshowVertFragment {
    public static final String TAG7 = MicVertFragment.class.getSimpleName();
    /**
     * Built in initViews over the micline_cover_root view; every mic-seat message from
     * roomEventListener ends in one of its post methods.
     */
    public MicLineManager micLineManager;
    /**
     * Built in initViews over the pk_cover_root view and also handed to roomManager; PK messages
     * from roomEventListener go to its dispatch methods.
     */
    public PkPanelController pkManager;
    /**
     * PkPanelController receives this listener only through a WeakReference, so this field is the
     * strong reference that keeps it alive as long as the fragment. A left score opens that user's
     * room with fetchAndEnterRoom(userId, false), a right score follows the user, the PK
     * permission check is checkLogin(false), and a cancel is ignored.
     */
    public PkPanelController.PkListener pkCallback = new PkPanelController.PkListener() {
        @Override
        public void onLeftScore(long userId) {
            MicVertFragment.this.fetchAndEnterRoom(userId, false);
        }

        @Override
        public void onRightScore(long userId) {
            MicVertFragment.this.followUser(userId);
        }

        @Override
        public boolean isPkAllowed() {
            return MicVertFragment.this.checkLogin(false);
        }

        @Override
        public void onPkCancel() {
        }
    };

    /**
     * Set by createFragmentHelper; onRefresh dereferences it without a null check.
     */
    public MicPkMessageListener roomEventListener;
    /**
     * Created in initViews, so onMicCountChanged guards it with ifNotEmpty and drops counts that
     * arrive earlier.
     */
    public PkEntranceController micManager;

    /**
     * The same RoomInfoPopup that createBarrageManager returns to the base as its
     * NoblePinTopManager.
     */
    public RoomInfoPopup micPresenter;

    /**
     * Created in initViews; onPasterListChanged skips paster lists while it is still null.
     */
    public PasterOverlay pasterManager;

    public int micIndex = 0;

    /**
     * The passed params are ignored. Any layout change only triggers a seat-panel bottom-margin
     * update, and only when edictDanmaView exists.
     */
    public VideoCoverOverlay.LayoutParamsListener layoutCallback =
            params -> {
                if (edictDanmaView != null) {
                    edictDanmaView.updateBottomMargin(false);
                }
            };

    /**
     * Wraps the base helper from super.createFragmentHelper() with the current room mode and keeps
     * the result in roomEventListener. Overrides with empty bodies do not call super, so those
     * message types are dropped in this room.
     */
    @Override
    public MicPkMessageListener createFragmentHelper() {
        roomEventListener = new MicPkMessageListener(super.createFragmentHelper(), getRoomMode()) {
            @Override
            public void onMicUserKicked(long userId, int reason) {
                // The seat is removed from the mic line first, then from the member history when
                // roomController is a HistoryMemberMenu.
                MicVertFragment.this.micLineManager.postMicRemoved(userId, reason);
                if (MicVertFragment.this.roomController instanceof HistoryMemberMenu) {
                    ((HistoryMemberMenu) MicVertFragment.this.roomController).removeRoomMember(userId);
                }
                // Only the current user's own kick touches local state. Kicking userId 1001 while
                // logged in as 1001 clears the ready flag and re-enables sliding; kicking anyone
                // else only does the two removals above.
                if (userId == UserConfig.getInstance().getUserId()) {
                    LibApplication.getSyncInstance().resetReady();
                    MicVertFragment.this.liveRoomHelper.setSlideEnabled(true);
                }
            }

            @Override
            public void onTemplateChanged(int template) {
                // The template number is passed through unchanged; micLineManager decides the seat
                // layout from it.
                MicVertFragment.this.micLineManager.postMicTemplate(template);
            }

            @Override
            public void onUserEnter(MessageParser parser) {
                super.onUserEnter(parser);
            }

            @Override
            public void onMicListUpdated(List<MicMember> members) {
                MicVertFragment.this.micLineManager.postMicList(members);
            }

            @Override
            public void onChannelChanged(String channel) {
                MicVertFragment.this.micLineManager.postMicAllowed(channel);
            }

            // Each PK message is forwarded unchanged to pkManager. The pairing follows these
            // calls: match start goes to dispatchPkInfo, the countdown to dispatchPkScore, and the
            // start notice to dispatchPkFansInfo.
            @Override
            public void onPkMatchStart(TaskState state) {
                MicVertFragment.this.pkManager.dispatchPkInfo(state);
            }

            @Override
            public void onPkStartCountdown(int type, long roomId, long time) {
                MicVertFragment.this.pkManager.dispatchPkScore(type, roomId, time);
            }

            @Override
            public void onPkInfoResult(int type, long roomId, PkInfoResultBean result) {
                MicVertFragment.this.pkManager.dispatchPkInfoResult(type, roomId, result);
            }

            @Override
            public void onPkStartNotice(int type, long roomId, IdRecord record) {
                MicVertFragment.this.pkManager.dispatchPkFansInfo(type, roomId, record);
            }

            @Override
            public void onPkEnd(int type, PkEndBean result) {
                MicVertFragment.this.pkManager.dispatchPkEnd(type, result);
            }

            @Override
            public void onRoomClosed2() {
                // A closed room only triggers checkLogin(true) here; the mic line and ready flag
                // are left as they are.
                MicVertFragment.this.checkLogin(true);
            }

            @Override
            public void onRoomStart() {
                // A new broadcast cuts the mic line and clears the ready flag. The menu is then
                // rebuilt from the current mic members and sliding is re-enabled.
                MicVertFragment.this.micLineManager.postMicCutOff();
                LibApplication.getSyncInstance().resetReady();
                MicVertFragment.this.menuHelper.updateMenuItems(MicVertFragment.this.getMicMembers());
                MicVertFragment.this.liveRoomHelper.setSlideEnabled(true);
            }

            @Override
            public void onMicSwitch() {
                // The dialog is built inside a Runnable posted to handler, so it is created on the
                // handler's thread rather than on the one delivering the message.
                MicVertFragment.this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        MicVertFragment.this.showNotVipDialog();
                    }
                });
            }

            @Override
            public void onMicReason(int reason) {
                MicVertFragment.this.micLineManager.postMicDisable(reason);
            }

            @Override
            public void onUserMicStateChanged(long roomId, boolean muted) {
                // Audio mute state goes to postMicMemberMuteAudio here, while onMicUserVisible
                // sends the video state to postMicMemberMuteVideo.
                MicVertFragment.this.micLineManager.postMicMemberMuteAudio(roomId, muted);
            }

            @Override
            public void onMicUserVisible(long roomId, boolean muted) {
                MicVertFragment.this.micLineManager.postMicMemberMuteVideo(roomId, muted);
            }

            @Override
            public void onCountdown(int seconds) {

            }

            @Override
            public void onCountdownEnd() {
            }

            @Override
            public void onPkUserEnter(long userId) {
            }

            @Override
            public void onPkRoomStatus(int status, int type) {
            }

            @Override
            public void onPkStateChanged(long userId, int state) {
            }

            @Override
            public void onPkRoomInfo(long roomId, String info) {
            }

            @Override
            public void onMicUserUpdate(MicMember member) {
                // Any member update is treated as a new mic request for the mic line.
                MicVertFragment.this.micLineManager.postMicNewRequest(member);
            }

            @Override
            public void onPkTimeUpdate(int time, int type) {
            }

            @Override
            public void onInviteCancelled(long userId) {
            }

            @Override
            public void onPkTimesUpdated(int times) {
            }

            @Override
            public void onMicAvatarUpdate(long roomId, long userId, String avatar, String furl) {

            }

            @Override
            public void onMicSpeakerUpdate(long roomId, String name, String furl) {

            }

            @Override
            public void onMicUserJoined(long roomId, String name, long userId, long totalValue) {

            }

            @Override
            public void onMicUserLeft(long roomId, String name, int reason) {

            }

            @Override
            public void onMicUserMute(long roomId, boolean state) {
                // The mute here is the owner's audio, kept separate from the per-member mutes
                // above.
                MicVertFragment.this.micLineManager.postMicOwnerMuteAudio(roomId, state);
            }

            @Override
            public void onPositionsUpdated(List<Long> positions, ArrayList<Long> userIds, long roomId) {
                MicVertFragment.this.micLineManager.postMicPositions(positions, userIds, roomId);
            }

            @Override
            public void onLiveModeChanged(boolean isOpenRealApply) {
                // This is the one forwarding callback that guards micLineManager with ifNotEmpty;
                // the menu is refreshed either way. With true the banner is refreshed when
                // micRoomAdapter exists and the ready flag stays as is; with false the ready flag
                // is cleared.
                EmptyUtil.ifNotEmpty(MicVertFragment.this.micLineManager, manager -> manager.postMicModeChange(isOpenRealApply));
                MicVertFragment.this.menuHelper.updateMenuItems(MicVertFragment.this.getMicMembers());
                if (isOpenRealApply) {
                    if (MicVertFragment.this.micRoomAdapter != null) {
                        MicVertFragment.this.micRoomAdapter.refreshBannerAsync();
                    }
                } else {
                    LibApplication.getSyncInstance().resetReady();
                }
            }

            @Override
            public void onPkMemberUpdate(long userId, int type, long score) {
            }

            @Override
            public void onPkRoomStop() {
            }

            @Override
            public void onWipeCryListChanged(ArrayList<ItemDetail> list) {
            }

            @Override
            public void onPkCryStateChanged(PKCryState state) {
            }

            @Override
            public void onWipeCryMembers(ArrayList<ItemDetail> list) {
            }

            @Override
            public void onMicStatesChanged(ArrayList<Integer> list) {
            }

            @Override
            public void onMicPrivilegeChanged(StatRecord info) {
            }

            @Override
            public void onPkMute(long userId, long roomId, int type) {
            }

            @Override
            public void onPkRoomReset() {
            }

            @Override
            public void onRemainTimeUpdated(long userId) {
            }

            @Override
            public void onPkRoomUpdate(long userId, long roomId) {
            }

            @Override
            public void onMicBanned(long userId, long roomId) {
            }

            @Override
            public void onRoomNotice(long userId, String name, String avatar) {
            }

            @Override
            public void onWipeCryResult(WipeCryResult result) {
            }

            @Override
            public void onWipeCrySuccess(WipeCrySuccessInfo info) {
            }

            @Override
            public void onPkSeasonResult(PKMatchSeasonResult result) {
            }

            @Override
            public void onGoldPoolChanged(long userId) {
            }

            @Override
            public void onMicUserStatusUpdate(ListGroup homeTeam, ListGroup guestTeam) {
            }

            @Override
            public void onPkStatusChanged(int round) {
            }

            @Override
            public void onPkRoomInfoUpdated(int type, int result, long userId, String name, String text) {
            }

            @Override
            public void onChannelSelected(String message) {
                // The room sends the mic channel to the viewer it has seated: they are on the mic
                // until resetReady (taken off, mic line restarted, room changed or closed).
                LibApplication.getSyncInstance().setReady(true);
            }
        };
        return roomEventListener;
    }

    @Override
    public VideoCoverOverlay.LayoutParamsListener getRunwayConfig() {
        // The same layoutCallback instance is returned on every call.
        return layoutCallback;
    }

    @Override
    public int getPanelState() {
        return super.getPanelState();
    }

    @Override
    public void onRoomChanged(int changeType, boolean changed, long roomId, int mode) {
        super.onRoomChanged(changeType, changed, roomId, mode);
        if (changeType == 0) {
            LibApplication.getSyncInstance().resetReady();
            liveRoomHelper.setSlideEnabled(true);
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container. initViews later looks up micline_cover_root
        // and pk_cover_root in this layout.
        return inflater.inflate(R.layout.kk_meshow_vert_for_mic, container, false);
    }

    @Override
    public NoblePinTopManager createBarrageManager() {
        // The member listener passed in is this class's forwarding one from
        // createRoomMemberListener; sessionHolder and presenter are read at the moment the base
        // calls this hook.
        micPresenter = new RoomInfoPopup(getRoom(), sessionHolder, presenter, createRoomMemberListener());
        return micPresenter;
    }

    @Override
    public void initViews() {
        super.initViews();
        // The timer measures only the two manager constructions and the PK registration, logged
        // under the same key.
        PerfTimer.startTimer("manager_init_cost");
        // Both cover roots are cast to RelativeLayout, so the layout must declare them as that
        // type or this line throws a ClassCastException.
        micLineManager = new MicLineManager(getRoom(), (RelativeLayout) findViewByIdSafe(R.id.micline_cover_root), presenter);
        pkManager = new PkPanelController(getRoom(), (RelativeLayout) findViewByIdSafe(R.id.pk_cover_root), presenter, new WeakReference<>(pkCallback));
        roomManager.setPKManager(pkManager);
        PerfTimer.logCost("manager_init_cost");

        micManager = new PkEntranceController(sessionHolder);
        pasterManager = new PasterOverlay(getRoom(), sessionHolder);
        // built after the base's overlays took the room's queued onShown: it takes the room's state now
        pasterManager.onShown(isShown());
    }

    @Override
    public RoomMemberMenuPopup.MenuActionListener getReportListener() {
        // The base listener is captured once, and the four overridden callbacks forward to it one
        // to one. Any other MenuListenerAdapter callback keeps the adapter's own behaviour instead
        // of the base listener's.
        RoomMemberMenuPopup.MenuActionListener listener = super.getReportListener();
        return new RoomMemberMenuPopup.MenuListenerAdapter() {
            @Override
            public void onMenuAction(int menuType, long roomId, String nickname, boolean checked, String riches, boolean anchor) {
                listener.onMenuAction(menuType, roomId, nickname, checked, riches, anchor);
            }

            @Override
            public void onBlacklistAdd(ReportInfo info) {
                listener.onBlacklistAdd(info);
            }

            @Override
            public void onBlacklistOther(ReportInfo info) {
                listener.onBlacklistOther(info);
            }

            @Override
            public void onDismiss() {
                listener.onDismiss();
            }
        };
    }

    @Override
    public MemberCallback createRoomMemberListener() {
        // State changes are swallowed. A text event opens its url through
        // webViewPanel.openGameUrl(url, false) and is dropped when webViewPanel is null.
        return new ForwardingMemberCallback(super.createRoomMemberListener()) {
            @Override
            public void onStateChanged(boolean state) {

            }

            @Override
            public void onTextEvent(String url) {
                if (webViewPanel != null) {
                    webViewPanel.openGameUrl(url, false);
                }
            }
        };
    }

    @Override
    public void handleEvent(AbstractParser parser) throws Exception {
        super.handleEvent(parser);
        if (parser instanceof ExtraValueParser) {
            parser.getType();
        }
    }

    @Override
    public BottomLineOverlay createPresenter2() {
        // The bottom line overlay is bound to the view returned by getContentView at the time the
        // base calls this hook.
        return new BottomLineOverlay(getRoom(), getContentView());
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // The base refresh runs first, then the listener is given the current room mode so its mic
        // state follows mode changes.
        roomEventListener.setMicState(getRoomMode());
    }

    @Override
    public SimpleRoomPanel createLiveStatePanel(View view) {
        MeshowVertFragment.WeekStarAction weekStarAction = new MeshowVertFragment.WeekStarAction(weekStarConfig) {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void runAction() {
                // Tapping the week star clears the screen and opens the gift pop for this room. It
                // then records a stat event with fixed page codes.
                MicVertFragment.this.liveRoomHelper.clearScreen();
                MicVertFragment.this.rankManager.showGiftPop(MicVertFragment.this.getRoomId());
                StatRemarkReporter.insertPageWithContext(MicVertFragment.this.getRoom(), "300", "30005");
            }
        };
        return new RoomCoverPanel(getHostContext(), getHostView(), view, weekStarAction);
    }

    @Override
    public GiftPopOverlay createRoomController() {
        // The object made here is a HistoryMemberMenu, the type onMicUserKicked checks for before
        // removing a member.
        return new HistoryMemberMenu(getRoom(), sessionHolder, createVideoEventListener(), popupManager, menuDialog, getRoomId(), getRoomMode(), getHostContext());
    }

    @Override
    public void onMemberUpdated(RoomMember member, RoomMember target, String text, int type) {
        super.onMemberUpdated(member, target, text, type);
    }

    @Override
    public void onPasterListChanged(ArrayList<PasterInfo> pasters) {
        // Paster lists that arrive before initViews has built pasterManager are dropped.
        EmptyUtil.ifNotEmpty(pasterManager, manager -> manager.onPasterSelect(pasters));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The ready flag is cleared after the base teardown, so it does not stay set on the shared
        // instance once this room is gone.
        LibApplication.getSyncInstance().resetReady();
    }

    @Override
    public void addMenuItems(RoomMenuController.MenuBuilder builder) {
        // Two entries are chained on the builder, each with a fixed id, a title and icon from
        // resources, and a click that calls menuActions.
        builder.addItem(new RoomMenuController.MenuItem(2, ResourceUtils.getString(R.string.kk_room_menutitle_weekstar), R.drawable.kk_room_menu_weekstar, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MicVertFragment.this.menuActions.onWeekStar();
            }
        })).addItem(new RoomMenuController.MenuItem(4, ResourceUtils.getString(R.string.kk_room_menutitle_redpackage), R.drawable.kk_room_menu_redpackage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MicVertFragment.this.menuActions.onRedPacket();
            }
        }));
    }

    @Override
    public Drawable getRoomDrawable() {
        return super.getRoomDrawable();
    }

    @Override
    public void onMicCountChanged(int micCount) {
        // The mic count is passed to the PK entrance as its rank-bar signal; counts that arrive
        // before initViews are dropped.
        EmptyUtil.ifNotEmpty(micManager, manager -> manager.onRankBarShown(micCount));
    }

    public final void showNotVipDialog() {
        // Shown when the room reports a mic switch; the dialog is built on the room activity from
        // getRoom().
        CustomDialog.Builder builder = new CustomDialog.Builder(getRoom());
        // The tip string is parsed as HTML, so markup in the resource shows styled instead of as
        // raw tags.
        builder.setMessage(Html.fromHtml(getRoom().getString(R.string.onlive_not_vip_tips)));
        builder.setPositiveColor(R.color.kk_standard_pink);
        builder.setPositiveButton(R.string.onlive_buy_vip,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Buying opens the shop page for this room with 0 as the second argument.
                        MicVertFragment.this.openShopPage(MicVertFragment.this.getRoomId(), 0);
                    }
                });
        builder.setNegativeColor(R.color.kk_room_text_gray);
        builder.setNegativeButton(R.string.kk_know,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The negative button only dismisses the dialog; touching outside also
                        // closes it, given setCanceledOnTouchOutside(true) below.
                        if (dialog != null)
                            dialog.dismiss();
                    }
                });
        builder.setCanceledOnTouchOutside(true);
        builder.setCancelable(Boolean.TRUE);
        builder.create().show();
    }
}
