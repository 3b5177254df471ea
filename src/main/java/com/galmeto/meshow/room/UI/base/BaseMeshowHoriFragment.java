/*
 * Base fragment for a live room screen: it builds its root view once, creates about twenty UI
 * modules over that view, and sends the user's actions from those modules to the room presenter,
 * mostly as messages built by MessageFactory or RoomRequestBuilder. Listener fields declared at
 * the top are handed to the modules in initModules and call back into the fragment's helpers, such
 * as login checks, room opening, user cards and dialogs. Results come back along two paths: HTTP
 * parsers arrive in onResult, and MessageCenter events arrive in onMessage. Both paths update
 * dialogs, the presenter and the shared HoriGroupManager singleton. The required order is
 * onCreateView (sets rootView), then onActivityCreated (registers callbacks and calls
 * initModules), then onDestroy (unregisters and drops mainHandler); module fields stay null until
 * initModules runs.
 */
package com.galmeto.meshow.room.UI.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.struct.RoomGameInfo;
import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.kkcommon.widget.CustomDialog;
import com.galmeto.kkcommon.widget.CustomProgressDialog;
import com.galmeto.kkroom.CommonRoom;
import com.galmeto.kkroom.RoomUtil;
import com.galmeto.kkroom.room.BaseKKFragment;
import com.galmeto.kkroom.room.BaseKKRoom;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.hori.mgr.DanmaManager;
import com.galmeto.meshow.room.UI.vert.mgr.RoomErrorManager;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.tendcloud.dot.DotOnclickListener;

import app.common.TypeEncoder;
import app.net.error.ErrorCodes;
import app.message.AppMessage;
import app.message.MessageCenter;
import app.http.parser.AbstractParser;
import app.http.parser.ExtraValueParser;
import app.http.parser.FollowCountParser;
import app.http.parser.FollowFansParser;
import app.http.request.HttpCallbackManager;
import app.http.request.HttpTaskManager;
import app.http.request.ResultCallback;
import app.http.task.GetUserTask;
import app.http.task.QueryTask;
import app.socket.message.MessageFactory;
import app.socket.message.RoomListener;
import app.room.parser.ProgRoomChangeParser;
import app.popup.RoomPopupManager;
import app.resource.ReportInfo;
import app.room.model.ResourceItem;
import app.util3.Callback2;
import app.util3.DebugLogger;
import app.util3.ResourceUtils;
import app.util3.StatRemarkReporter;
import app.util3.Task;
import app.util3.Util;
import app.common.util.MemberRequestQueue;
import app.common.util.RoomUiExtCallback;
import app.chat.emo.ChatBubbleStyle;
import app.room.control.RoomFragmentController;
import app.user.UserConfig;
import app.chat.message.HornMessageItem;
import app.error2.RoomDialogs;
import app.chat.PrizeDraw;
import app.net.api.HttpManager;
import app.room.message.dispatch.RoomRequestBuilder;
import app.room.popup.GiftPopupController;
import app.room.popup.RoomMemberMenuPopup;
import app.room.hori.ClickableBarView;
import app.room.hori.DanmuPanel;
import app.room.hori.GiftPanelBase;
import app.room.hori.HoriGroupManager;
import app.room.hori.ArtistTabHolder;
import app.room.hori.RunwayRankBar;
import app.room.hori.TopBarController;
import app.room.overlay.popup.DanmuInputPopup;
import app.room.overlay.ActiveChecker;
import app.room.overlay.BannerVisibilityListener;
import app.room.overlay.BaseRoomPanel;
import app.room.overlay.CashBagPopManager;
import app.room.overlay.ClickCallback;
import app.room.overlay.EmoTabListener;
import app.room.overlay.RoomCallbackMarker;
import app.room.overlay.GameOverlayCallback;
import app.room.overlay.GuestRoomRankManager;
import app.room.overlay.NoVideoController;
import app.room.overlay.OverlayCallback;
import app.room.overlay.OverlayLifecycle;
import app.room.overlay.GiftPlayController;
import app.room.overlay.PkMatchingLoader;
import app.room.overlay.PopupController;
import app.room.overlay.ProfileCardController;
import app.room.overlay.ProgramRankManager;
import app.room.overlay.RankPanelCallback;
import app.room.overlay.RoomControlCallback;
import app.room.overlay.OverlayActionListener;
import app.room.overlay.RoomAlertHandler;
import app.room.overlay.RoomNodeListener;
import app.room.overlay.RoomPanelCallback;
import app.live.show.room.ui.vert.mgr.SeatActionListener;
import app.room.overlay.SimpleRoomPanel;
import app.room.overlay.TextCallback;
import app.room.overlay.TextStateListener;
import app.room.overlay.VisibilityListener;
import app.room.overlay.WaterMarkOverlay;
import app.room.guide.GuideCallback;
import app.room.guide.SimpleRoomInfoView;
import app.room.model.CarDetail;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Subclasses supply the root layout through createView and the typed engine through
 * createRoomEngine. The interfaces route keyboard changes to onKeyboardShown and onKeyboardHide,
 * HTTP results to onResult and MessageCenter events to onMessage.
 */
@NBSInstrumented
public abstract class BaseMeshowHoriFragment<T extends WaterMarkOverlay> extends BaseKKFragment<RoomUiExtCallback, BaseKKRoom> implements BaseActivity.KeyboardListener, ResultCallback, MessageCenter.MessageListener {

    public static final String TAG = BaseMeshowHoriFragment.class.getSimpleName();
    /**
     * Static, so every instance shares it. onRoomHidden sets it only while the fragment is shown;
     * onRoomShown, clearOffline and onDestroy clear it.
     */
    public static boolean sOffline = false;
    public T roomEngine;
    public GuestRoomRankManager anchorPanel;
    public GiftPlayController pendingDialogPanel;
    public PkMatchingLoader loadingView;
    public RunwayRankBar runwayRankBar;
    public ClickableBarView shopPanel;
    public GiftPanelBase inputPanel;
    public DanmuPanel chatController;
    public BaseRoomPanel giftBar;
    public RoomAlertHandler pendingMask;
    public NoVideoController videoPlayer;
    public RoomErrorManager errorManager;
    public ProfileCardController userCard;
    public TopBarController tabBar;
    public RoomInfo roomInfo;
    /**
     * Holds the last roomMode passed to onRoomChanged, written before the base class handles the
     * change.
     */
    public int pullState = 0;
    public DanmaManager danmaManager;
    /**
     * Mirrors the last value given to bannerListener.setPanelVisible; it starts as true.
     */
    public boolean danmaEnabled = true;
    public SimpleRoomPanel videoView;
    public CashBagPopManager panelManager;
    public CarDetail vipInviteInfo;
    public CustomProgressDialog loadingDialog;
    public String registrationKey;
    public String listenerKey;
    public Dialog vipInviteDialog;
    public View inviteVipView;
    public boolean shownOnce;
    /**
     * Read once at construction from the visitor flag. handleRoomChange later recomputes it from
     * whether a token is present and compares the two to detect a login or logout between room
     * intents.
     */
    public boolean wasLoggedIn = !UserConfig.getInstance().isVisitor();
    public boolean paused;
    /**
     * Both start at 0. handleRoomChange sets both to the current room id; openNormalRoom passes
     * pendingId to QueryTask.
     */
    public long lastUserId;
    public long pendingId;
    /**
     * onRefresh runs each task by index after every refresh. The list is not cleared there, so the
     * same tasks run again on each later refresh.
     */
    public List<Task> pendingTasks2 = new ArrayList<>();
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment.
     * Member lookups and invite-dialog refreshes are posted through it. onDestroy clears its queue
     * and sets it to null, which is why onMessage checks it before posting.
     */
    public Handler mainHandler = new Handler();
    public CustomDialog.Builder vipDialogBuilder;
    public Dialog pendingDialog;
    public Dialog programDialog;
    public View programDialogView;
    /**
     * Inflated once by createView and kept across onCreateView calls, so the modules built over it
     * in initModules stay attached to the same views.
     */
    public View rootView;
    /**
     * Created lazily by createFragmentHelper, so repeated calls return one shared
     * RoomEventListener.
     */
    public RoomListener presenter3;
    public Callback2 pendingPopup = null;
    /**
     * Set by the keyboard callbacks. The chat item handlers and showUserCardById return early
     * while it is true, so a tap does not open a user card over the keyboard.
     */
    public boolean keyboardShowing = false;
    public int sourceType;
    public boolean pendingExit = false;
    /**
     * Set when onCreateView hands back the kept rootView. onActivityCreated then returns before
     * registering callbacks and building modules a second time.
     */
    public boolean viewReused;

    public VisibilityListener visibilityListener = new VisibilityListener() {
        @Override
        public void onHidden() {
        }

        @Override
        public void onShown() {
        }
    };
    /**
     * 弹幕聊天文字发送回调
     */
    public TextCallback danmaChatListener = new TextCallback() {
        @Override
        public void onText(String content) {
            if (checkLoginOrPrompt())
                return;
            String text = MessageFactory.buildChatMessage(0, -1L, content, 0, 0);
            getPresenter().onMessage(text);
            RoomPopupManager popup = popupManager;
            if (popup != null) {
                popup.dismiss();
            }
        }
    };
    /**
     * Given to both GuestRoomRankManager and RunwayRankBar. onStop closes the rank panel's
     * pop-ups; onOpen records the statistic and shows the floating pop through onOpenEvent.
     */
    public RankPanelCallback rankPanelCallback = new RankPanelCallback() {
        @Override
        public void onStop() {
            GuestRoomRankManager panel = anchorPanel;
            if (panel != null) {
                panel.dismissPops();
            }
        }

        @Override
        public void onOpen() {
            onOpenEvent();
        }

        @Override
        public void onTick(long userId) {
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onSelect(int index) {
        }

        @Override
        public void onText(String action) {
        }

        @Override
        public void onClose() {
        }
    };
    /**
     * Given to the ClickableBarView in shopPanel. tabBar is null-checked because it is only
     * assigned in initModules.
     */
    public ClickCallback clickCallback = new ClickCallback() {
        @Override
        public void onClick() {
            TopBarController bar = tabBar;
            if (bar != null) {
                bar.enterFullscreen();
            }
        }
    };
    /**
     * Handed to NoVideoController in createVideoPlayer. setVisible maps directly to presenter
     * onShow or onHide, and onNodeSelected opens the recommended room described by the node.
     */
    public RoomNodeListener mediaListener = new RoomNodeListener() {
        @Override
        public void onShow() {
        }

        @Override
        public boolean isVisible() {
            return false;
        }

        @Override
        public void setVisible(boolean bShow) {
            DebugLogger.verbose(getLogTag(), "=======onVideoChange bShow = " + bShow);
            if (bShow) {
                BaseMeshowHoriFragment.this.getPresenter().onShow();
            } else {
                BaseMeshowHoriFragment.this.getPresenter().onHide();
            }
        }

        @Override
        public void setEnabled(boolean isFollowed) {
            if (checkLoginOrPrompt()) {
                return;
            }
            // Follow state selects the lookup: followed rooms go through openVipRoom
            // (GetUserTask), others through openNormalRoom (QueryTask carrying pendingId). The
            // long room id is autoboxed into the Long parameters.
            if (isFollowed) {
                openVipRoom(getRoomId());
            } else {
                openNormalRoom(getRoomId());
            }
        }

        @Override
        public void onNodeSelected(RoomNode node) {
            RoomUtil.openRoom(getRoom(), node.userId, node.roomId, node.roomSource, node.streamType, Util.getChannelAction(null, "Room.EndLive.Rec"));
        }
    };
    /**
     * Given to RoomErrorManager. Hiding the error view leaves the room, refresh asks the presenter
     * to reload, and showing it only runs the login prompt for visitors.
     */
    public OverlayCallback errorListener = new OverlayCallback() {

        @Override
        public void onHide() {
            getPresenter().onLeaveRoom();
        }

        @Override
        public void onRefresh() {
            getPresenter().onRefresh();
        }

        @Override
        public void onShow() {
            checkLoginOrPrompt();
        }

    };
    public GameOverlayCallback profileAction = getProfileListener();
    public EmoTabListener emoTabListener = new EmoTabListener() {
    };
    /**
     * Handed out through getProfileListener, which subclasses may override. onShow records a
     * statistic and sends a command to the presenter. onClose3 reports a user after the login
     * check.
     */
    public GameOverlayCallback profileListener = new GameOverlayCallback() {
        @Override
        public void onShow() {
            StatRemarkReporter.insertPageWithContext(getRoom(), "310", "31005");
            getPresenter().onCommand(0, "");
        }

        @Override
        public void onClose3() {
            StatRemarkReporter.insertPageWithContext(getRoom(), "310", "31006");
            if (checkLoginOrPrompt()) {
                return;
            }

            // In room mode 30, the actor from the rank panel is reported when one exists with a
            // nonzero id. For example, actor id 123 is reported as 123. A null anchorPanel or
            // actor, or an id of 0, falls through to reporting the room host via getRoomId. In
            // this mode anchorPanel must be a ProgramRankManager, or the cast throws.
            if (getRoomMode() == 30) {
                UserProfile actor = anchorPanel != null ? ((ProgramRankManager) anchorPanel).getActor() : null;
                if (actor != null && actor.getUserId() != 0L) {
                    RoomDialogs.reportUser(getRoom(), actor.getUserId(), actor.getNickName());
                    return;
                }
            }
            RoomDialogs.reportUser(getRoom(), getRoomId(), getRoomInfo().getNickName());
        }

        @Override
        public boolean isActive() {
            return false;
        }

        @Override
        public void onGameSelected(RoomGameInfo game) {
        }

    };
    /**
     * Given to the DanmuPanel stored in chatController. onAction hides the top bar and opens the
     * danmaku input; showDanmakuChat's release listener shows the bar again, so the two calls work
     * as a pair.
     */
    public OverlayActionListener recordListener = new OverlayActionListener() {

        // Toggles the soft keyboard and marks pendingExit through the static setter.
        @Override
        public void openPrivateChat() {
            Util.toggleKeyboard(getRoom());
            setPendingExit(BaseMeshowHoriFragment.this, true);
        }

        @Override
        public void openFirstCharge() {
        }

        @Override
        public void onAction() {
            if (checkLoginOrPrompt())
                return;
            tabBar.hideBar();
            showDanmakuChatFor(BaseMeshowHoriFragment.this);
        }

        @Override
        public void openShare() {
            StatRemarkReporter.insertRemarkPairs("300", "30003", "roomId", "" + Global.currentRoomId);
            getPresenter().onCommand(0, "");
        }

        @Override
        public void togglePin() {
        }

        @Override
        public void openGiftPanel() {
            inputPanel.showGiftPanel(0);
        }

        // Returns true only for a logged-in user. A visitor gets the login prompt and false.
        @Override
        public boolean isPrivateChatOn() {
            return !checkLoginOrPrompt();
        }

        @Override
        public void openMore() {
            StatRemarkReporter.insertPageWithContext(getRoom(), "300", "30020");
        }

        @Override
        public void onChargeFailed() {

        }

        // Public chat needs a login and also needs Util.isFeatureEnabled to return false. When
        // that call returns true, the bind-phone dialog is shown and chat stays off.
        @Override
        public boolean isPublicChatOn() {
            if (checkLoginOrPrompt())
                return false;

            if (Util.isFeatureEnabled()) {
                Util.showBindPhoneDialog(getRoom(), R.string.kk_chat_check_phone_hint);
                return false;
            }

            return true;
        }

        @Override
        public void openGame() {
            checkLoginOrPrompt();
        }

        @Override
        public void closePublicChat() {
        }
    };
    /**
     * Given to the ArtistTabHolder built in createVideoView. setPanelVisible stores the flag and
     * shows a toast only while the fragment is on screen. It then animates the chat controller and
     * danmaku views: showing slides the panel in before showing danmaku, and hiding reverses that
     * order.
     */
    public BannerVisibilityListener bannerListener = new BannerVisibilityListener() {


        @Override
        public void setPanelVisible(boolean visibility) {
            danmaEnabled = visibility;
            if (isShown()) {
                if (visibility) {
                    Util.showToastFromRes(getRoom(), R.string.kk_danma_gidt_has_open);
                } else {
                    Util.showToastFromRes(getRoom(), R.string.kk_danma_gift_has_close);
                }
            }
            if (visibility) {
                getChatController(BaseMeshowHoriFragment.this).slideIn();
                danmaManager.show();
            } else {
                danmaManager.hide();
                getChatController(BaseMeshowHoriFragment.this).slideOut();
            }
        }

        @Override
        public void onFailed() {
            StatRemarkReporter.insertPageWithContext(getRoom(), "300", "30004");
        }

        // Resets the presenter only when TypeEncoder.isRequest accepts the room flags, the same
        // test onBackPressed uses.
        @Override
        public void onPanelDismissed() {
            if (TypeEncoder.isRequest(getRoomFlags()))
                getPresenter().onReset();
        }

        @Override
        public void onCompleted() {
            StatRemarkReporter.insertRemarkPairs("300", "30003", "roomId", "" + Global.currentRoomId);
            getPresenter().onCommand(0, "");
        }

        @Override
        public void onStarted() {
            StatRemarkReporter.insertRemarkPairs("300", "30002", "roomId", "" + Global.currentRoomId);
            getPresenter().onLeaveRoom();
        }
    };

    /**
     * Given to the gift bar built in createGiftBar. onRelease opens the current room through the
     * normal lookup and records a statistic, but only for logged-in users.
     */
    public OverlayLifecycle lifecycleListener = new OverlayLifecycle() {

        @Override
        public void onStart() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onRelease() {
            if (checkLoginOrPrompt()) {
                return;
            }
            openNormalRoom(getRoomId());
            StatRemarkReporter.insertRemarkPairs("300", "30006", "roomId", "" + Global.currentRoomId);
        }
    };
    public RoomCallbackMarker extraListener = new RoomCallbackMarker() {

    };
    /**
     * Used by the profile card. The caller's id is checked against the user's follow list to
     * choose between the VIP and normal room lookups.
     */
    public RoomMemberMenuPopup.FollowListener followListener = new RoomMemberMenuPopup.FollowListener() {

        @Override
        public void onFollowRequested(long id) {
            if (UserConfig.getInstance().isFollowed(id)) {
                openVipRoom(id);
            } else {
                openNormalRoom(id);
            }
        }
    };
    public RoomMemberMenuPopup.MenuActionListener actionListener = new RoomMemberMenuPopup.MenuActionListener() {


        @Override
        public void onBlacklistAdd(ReportInfo reportInfo) {
        }

        @Override
        public void onBlacklistOther(ReportInfo reportInfo) {
        }

        // The popup is dismissed before any item is handled. Visitors may use only items -1, 5, 8
        // and 9; any other item shows the login prompt and returns, so the switch below runs for
        // visitors only with those four.
        @Override
        public void onMenuAction(int itemId, final long userId, String nickname, boolean isAdmin, String action, boolean isAnchor) {
            if (popupManager != null) {
                popupManager.dismiss();
            }
            if (UserConfig.getInstance().isVisitor()
                    && itemId != -1 && itemId != 8 && itemId != 9
                    && itemId != 5) {
                checkLoginOrPrompt();
                return;
            }
            String text;
            switch (itemId) {
                // Items 1, 19, 20 and 21 build the same request and differ only in the interval
                // passed: 1, 15, 30 and 60.
                case 1:
                    text = MessageFactory.buildUserIntervalRequest(userId, 1L);
                    presenter.onMessage(text);
                    break;
                case 21:
                    text = MessageFactory.buildUserIntervalRequest(userId, 60L);
                    presenter.onMessage(text);
                    break;
                case 20:
                    text = MessageFactory.buildUserIntervalRequest(userId, 30L);
                    presenter.onMessage(text);
                    break;
                case 19:
                    text = MessageFactory.buildUserIntervalRequest(userId, 15L);
                    presenter.onMessage(text);
                    break;
                // Items 3 and 2 close pendingDialog when present before sending their status
                // requests for the chosen user.
                case 3:
                    if (pendingDialog != null) {
                        pendingDialog.dismiss();
                    }
                    text = MessageFactory.buildUserStatus(userId);
                    presenter.onMessage(text);
                    break;
                case 2:
                    if (pendingDialog != null) {
                        pendingDialog.dismiss();
                    }
                    text = MessageFactory.buildShortStatus(userId);
                    presenter.onMessage(text);
                    break;
                // Opens the report screen for the user, loading the activity class by name at run
                // time. The screen opens only for a non-visitor with a non-empty token. If the
                // class is not in the app, the exception is printed and nothing opens.
                case 4:
                    if (!UserConfig.getInstance().isVisitor()) {
                        if (!TextUtils.isEmpty(UserConfig.getInstance().getToken())) {
                            try {
                                Class<?> startClass = Class.forName("com.galmeto.meshow.userreport.UserReport");
                                Intent intent = new Intent(getRoom(), startClass);
                                intent.putExtra("com.galmeto.meshow.room.UserReport.toUserId", userId);
                                intent.putExtra("com.galmeto.meshow.room.UserReport.toUserName", nickname);
                                startActivity(intent);
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case 5:
                    // The card's gift button: the member becomes the gift panel's receiver.
                    getActionListener().onDismiss();
                    inputPanel.addRecentById(userId, nickname, action);
                    break;
                // Items 7 and 6 close through getActionListener, so a subclass that overrides it
                // gets its own onDismiss. Item 7 also sets pendingExit.
                case 7:
                    getActionListener().onDismiss();
                    setPendingExit(BaseMeshowHoriFragment.this, true);
                    break;
                case 6:
                    getActionListener().onDismiss();
                    break;
                // Items 10 and 8 share one branch. The popup is closed and the statistic recorded
                // only when the current host is a RoomMemberMenuPopup that is still showing.
                case 10:
                case 8:
                    if (popupManager != null && (popupManager.getHost() instanceof RoomMemberMenuPopup) && popupManager.isShowing()) {
                        popupManager.dismiss();
                        StatRemarkReporter.insertPageWithContext(getRoom(), "303", "97");
                    }
                    break;
                case 9:
                    openFamilyFor(BaseMeshowHoriFragment.this, userId);
                    break;
                // Opens the name card unless the menu was raised for an admin entry.
                case -1:
                    if (!isAdmin) {
                        Util.openNameCardWithPage(getRoom(), userId, "303");
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onDismiss() {
            if (anchorPanel != null) {
                anchorPanel.dismissPops();
            }

        }

    };

    /**
     * Receives taps on chat items; every handler with a body first returns while the keyboard is
     * up. In onHolderUpdated, ExtraMarker items are ignored, PairSource items offer a jump to
     * another room, and UserSource items open a user card.
     */
    public ChatBubbleStyle.ItemEventListener messageClickListener = new ChatBubbleStyle.ItemEventListener() {
        @Override
        public void onHolderUpdated(final ChatBubbleStyle message) {
            if (isKeyboardShowing()) {
                return;
            }
            if (!(message instanceof ChatBubbleStyle.ExtraMarker)) {
                if (message instanceof ChatBubbleStyle.PairSource) {
                    if (!isShown()) {
                        return;
                    }
                    try {
                        ChatBubbleStyle.UserPair target = ((ChatBubbleStyle.PairSource) message).getUserPair();
                        if (target == null) {
                            return;
                        }
                        // The target's user id also serves as the room id when the room is opened.
                        // The nickname read next is the current room's, and it only picks between
                        // the two dialog messages.
                        final long userId = target.right.getUserId();
                        String nickName = getRoomInfo().getNickName();
                        final int roomSource = target.right.getRoomSource();
                        final int streamType = target.right.getStreamType();
                        // Three outcomes: an id of 0 or less shows the room-not-found toast, the
                        // current room's id shows the already-here toast, and any other id shows
                        // the confirmation dialog.
                        if (userId > 0L) {
                            if (userId != getRoomId()) {
                                CustomDialog.Builder builder = new CustomDialog.Builder(getRoom());
                                builder.setTitle(ResourceUtils.getAppName());
                                if (!TextUtils.isEmpty(nickName)) {
                                    builder.setMessage(ResourceUtils.getString(R.string.kk_room_horn_to_room));
                                } else {
                                    builder.setMessage(ResourceUtils.getString(R.string.kk_room_horn_to_room_noname));
                                }
                                builder.setPositiveButton(R.string.kk_in, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The confirm button sets the global entry type and
                                        // chooses the channel tag from the horn type: type 2 gives
                                        // RedHorn, and any other type gives NoticeHorn. It then
                                        // opens the room and records two statistics.
                                        Global.fromType = 4;
                                        String channel = Util.getChannelAction(null, ((HornMessageItem) message).getType() == 2 ? "RedHorn" : "NoticeHorn");
                                        CommonRoom room = getRoom();
                                        RoomUtil.openRoom(room, userId, userId, roomSource, streamType, channel);
                                        StatRemarkReporter.insertRoomRemark(getRoom(), "28", "807", userId, null, null);
                                        StatRemarkReporter.insertRoomRemark(getRoom(), "300", "30010", userId, null, null);
                                    }
                                });
                                builder.setNegativeButton(R.string.kk_cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                                builder.create().show();
                            } else {
                                Util.showToastFromRes(getRoom(), R.string.kk_room_current);
                            }
                        } else {
                            Util.showToastMessage(getRoom(), formatCount(R.string.kk_room_not_exists));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (message instanceof ChatBubbleStyle.UserSource) {
                    UserProfile profile = ((ChatBubbleStyle.UserSource) message).getUser();
                    // A tap on the user's own entry shows the stored self member instead of the
                    // profile carried by the message.
                    if (UserConfig.getInstance().isSelfUserId(profile.getUserId())) {
                        showUserCard(UserConfig.getInstance().getSelfMember());
                        return;
                    }
                    showUserCard(profile);
                }
            }
        }

        // Loads the member asynchronously through MemberRequestQueue. Posting through mainHandler
        // makes showUserCard run on the handler's thread whatever thread delivers the callback.
        @Override
        public void onIndexChanged(final long userId) {
            if (isKeyboardShowing()) {
                return;
            }
            if (UserConfig.getInstance().isSelfUserId(userId)) {
                showUserCard(UserConfig.getInstance().getSelfMember());
                return;
            }
            MemberRequestQueue.enqueueMember(new MemberRequestQueue.PendingMember(userId), new MemberRequestQueue.MemberCallback() {

                @Override
                public void onMemberLoaded(final RoomMember member) {
                    mainHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            showUserCard(member);
                        }
                    });
                }
            });
        }

        @Override
        public void onUserAction(UserProfile profile) {
            if (isKeyboardShowing()) {
                return;
            }
            if (UserConfig.getInstance().isSelfUserId(profile.getUserId())) {
                showUserCard(UserConfig.getInstance().getSelfMember());
                return;
            }
            showUserCard(profile);
        }

        @Override
        public void onRemoved() {
            isKeyboardShowing();
        }

        @Override
        public void onProfileClick(UserProfile profile) {
        }

        @Override
        public void onLabelChanged(String url) {
        }

        @Override
        public void onCountChanged(int type, String value) {
        }

        @Override
        public void onRefreshRequested() {
        }
    };

    /**
     * isEnabled returns checkLogin's result, which is true when the user is a visitor or has no
     * token, and false once logged in.
     */
    public RoomControlCallback actionCallback = new RoomControlCallback() {
        @Override
        public boolean isEnabled(boolean showLogin) {
            return BaseMeshowHoriFragment.this.checkLogin(showLogin);
        }

        @Override
        public void onReset() {
            resetStateFor(BaseMeshowHoriFragment.this);
        }

        @Override
        public void onMessage(String message) {
            getPresenter().onMessage(message);
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onResult(int code, String message) {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onRefresh() {
        }

        @Override
        public void onUrl(String text) {
        }
    };

    /**
     * A request from the seat UI sends a ping message through the presenter.
     */
    public SeatActionListener seatListener = new SeatActionListener() {
        @Override
        public void onRequest() {
            presenter.onMessage(MessageFactory.buildPing());
        }

        @Override
        public void onResult(int code, String message, ResourceItem item) {
        }
    };

    /**
     * Given to GiftPanelBase in createInputPanel. isLocked is true and prompts login for visitors;
     * isVisible follows the fragment's shown state; setAutoHide toggles the chat controller's
     * stock red icon.
     */
    public RoomPanelCallback panelCallback = new RoomPanelCallback() {
        @Override
        public boolean isLocked() {
            return checkLoginOrPrompt();
        }

        @Override
        public boolean isVisible() {
            return isShown();
        }

        @Override
        public void setAutoHide(boolean visible) {
            getChatController(BaseMeshowHoriFragment.this).setStockRedIconVisible(visible);
        }

        @Override
        public void clearState() {
            clearDialogsFor(BaseMeshowHoriFragment.this);
        }

        @Override
        public boolean canShow() {
            return false;
        }

        @Override
        public void open() {
        }

        @Override
        public void close() {
        }

        @Override
        public void update() {
        }

        @Override
        public void onHideInput() {
        }

        @Override
        public void bindInfo(PrizeDraw.SeatInfo gift) {
        }
    };

    /**
     * Lets GiftPlayController ask whether the fragment is currently shown.
     */
    public ActiveChecker activeChecker = new ActiveChecker() {
        @Override
        public boolean isActive() {
            return isShown();
        }
    };

    public TextStateListener textStateListener = new TextStateListener() {


        @Override
        public void onTextChanged(String content) {
        }

        @Override
        public void onToggled(boolean on) {
        }
    };

    public static boolean isOffline() {
        return sOffline;
    }

    public static void clearOffline() {
        sOffline = false;
    }

    /**
     * These static helpers take the fragment explicitly; the anonymous listeners above call them
     * with BaseMeshowHoriFragment.this to reach its fields and final methods.
     */
    public static CashBagPopManager getPanelManager(BaseMeshowHoriFragment fragment) {
        return fragment.panelManager;
    }

    public static String getLogTag() {
        return TAG;
    }

    public static void showProgramDialogFor(BaseMeshowHoriFragment fragment, ProgRoomChangeParser hint) {
        fragment.showProgramDialog(hint);
    }

    public static NoVideoController getVideoPlayer(BaseMeshowHoriFragment fragment) {
        return fragment.videoPlayer;
    }

    public static Dialog getProgramDialog(BaseMeshowHoriFragment fragment) {
        return fragment.programDialog;
    }

    public static void resetStateFor(BaseMeshowHoriFragment fragment) {
        fragment.resetState();
    }

    public static void openFamilyFor(BaseMeshowHoriFragment fragment, long id) {
        fragment.openFamilyInfo(id);
    }

    public static void clearDialogsFor(BaseMeshowHoriFragment fragment) {
        fragment.onDialogsCleared();
    }

    public static Dialog getVipInviteDialog(BaseMeshowHoriFragment fragment) {
        return fragment.vipInviteDialog;
    }

    public static void refreshVipInviteFor(BaseMeshowHoriFragment fragment) {
        fragment.refreshVipInviteDialog();
    }

    public static void showDanmakuChatFor(BaseMeshowHoriFragment fragment) {
        fragment.showDanmakuChat();
    }

    /**
     * Returns the value just stored so callers can use the assignment inline.
     */
    public static boolean setPendingExit(BaseMeshowHoriFragment fragment, boolean pendingExit) {
        fragment.pendingExit = pendingExit;
        return pendingExit;
    }

    public static DanmuPanel getChatController(BaseMeshowHoriFragment fragment) {
        return fragment.chatController;
    }

    /**
     * Exposes the base class's viewCreated flag.
     */
    public static boolean isSuperReady(BaseMeshowHoriFragment fragment) {
        return fragment.viewCreated;
    }

    public static void setActorLevelFor(BaseMeshowHoriFragment fragment, int level) {
        fragment.setActorLevel(level);
    }

    public static CarDetail getVipInvite(BaseMeshowHoriFragment fragment) {
        return fragment.vipInviteInfo;
    }

    public static CarDetail setVipInvite(BaseMeshowHoriFragment fragment, CarDetail carDetail) {
        fragment.vipInviteInfo = carDetail;
        return carDetail;
    }

    public static void showVipInviteFor(BaseMeshowHoriFragment fragment) {
        fragment.showVipInviteDialog();
    }

    public static void showNickDialogFor(BaseMeshowHoriFragment fragment, Bundle data) {
        fragment.showNickDialog(data);
    }

    /**
     * Overridable factory. It reads rootView and mediaListener, so it must run after onCreateView;
     * initModules calls it that way.
     */
    public NoVideoController createVideoPlayer() {
        return new NoVideoController(getRoom(), rootView, mediaListener) {
            @Override
            public int getOrientation() {
                return 2;
            }
        };
    }

    /**
     * Lazily creates the helper once, passing this fragment. Later calls return the same
     * RoomEventListener held in presenter3.
     */
    @Override
    public RoomListener createFragmentHelper() {
        if (presenter3 == null) {
            presenter3 = new RoomEventListener(this);
        }
        return presenter3;
    }

    /**
     * The panel receives popupManager, pendingDialog, room id, room mode and presenter as they are
     * at call time. initModules calls this after popupManager is assigned; calling it earlier
     * would hand the panel a null popup manager.
     */
    public GiftPanelBase createInputPanel() {
        return new GiftPanelBase(getRoom(), rootView, panelCallback, popupManager, pendingDialog, getRoomId(), getRoomMode(), getPresenter()) {
            @Override
            public int getOrientation() {
                return 2;
            }
        };
    }

    /**
     * Given to CashBagPopManager. onSelect marks the screen shown on pendingDialogPanel and sets
     * auto-open on the cash-bag manager, isShowing reports a missing login (with prompt), and
     * onOpen opens shop type 0 for this room.
     */
    public final PopupController createMicCallback() {
        return new PopupController() {
            @Override
            public void dismiss() {
            }

            @Override
            public void onSelect(int type) {
                // Relies on pendingDialogPanel and panelManager, both assigned in initModules.
                pendingDialogPanel.setScreenShown(true);
                getPanelManager(BaseMeshowHoriFragment.this).setAutoOpen(true);
            }

            @Override
            public boolean isShowing() {
                return checkLoginOrPrompt();
            }

            @Override
            public void onOpen() {
                openShop(getRoomId(), 0);
            }
        };
    }

    @Override
    public void onRoomChanged(int roomMode, boolean isPresent, long newRoomId, int roomSource) {
        pullState = roomMode;
        super.onRoomChanged(roomMode, isPresent, newRoomId, roomSource);
    }

    public GameOverlayCallback getProfileListener() {
        return profileListener;
    }

    /**
     * Overridable factory for the gift bar; the anonymous subclass pins the orientation value and
     * supplies a SimpleRoomInfoView as its guide presenter.
     */
    public BaseRoomPanel createGiftBar(View parent, OverlayLifecycle lifecycle, Context context) {
        return new BaseRoomPanel(parent, lifecycle, context) {
            @Override
            public int getOrientation() {
                return 2;
            }

            @Override
            public GuideCallback createPresenter() {
                return new SimpleRoomInfoView();
            }
        };
    }

    public GuestRoomRankManager createAnchorPanel() {
        return new GuestRoomRankManager(rootView, getRoom(), rankPanelCallback, this) {
            @Override
            public int getOrientation() {
                return 2;
            }
        };
    }

    /**
     * Overridable; the default view holder reports panel visibility changes to bannerListener.
     */
    public SimpleRoomPanel createVideoView(View parent) {
        return new ArtistTabHolder(parent, bannerListener);
    }

    /**
     * Stops the loading animation that onInitView and onVideoLoadingStart start.
     */
    @Override
    public void onFinishView() {
        DebugLogger.debug(TAG, "onPullSuccess");
        loadingView.stopLoading();
    }

    @Override
    public void onInitView() {
        loadingView.startLoading();
        videoPlayer.hideNoVideo();
    }

    /**
     * Takes the group manager offline and hides the presenter. The shared offline flag is raised
     * only if the fragment was on screen at that moment.
     */
    @Override
    public void onRoomHidden() {
        HoriGroupManager.getInstance().offline();
        getPresenter().onHide();
        if (isShown()) {
            sOffline = true;
        }
    }

    /**
     * The family id is narrowed to int for the extra, so ids above Integer.MAX_VALUE wrap; for
     * example, 2147483648 is sent as -2147483648. A missing activity class is only printed.
     */
    public final void openFamilyInfo(long familyId) {
        try {
            Class<?> startClass = Class.forName("com.galmeto.meshow.family.FamilyInfoActivity");
            Intent intent = new Intent(getRoom(), startClass);
            Bundle bundle = new Bundle();
            bundle.putInt("familyId", (int) familyId);
            intent.putExtras(bundle);
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Coming back on screen closes a program-change prompt left showing and clears the shared
     * offline flag.
     */
    @Override
    public void onRoomShown() {
        HoriGroupManager.getInstance().online();

        if (programDialog != null && programDialog.isShowing()) {
            programDialog.dismiss();
        }

        sOffline = false;
    }

    public void onOpenEvent() {
        StatRemarkReporter.insertRemarkPairs("300", "30019", "roomId", "" + Global.currentRoomId);
        anchorPanel.showFloatPop();
    }

    public void onVideoLoadingStart() {
        DebugLogger.verbose("roomlog", "Video loading start");
        loadingView.startLoading();
        videoPlayer.hideNoVideo();
    }


    /**
     * Refreshes only the balance line and the accept label of an invite dialog that is already
     * showing. The enough-money test is strict: with price 500, a balance of 501 shows accept and
     * a balance of 500 shows recharge.
     */
    public final void refreshVipInviteDialog() {
        if (inviteVipView != null && vipInviteDialog != null && vipInviteDialog.isShowing()) {
            TextView vipOver = inviteVipView.findViewById(R.id.over_money);
            TextView accept = inviteVipView.findViewById(R.id.accept);
            TextView noMoney = inviteVipView.findViewById(R.id.not_enough_money);
            noMoney.setVisibility(View.GONE);
            if (vipInviteInfo != null) {
                vipOver.setText(getRoom().getString(R.string.kk_room_be_invited_vip_over, Util
                        .formatCountAlt(UserConfig.getInstance().getMoney())));
                boolean isEnough = UserConfig.getInstance().getMoney() > vipInviteInfo.getPrice() ? true : false;
                if (isEnough) {
                    noMoney.setVisibility(View.GONE);
                    accept.setText(getRoom().getString(R.string.kk_room_be_invited_vip_accept));
                } else {
                    noMoney.setVisibility(View.VISIBLE);
                    accept.setText(getRoom().getString(R.string.kk_room_be_invited_vip_recharge));
                }
            }
        }
    }

    @Override
    public void onLandscapeChanged(boolean isLandscape) {
        DebugLogger.verbose("roomlog", "onSystemUiAutoVisibility " + isLandscape);
    }

    @Override
    public void onPreviewChanged(boolean isPreview) {
        DebugLogger.verbose("roomlog", "onSystemUiVisibility " + isPreview);
    }

    @Override
    public void onHide() {
        HoriGroupManager.getInstance().onConnect();
    }

    @Override
    public void onShow() {
        HoriGroupManager.getInstance().onDisconnect();
    }

    public final void resetState() {
        onDialogsCleared();
    }

    /**
     * Returns early without invite data or when the activity is finishing. The dialog and its view
     * are created once and reused, and their contents and click handlers are rebound on every
     * call. Cancel and outside touch are disabled, so the dialog closes only through its own
     * buttons.
     */
    public final void showVipInviteDialog() {
        if (vipInviteInfo == null || getRoom().isFinishing()) {
            return;
        }

        if (vipInviteDialog == null) {
            vipInviteDialog = new Dialog(getRoom(), R.style.Theme_KKDialog);
        }
        vipInviteDialog.setCanceledOnTouchOutside(false);
        vipInviteDialog.setCancelable(false);
        if (inviteVipView == null) {
            inviteVipView = LayoutInflater.from(getRoom().getBaseContext()).inflate(
                    R.layout.kk_room_be_invited_vip_dialog, null);
        }

        TextView name = inviteVipView.findViewById(R.id.name);
        ImageView img = inviteVipView.findViewById(R.id.vip_img);
        TextView time = inviteVipView.findViewById(R.id.vip_time);
        TextView money = inviteVipView.findViewById(R.id.vip_money);
        TextView vipOver = inviteVipView.findViewById(R.id.over_money);
        TextView noMoney = inviteVipView.findViewById(R.id.not_enough_money);
        TextView refuse = inviteVipView.findViewById(R.id.refuse);
        TextView accept = inviteVipView.findViewById(R.id.accept);
        noMoney.setVisibility(View.GONE);
        if (vipInviteInfo != null) {
            name.setText(Html.fromHtml(getRoom().getString(R.string.kk_room_be_invited_vip_name, vipInviteInfo.getName())));

            // Glide is given the application context, so the icon load is tied to the application
            // rather than to this fragment.
            Glide.with(getContext().getApplicationContext()).load(vipInviteInfo.getIconUrl()).into(img);
            time.setText(getRoom().getString(R.string.kk_room_be_invited_vip_name_time, String.valueOf(vipInviteInfo.getType())));
            money.setText(Html.fromHtml(getRoom().getString(R.string.kk_room_be_invited_vip_money, Util
                    .formatCountAlt(vipInviteInfo.getPrice()))));
            vipOver.setText(getRoom().getString(R.string.kk_room_be_invited_vip_over, Util
                    .formatCountAlt(UserConfig.getInstance().getMoney())));
            boolean isEnough = UserConfig.getInstance().getMoney() > vipInviteInfo.getPrice() ? true : false;
            if (isEnough) {
                noMoney.setVisibility(View.GONE);
                accept.setText(getRoom().getString(R.string.kk_room_be_invited_vip_accept));
            } else {
                noMoney.setVisibility(View.VISIBLE);
                accept.setText(getRoom().getString(R.string.kk_room_be_invited_vip_recharge));
            }
        }

        // Refuse reports the invite result to the presenter with status 1, then closes the dialog.
        // onMessage later sends status 2 or 3 under the same code after a purchase succeeds or
        // fails.
        refuse.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each click is bracketed by the instrumentation enter and exit calls, and every
                // return path calls exit first.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (getVipInvite(BaseMeshowHoriFragment.this) == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                presenter.onMessage(RoomRequestBuilder.buildPropResult(10010315, 1, vipInviteInfo.getExpireTime(), vipInviteInfo.getIconUrl()));
                getVipInviteDialog(BaseMeshowHoriFragment.this).dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        }));

        // The purchase test here is >=, so a balance of 500 against a price of 500 buys. A
        // purchase sends the request, closes the invite and shows loadingDialog, which the
        // 10005010 branch of onMessage dismisses. With too little money and a login, only
        // Util.isAllowed is consulted.
        accept.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (vipInviteInfo == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                boolean isEnough = UserConfig.getInstance().getMoney() >= vipInviteInfo.getPrice() ? true : false;
                if (isEnough) {
                    HttpManager.getInstance().buyVip(vipInviteInfo.getLevel(), vipInviteInfo.getType(),
                            getRoomId(), vipInviteInfo.getPrice());
                    vipInviteDialog.dismiss();
                    loadingDialog.setMessage(formatCount(R.string.kk_room_invited_buy_ing));
                    loadingDialog.show();
                } else if (!checkLoginOrPrompt()) {
                    if (!Util.isAllowed(getRoom(), getRoomId())) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }

                }
                NBSActionInstrumentation.onClickEventExit();
            }
        }));

        vipInviteDialog.setContentView(inviteVipView);
        vipInviteDialog.show();
    }

    /**
     * A new input popup is built on every call and attached to the shared popupManager. The
     * soft-input mode comes from the popup's gravity before it is shown at the bottom. Its release
     * listener restores the top bar hidden by recordListener.onAction.
     */
    public final void showDanmakuChat() {
        String tag = TAG;
        DebugLogger.warn(tag, "showDanmakuChatView");
        DanmuInputPopup chatPopup = new DanmuInputPopup(getRoom(), danmaChatListener);
        chatPopup.setReleaseListener(new DanmuInputPopup.ReleaseListener() {

            @Override
            public void onRelease() {
                tabBar.showBar();

            }
        });

        popupManager.attachHost(chatPopup);
        DebugLogger.warn(tag, "softInputMode = " + chatPopup.getPopupGravity());
        popupManager.setSoftInputMode(chatPopup.getPopupGravity());
        popupManager.showAtGravity(Gravity.BOTTOM);
    }

    /**
     * 进入节目提示
     */
    public final void showProgramDialog(final ProgRoomChangeParser hint) {
        // Nothing is shown without a hint or while the activity finishes. Nothing is shown either
        // when the hint's actor is the host of the current room, since the user is already there.
        if (hint == null || getRoom().isFinishing()) {
            return;
        }

        if (hint.upActorId == roomInfo.getUserId()) {
            return;
        }
        if (programDialog == null) {
            programDialog = new Dialog(getRoom(), R.style.Theme_KKDialog);
        }
        programDialog.setCanceledOnTouchOutside(false);
        programDialog.setCancelable(false);
        if (programDialogView == null) {
            programDialogView = LayoutInflater.from(getRoom().getBaseContext()).inflate(
                    R.layout.kk_room_goto_program_dialog, null);
        }

        CircleImageView actorPhoto = programDialogView.findViewById(R.id.anchor_head);
        TextView actorName = programDialogView.findViewById(R.id.anchor_name);
        TextView progName = programDialogView.findViewById(R.id.program_room);
        TextView leaveBtn = programDialogView.findViewById(R.id.leave_btn);
        TextView gotoBtn = programDialogView.findViewById(R.id.goto_btn);

        String nickname = hint.roomName;
        if (nickname != null) {
            // The room name is shortened with Util.truncateText to 15 before formatting.
            progName.setText(Util.getFormattedString(R.string.kk_room_goto_program_room, Util
                    .truncateText(nickname, 15)));
        }

        if (roomInfo != null) {
            // The dialog view is reused across calls, so the placeholder is set before the Glide
            // load to avoid briefly showing the previous portrait.
            actorPhoto.setImageResource(R.drawable.icon_head_error);
            Glide.with(getContext().getApplicationContext()).load(roomInfo.getPortrait128Url())
                    .placeholder(R.drawable.icon_head_error)
                    .into(actorPhoto);
            actorName.setText(roomInfo.getNickName());
        }

        // Leave exits the current room; go opens the hint actor's room with its source and screen
        // type. Both close the dialog and record their own statistic.
        leaveBtn.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                getPresenter().onLeaveRoom();
                getProgramDialog(BaseMeshowHoriFragment.this).dismiss();
                StatRemarkReporter.insertPageWithContext(getRoom(), "page_go_program_dialog", "program_dialog_leave_click");
                NBSActionInstrumentation.onClickEventExit();
            }
        }));

        gotoBtn.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                RoomUtil.openRoom(getRoom(), hint.upActorId, hint.upActorId, hint.roomSource, hint.screenType);
                getProgramDialog(BaseMeshowHoriFragment.this).dismiss();
                StatRemarkReporter.insertPageWithContext(getRoom(), "page_go_program_dialog", "program_dialog_go_click");
                NBSActionInstrumentation.onClickEventExit();
            }
        }));

        programDialog.setContentView(programDialogView);
        programDialog.show();
    }

    public final void showNickDialog(final Bundle data) {
        // Needs a bundle holding oldNickname and newNickname. Any earlier nickname dialog still
        // showing is closed before a new builder replaces it.
        if (data == null || getRoom().isFinishing()) {
            return;
        }

        if (vipDialogBuilder != null) {
            if (vipDialogBuilder.isShowing()) {
                vipDialogBuilder.dismiss();
            }
        }
        vipDialogBuilder = new CustomDialog.Builder(getRoom());
        vipDialogBuilder.setTitle(R.string.kk_room_invited_modify_nick_title);
        vipDialogBuilder.setMessage(buildNickChangeText(data));
        vipDialogBuilder.setPositiveButton(R.string.kk_room_invited_modify_nick_sure,
                new DialogInterface.OnClickListener() {

                    // Confirm sends a profile update that carries the new nickname with the
                    // current sex and city id, then shows loadingDialog. The 10005002 branch of
                    // onMessage dismisses it and reports the outcome.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UserProfile user = new UserProfile();
                        user.setNickName(data.getString("newNickname"));
                        user.setSex(UserConfig.getInstance().getSex());
                        user.setCityId(UserConfig.getInstance().getUserProfile().getCityId());
                        HttpManager.getInstance().updateMyProfile(user);
                        loadingDialog.setMessage(formatCount(R.string.kk_modifying_nickname));
                        loadingDialog.show();
                        dialog.dismiss();
                    }
                });
        vipDialogBuilder.setNegativeButton(R.string.kk_room_invited_buy_cancel,
                new DialogInterface.OnClickListener() {

                    // Decline closes the dialog and reports status 1 under the nickname code;
                    // onMessage uses 2 for success and 3 for failure under that code.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        presenter.onMessage(RoomRequestBuilder.buildPropResult(10010318, 1, 0L, ""));
                    }
                }
        );
        vipDialogBuilder.setCancelable(Boolean.FALSE);
        vipDialogBuilder.create().show();
    }

    /**
     * Same flow as onIndexChanged: skipped while the keyboard is up, the self id shows the stored
     * self member, and any other id is fetched asynchronously and shown through mainHandler.
     */
    public void showUserCardById(final long userId) {
        if (isKeyboardShowing())
            return;
        if (UserConfig.getInstance().isSelfUserId(userId)) {
            showUserCard(UserConfig.getInstance().getSelfMember());
        } else {
            MemberRequestQueue.enqueueMember(new MemberRequestQueue.PendingMember(userId), new MemberRequestQueue.MemberCallback() {

                @Override
                public void onMemberLoaded(final RoomMember member) {
                    mainHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            showUserCard(member);
                        }
                    });
                }
            });
        }
    }

    /**
     * Records the card statistic and shows the profile with the fragment's sourceType; the user's
     * own card and other users' cards take the same call.
     */
    public void showUserCard(UserProfile member) {
        StatRemarkReporter.insertRemarkPairs("300", "30011", "roomId", "" + Global.currentRoomId);
        if (member.getUserId() == getRoomId()) {
            userCard.showProfile(member, sourceType, -1, false);
        } else {
            userCard.showProfile(member, sourceType, -1, false);
        }
    }

    /**
     * Picks the shop page by type: 0 gives VIP, 2 gives guard, and any other value gives car. For
     * example, openShop(1001, 2) loads the guard URL followed by ?fromRoom=1001. The method
     * returns silently when no webview intent is available, and it starts with request code 56.
     */
    public void openShop(long roomId, int type) {
        Intent intent = Util.getWebviewIntent(getRoom());
        if (intent == null) {
            return;
        }

        if (type == 0) {
            intent.putExtra("url", MeshowServerConfig.KK_SHOP_BUY_VIP_GO.value()
                    + "?fromRoom=" + roomId);
        } else if (2 == type) {
            intent.putExtra("url", MeshowServerConfig.KK_SHOP_GUARD_URL.value()
                    + "?fromRoom=" + roomId);
        } else {
            intent.putExtra("url", MeshowServerConfig.KK_SHOP_CAR_URL.value()
                    + "?fromRoom=" + roomId);
        }
        intent.putExtra("title", formatCount(R.string.kk_kktv_shop_title));
        intent.putExtra("roomId", roomId);
        startActivityForResult(intent, 56);

    }

    /**
     * Writes into roomInfo, which must already be set; onRefresh assigns it.
     */
    public final void setActorLevel(int level) {
        roomInfo.actorLevel = level;

    }

    @Override
    public void onResult(final AbstractParser parser) throws Exception {
        if (parser instanceof ExtraValueParser) {
            switch (parser.getType()) {
                // Type 2043 carries an AppMessage that is handled on the main handler. Result code
                // 64 becomes RESULT_OK with action, user id, name and mystery-flag extras;
                // getStringHParam must then hold a decimal number for Long.valueOf. Any other code
                // passes getIntLParam as the result with no data.
                case 2043:
                    final AppMessage message = (AppMessage) ((ExtraValueParser) parser).lookup("AppMessage");
                    mainHandler.post(new Runnable() {


                        @Override
                        public void run() {
                            if (message.getResultCode() == 64L) {
                                Intent data = new Intent();
                                data.putExtra("action", message.getIntLParam());
                                data.putExtra("userid", Long.valueOf(message.getStringHParam()));
                                data.putExtra("name", message.getStringLParam());
                                data.putExtra("ismys", (Boolean) message.getData());
                                HoriGroupManager.getInstance().onActivityResult((int) message.getResultCode(), Activity.RESULT_OK, data);
                            } else {
                                HoriGroupManager.getInstance().onActivityResult((int) message.getResultCode(), message.getIntLParam(), null);
                            }
                        }
                    });
                    break;
                // Handled the same way as message 40000025 in onMessage: the presenter refreshes,
                // then onShow runs.
                case -65495:
                    getPresenter().onRefresh();
                    onShow();
                    break;
                default:
                    break;
            }
        } else if (parser instanceof FollowFansParser) {
            if (parser.isSuccess()) {
                long followId = ((FollowFansParser) parser).getFollowId();
                HoriGroupManager.getInstance().onNetworkChanged(true, followId);
            }
        } else if (parser instanceof FollowCountParser) {
            if (parser.isSuccess()) {
                long followerId = ((FollowCountParser) parser).getUserId();
                HoriGroupManager.getInstance().onNetworkChanged(false, followerId);
            }
        }
    }

    /**
     * After the base refresh, the room info is taken from the room and announced to the group
     * manager before the pending tasks run. The loop reads size on each pass, so tasks added while
     * it runs are also executed.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        roomInfo = getRoom().getRoomInfo();
        HoriGroupManager.getInstance().onNewRoom(roomInfo);
        for (int i = 0; i < pendingTasks2.size(); i++) {
            pendingTasks2.get(i).execute();
        }
    }

    /**
     * toUserId is unboxed, so a null argument throws before any task is submitted.
     */
    public void openVipRoom(Long toUserId) {
        GetUserTask task = new GetUserTask(getRoom(), toUserId.longValue());
        HttpTaskManager.getInstance().submitDefault(task);
    }

    public boolean isKeyboardShowing() {

        return keyboardShowing;
    }

    public boolean checkLoginOrPrompt() {
        return checkLogin(true);
    }

    /**
     * Returns false when the user is not a visitor and has a token; otherwise it returns true,
     * after opening the login screen when showDialog is set. Callers treat true as blocked, for
     * example checkLoginOrPrompt followed by return.
     */
    public boolean checkLogin(boolean showDialog) {
        if (!UserConfig.getInstance().isVisitor() && UserConfig.getInstance()
                .getToken() != null) {
            return false;
        }
        if (showDialog) {
            Util.openLogin(getRoom());
        }
        return true;
    }

    public View findChildView(int resId) {
        return rootView.findViewById(resId);
    }

    @Override
    public void onResume3() {
        DebugLogger.debug("videolog", "onVideoPrepareEnd");
        loadingView.stopLoading();
    }

    /**
     * Uses pendingId from the last handleRoomChange, which is 0 before any room change.
     */
    public void openNormalRoom(Long toUserId) {
        QueryTask task = new QueryTask(getRoom(), toUserId.longValue(), pendingId);
        HttpTaskManager.getInstance().submitDefault(task);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (viewReused) {
            return;
        }
        registrationKey = HttpCallbackManager.getInstance().registerWithKey(this, "BaseKKMeshowVertRoom");
        listenerKey = MessageCenter.getInstance().addListener(this);
        if (rootView == null) {
            return;
        }
        getRoom().addKeyboardListener(rootView, this);
        initProgressDialog();
        initModules();
        onVideoLoadingStart();
        notifyParentViewCreated();
    }

    /**
     * Returns true when it consumed the back press. The input panel hides its keyboard first. Then
     * a request-type room resets the presenter, and otherwise the group manager decides.
     */
    @Override
    public boolean onBackPressed(boolean animFinished) {
        if (inputPanel != null) {
            inputPanel.onKeyboardHide();
        }
        if (TypeEncoder.isRequest(getRoomFlags())) {
            getPresenter().onReset();
            return true;
        }
        if (HoriGroupManager.getInstance().onBackPressed(animFinished)) {
            return true;
        }

        return false;
    }


    /**
     * Called only when no root view exists yet; later onCreateView calls reuse the returned view.
     */
    public abstract View createView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.galmeto.meshow.room.UI.base.BaseMeshowHoriFragment", container);
        DebugLogger.verbose("roomlife", "BaseMeshow onCreateView");
        // A kept view still attached to its old parent must be removed first, because Android
        // refuses to add a view that already has a parent.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            viewReused = true;
            View reusedView = rootView;
            NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.galmeto.meshow.room.UI.base.BaseMeshowHoriFragment");
            return reusedView;
        } else {
            rootView = createView(inflater, container, savedInstanceState);
            View view = rootView;
            NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.galmeto.meshow.room.UI.base.BaseMeshowHoriFragment");
            return view;
        }
    }

    /**
     * The group is released with the same shifted flags initGroup used, so the two calls match;
     * for example, flags 13 (binary 1101) give group 3. Unregistering is guarded by
     * registrationKey, which is then nulled, so a later destroy skips it. Showing dialogs are
     * dismissed so their windows are not left attached to a dying activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getRoom() != null)
            getRoom().removeKeyboardListener(this);
        int roomFlags = getRoomFlags();
        HoriGroupManager.uninitGroup(roomFlags >> 2);
        if (registrationKey != null) {
            HttpCallbackManager.getInstance().unregisterByKey(registrationKey);
            MessageCenter.getInstance().removeListener(listenerKey);
            registrationKey = null;
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }

        if (vipInviteDialog != null && vipInviteDialog.isShowing()) {
            vipInviteDialog.dismiss();
        }

        if (vipDialogBuilder != null && vipDialogBuilder.isShowing()) {
            vipDialogBuilder.dismiss();

        }

        if (pendingDialog != null && pendingDialog.isShowing()) {
            pendingDialog.dismiss();
        }

        sOffline = false;
    }

    @Override
    public void onExitRoom() {
        super.onExitRoom();
        // Clears queued member-card and dialog refresh posts before the group manager handles the
        // exit.
        mainHandler.removeCallbacksAndMessages(null);
        HoriGroupManager.getInstance().onExitRoom();
    }

    @Override
    public void onKeyboardHide() {
        // Repeated hide notifications are ignored once the flag is already false.
        if (!keyboardShowing) {
            return;
        }
        keyboardShowing = false;
        DebugLogger.verbose("roomlog", "onKeyboardHide");
    }

    @Override
    public void onKeyboardShown(int keyboardHeight) {
        keyboardShowing = true;
        DebugLogger.verbose("roomlog", "onKeyboardShown");
    }

    /**
     * paused is set after the base pause, and the group manager is told in the same order on
     * resume.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), this.isVisible());
        super.onPause();
        paused = true;
        HoriGroupManager.getInstance().onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.galmeto.meshow.room.UI.base.BaseMeshowHoriFragment");
        super.onResume();
        paused = false;
        HoriGroupManager.getInstance().onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.galmeto.meshow.room.UI.base.BaseMeshowHoriFragment");
    }

    @Override
    public void onShown(boolean shown) {
        super.onShown(shown);
        if (!shownOnce && shown) {
            shownOnce = true;
        } else {
            shownOnce = false;
        }

        // Every shown change is forwarded to the group manager after the base class handles it.
        HoriGroupManager.getInstance().onShown(shown);
    }

    public void handleUserId(long userId) {
    }

    /**
     * The room value (the host's income) changed; the fragments that show it override this.
     */
    public void onRoomUpdate(long value) {
    }

    @Override
    public void onTicketClicked() {
    }

    @Override
    public void onScreenClicked() {
    }

    @Override
    public void onClearCache() {
    }

    @Override
    public void onFocusChanged() {
    }

    @Override
    public void onKeyboardShow() {
    }

    @Override
    public void onLayoutChanged() {
    }

    @Override
    public void onSync() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instrumentation calls bracket the base lifecycle call so the session records its
        // start and end.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.galmeto.meshow.room.UI.base.BaseMeshowHoriFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.galmeto.meshow.room.UI.base.BaseMeshowHoriFragment");
    }

    public final void onDialogsCleared() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * The message is the old-name label, the old nickname, a newline and the new-name label,
     * followed by the new nickname. Only that last part gets the orange span: if the prefix is 20
     * characters and the new name is Bob, the span covers 20 to 23. A missing newNickname is
     * concatenated as the text null. Exceptions from the color lookup are printed and the
     * uncolored text is returned.
     */
    public final CharSequence buildNickChangeText(Bundle data) {
        if (data == null) {
            return "";
        }
        String nickText = formatCount(R.string.kk_room_invited_modify_nick_old)
                + data.getString("oldNickname")
                + "\n" + formatCount(R.string.kk_room_invited_modify_nick_new);
        String newNickname = data.getString("newNickname");
        SpannableStringBuilder builder = new SpannableStringBuilder(nickText + newNickname);
        try {
            builder.setSpan(
                    new ForegroundColorSpan(ResourceUtils.getColor(R.color.kk_ff8400)),
                    nickText.length(),
                    (nickText + newNickname).length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder;
    }

    /**
     * The intent must carry extras, or getLong fails on the null bundle. roomId is preferred and
     * userId is used when it is absent. Screen type defaults to 2 and room source to 9 when not
     * given.
     */
    public RoomInfo parseRoomInfo(Intent intent) {
        Bundle args = intent.getExtras();
        long id = args.getLong("roomId", -1L);
        if (id == -1L) {
            id = args.getLong("userId", -1L);
        }
        RoomInfo roomInfo = new RoomInfo();
        roomInfo.setUserId(id);
        roomInfo.setStreamType(args.getInt("screenType", 2));
        roomInfo.setRoomSource(args.getInt("roomSource", 9));
        return roomInfo;
    }

    @Override
    public void onNewIntent2(Intent intent, boolean isNewRoom) {
        // Only a new room goes through handleRoomChange; the group manager gets the parsed room
        // info on every new intent.
        if (isNewRoom) {
            handleRoomChange(intent);
        }
        DebugLogger.verbose("roomlog", "onNewIntent()");
        RoomInfo roomInfo = parseRoomInfo(intent);
        HoriGroupManager.getInstance().beforeNewRoom(roomInfo);
    }

    public View getRootView() {
        return rootView;
    }

    @Override
    public void onMessage(final AppMessage event) {
        switch (event.getMessageType()) {
            // For these five types the result code is read and nothing else happens.
            case 10082:
            case 10083:
            case 10084:
            case 10085:
            case 10086:
                event.getResultCode();
                break;
            // On success the open invite dialog's balance and accept label are refreshed through
            // mainHandler. When mainHandler is already null after onDestroy, nothing is posted.
            case 10091:
            case 10005017:
                if (event.getResultCode() == 0L) {
                    if (vipInviteDialog != null && inviteVipView != null && vipInviteDialog.isShowing()) {
                        if (mainHandler != null) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    refreshVipInviteFor(BaseMeshowHoriFragment.this);
                                }
                            });
                        }
                    }
                }
                break;
            // The nickname update result is handled only while this room is the top activity.
            // Success reports status 2 and refreshes the presenter; failure reports status 3 and
            // shows the server error text.
            case 10005002:
                if (!Util.isTopActivity(getRoom()))
                    return;

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (event.getResultCode() == 0L) {
                    presenter.onMessage(
                            RoomRequestBuilder.buildPropResult(10010318, 2, 0L, ""));

                    if (presenter != null)
                        presenter.onRefresh();

                } else {
                    presenter.onMessage(
                            RoomRequestBuilder.buildPropResult(10010318, 3, 0L, ""));
                    Util.showToastOnMain(ErrorCodes.getErrorMessage(event.getResultCode()));
                }

                break;
            // The VIP purchase result reports status 2 or 3 with the invite's expiry and icon, so
            // vipInviteInfo must still be set. Failure code 5100105 gets its own toast.
            case 10005010:
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
                if (event.getResultCode() == 0L) {
                    presenter.onMessage(
                            RoomRequestBuilder.buildPropResult(10010315, 2,
                                    vipInviteInfo.getExpireTime(), vipInviteInfo.getIconUrl()));
                    Util.showToastFromRes(getRoom(), R.string.kk_room_be_invited_vip_success);
                } else {
                    presenter.onMessage(
                            RoomRequestBuilder.buildPropResult(10010315, 3, vipInviteInfo
                                    .getExpireTime(), vipInviteInfo.getIconUrl()));
                    if (event.getResultCode() == 5100105L) {
                        Util.showToastFromRes(getRoom(), R.string.kk_room_be_invited_vip_failed_need_not);
                    } else {
                        Util.showToastFromRes(getRoom(), R.string.kk_room_be_invited_vip_failed);
                    }

                }
                break;
            // A reported balance only raises the stored money and never lowers it: stored 300 and
            // reported 500 stores 500, while reported 200 keeps 300. A non-numeric value is logged
            // and ignored.
            case 10005030:
                if (event.getResultCode() == 0L && !TextUtils.isEmpty(event.getStringHParam())) {
                    try {
                        if (vipInviteDialog != null && inviteVipView != null && vipInviteDialog.isShowing()) {
                            long balance = Long.parseLong(event.getStringHParam());
                            if (UserConfig.getInstance().getMoney() < balance) {
                                UserConfig.getInstance().setMoney(balance);
                            }
                            if (mainHandler != null) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshVipInviteFor(BaseMeshowHoriFragment.this);
                                    }
                                });
                            }
                        }
                    } catch (NumberFormatException e) {
                        DebugLogger.info(TAG, e.getMessage());
                    }
                }
                break;
            // Handled the same way as parser type -65495 in onResult.
            case 40000025:
                getPresenter().onRefresh();
                onShow();
                break;
            default:
                break;
        }


    }

    public void initModules() {
        // ADJUST_NOTHING stops the window from resizing when the keyboard opens, leaving panels to
        // react through the keyboard callbacks.
        getRoom().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // The group id is the room flags shifted right by two, the same value onDestroy passes to
        // uninitGroup.
        HoriGroupManager.initGroup(getRoomFlags() >> 2);
        roomEngine = createRoomEngine();
        videoView = createVideoView(rootView);
        chatController = new DanmuPanel(getRoom(), rootView, recordListener) {

            @Override
            public int getOrientation() {
                return 2;
            }
        };
        // popupManager must exist before createInputPanel, CashBagPopManager and
        // ProfileCardController below, since each receives it at construction.
        popupManager = new GiftPopupController(findChildView(R.id.room_root));
        giftBar = createGiftBar(rootView, lifecycleListener, getRoom());
        inputPanel = createInputPanel();
        panelManager = new CashBagPopManager(getRoom(), rootView, popupManager, createMicCallback()) {
            @Override
            public int getOrientation() {
                return 2;
            }
        };
        errorManager = new RoomErrorManager(this, errorListener) {
            @Override
            public int getOrientation() {
                return 2;
            }
        };
        pendingDialogPanel = new GiftPlayController(getRoom(), rootView, activeChecker) {
            @Override
            public int getOrientation() {
                return 2;
            }
        };
        loadingView = new PkMatchingLoader(rootView) {
            @Override
            public int getOrientation() {
                return 2;
            }
        };
        anchorPanel = createAnchorPanel();
        pendingMask = new RoomAlertHandler(this) {

            @Override
            public int getOrientation() {
                return 2;
            }
        };
        // createVideoPlayer reads rootView and mediaListener, both available at this point.
        videoPlayer = createVideoPlayer();
        // The card receives roomInfo as it is at this moment, along with the overridable action
        // listener and followListener.
        userCard = new ProfileCardController(getRoom(), null, getActionListener(), followListener, roomInfo, popupManager) {
            @Override
            public int getOrientation() {
                return 2;
            }
        };
        danmaManager = new DanmaManager(getRoom(), (DanmakuView) rootView.findViewById(R.id.sv_danmaku)) {
            @Override
            public int getOrientation() {
                return 2;
            }
        };
        tabBar = new TopBarController(getRoom(), rootView) {
            @Override
            public int getOrientation() {
                return 2;
            }
        };
        runwayRankBar = new RunwayRankBar(getRoom(), rootView, getRoomId(), getRoomMode(), rankPanelCallback);
        shopPanel = new ClickableBarView(getRoom(), rootView, clickCallback) {
            @Override
            public int getOrientation() {
                return 2;
            }

        };

        // Runs after every module exists, so work queued in the group manager can reach them.
        HoriGroupManager.getInstance().flushPending();
    }

    public boolean handleRoomChange(Intent intent) {
        // Compares the current has-token state with the stored one. If neither the login nor the
        // room id changed, nothing happens and false is returned.
        boolean loginStatusChanged = !TextUtils.isEmpty(UserConfig.getInstance().getToken()) != wasLoggedIn;
        if (!loginStatusChanged && getRoomId() == lastUserId) {
            // Ignore if we are already in the same room
            return false;
        }

        // A login change inside the same room refreshes the presenter. For example, with
        // wasLoggedIn false, a token now present and room 888 equal to lastUserId, the presenter
        // refreshes, then the state below is updated and true is returned.
        if (loginStatusChanged) {
            if (getRoomId() == lastUserId) {
                getPresenter().onRefresh();
            }
        }

        lastUserId = getRoomId();
        pendingId = getRoomId();

        wasLoggedIn = !TextUtils.isEmpty(UserConfig.getInstance().getToken());

        if (danmaManager != null) {
            danmaManager.reset();
        }
        return true;
    }

    @Override
    public RoomUiExtCallback createPresenter() {
        return new RoomFragmentController(this);
    }

    public RoomMemberMenuPopup.MenuActionListener getActionListener() {
        return actionListener;
    }

    /**
     * Shared by the purchase and nickname flows. Touching outside does not cancel it, but a cancel
     * such as back closes the whole activity.
     */
    public final void initProgressDialog() {
        loadingDialog = new CustomProgressDialog(getRoom());
        loadingDialog.setMessage(formatCount(R.string.kk_loading));
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                getRoom().finish();
            }
        });
    }

    /**
     * Called first in initModules; its result is stored in roomEngine before any other module is
     * built.
     */
    public abstract T createRoomEngine();
}
