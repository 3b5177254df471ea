package com.galmeto.meshow.room.UI.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.okhttp.bean.QuickChatBean;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.struct.CashBagDetailBean;
import com.galmeto.kkcommon.struct.PasterInfo;
import com.galmeto.kkcommon.struct.RoomGameInfo;
import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.widget.CustomDialog;
import com.galmeto.kkcommon.widget.CustomProgressDialog;
import com.galmeto.kkroom.RoomUtil;
import com.galmeto.kkroom.room.BaseKKFragment;
import com.galmeto.kkroom.room.BaseKKRoom;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.vert.MeshowVertFragment;
import com.galmeto.meshow.room.UI.vert.mgr.EntranceDownloadManager;
import com.galmeto.meshow.room.UI.vert.mgr.RoomActivityManager;
import com.galmeto.meshow.room.UI.vert.mgr.RoomErrorManager;
import com.galmeto.meshow.room.UI.vert.mgr.RunwayManager;

import app.callback.QuadTuple;
import app.chat.message.HornMessageItem;
import app.chat.emo.ChatBubbleStyle;
import app.common.TypeEncoder;
import app.common.util.MemberRequestQueue;
import app.common.util.RoomUiExtCallback;
import app.http.parser.AbstractParser;
import app.http.parser.FollowCountParser;
import app.http.parser.FollowFansParser;
import app.http.request.HttpCallbackManager;
import app.http.request.ResultCallback;
import app.net.ApiRequests;
import app.http.request.HttpTaskManager;
import app.http.task.GetUserTask;
import app.http.task.QueryTask;
import app.message.CustomEvent;
import app.message.EventBus;
import app.resource.ReportInfo;
import app.resource.Emoticon;
import app.room.cashbag.CashBagRoomController;
import app.room.cashbag.DelayCashBagPresenter;
import app.room.guide.SimpleRoomInfoView;
import app.room.message.dispatch.RoomRequestBuilder;
import app.room.model.CarDetail;
import app.room.overlay.ActiveChecker;
import app.room.overlay.BaseRoomPanel;
import app.room.overlay.BottomBarActions;
import app.room.overlay.BottomBarView;
import app.room.overlay.BottomLineOverlay;
import app.room.overlay.CashBagCallback;
import app.room.overlay.EdictDanmaView;
import app.room.overlay.EmoLayoutListener;
import app.room.overlay.EmoticonManager;
import app.room.overlay.FlutterManager;
import app.room.overlay.PkMatchingLoader;
import app.room.overlay.GameOverlayCallback;
import app.room.overlay.GiftGuideListener;
import app.room.overlay.GiftPlayController;
import app.room.overlay.GiftPopOverlay;
import app.room.overlay.GuestRoomRankManager;
import app.room.overlay.H5GameOverlay;
import app.room.overlay.MemberCallback;
import app.room.overlay.NoVideoController;
import app.room.overlay.NoblePinTopManager;
import app.room.overlay.OverlayCallback;
import app.room.overlay.OverlayLifecycle;
import app.room.overlay.PanelCallback;
import app.room.overlay.RankPanelCallback;
import app.room.overlay.ProfileCardController;
import app.room.overlay.QuickChatFlowManager;
import app.room.overlay.RoomAlertHandler;
import app.room.overlay.RoomBannerManager;
import app.room.overlay.GiftPopupManager;
import app.room.overlay.PinMessageHandler;
import app.room.overlay.RoomCarListController;
import app.room.overlay.RoomChatPanel;
import app.room.overlay.RoomControlCallback;
import app.room.overlay.RoomDanmaListener;
import app.room.overlay.RoomMenuController;
import app.room.overlay.RoomNodeListener;
import app.room.overlay.RoomPanelCallback;
import app.room.overlay.RoomRequestSender;
import app.room.overlay.ScreenRecordManager;
import app.room.overlay.SimpleRoomPanel;
import app.room.overlay.SuperHotController;
import app.room.overlay.SuperPopularStateListener;
import app.room.overlay.SvgaManager;
import app.room.overlay.TextCallback;
import app.room.overlay.TextStateListener;
import app.room.overlay.ThreeStepCallback;
import app.room.overlay.VerticalPanelManager;
import app.room.overlay.VideoCoverOverlay;
import app.room.overlay.VisibilityListener;
import app.room.overlay.touch.RoomTouchManager;
import app.room.popup.GiftPopupController;
import app.room.popup.RoomMemberMenuPopup;
import app.room.task.BarrageSendTask;
import app.chat.PrizeDraw;
import app.popup.RoomPopupManager;
import app.socket.message.RoomListener;
import app.user.UserConfig;
import app.util2.RouterUtils;
import app.util3.DebugLogger;
import app.util3.ResourceUtils;
import app.util3.Util;
import app.room.parser.ProgRoomChangeParser;
import app.error2.RoomDialogs;
import app.socket.message.MessageFactory;
import app.room.overlay.CashBagPopManager;
import app.room.overlay.PopupController;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the portrait room fragments (MeshowVertFragment, MeshowProgramFragment, MicVertFragment,
 * GuestVertFragment), beside BaseMeshowHoriFragment for landscape. T is the fragment's bottom
 * presenter. It inflates the subclass's content view, builds the room's overlays in initViews
 * (each joins VerticalPanelManager, the portrait RoomEventDispatcher, as it is built) and hands
 * the room socket's events to them through VertEventListener.
 */
public abstract class BaseMeshowVertFragment<T extends BottomLineOverlay> extends BaseKKFragment<RoomUiExtCallback, BaseKKRoom>
        implements BaseActivity.KeyboardListener {

    /** Told when the user uses the prop offered by the pin success popup. */
    public interface Listener {
        void onUseProp();
    }

    /** What the room's overlays and popups ask of the fragment. */
    public interface RoomEventListener {
        /** Opens the card of the user with this id. */
        void onUserClick(long userId);

        /** Reloads the room's state (after a gift pop, a pin or a web page closes). */
        void onRefresh();
    }

    /** The H5 game layer's listener; refreshes the room after a pin. */
    public interface PinResultListener extends RoomEventListener {
    }

    /** A guide action for a room with no member panel action of its own (GuestVertFragment). */
    public static abstract class NoMemberAction extends MeshowVertFragment.WeekStarAction {
        public NoMemberAction(ThreeStepCallback callback) {
            super(callback);
        }
    }

    public static final String TAG = "BaseMeshowVertFragment";

    /** Cleared by onDestroy; posts from socket threads land here. */
    public Handler mainHandler = new Handler();
    /** The content view, handed to the overlays under the names their subclasses use. */
    public View rootView, sessionHolder, roomData, roomService;
    /** The loading dialog the menu and the gift overlays show. */
    public CustomProgressDialog menuDialog;
    public T bottomPresenter;
    /** The subclasses' cached socket listeners. */
    public RoomListener fragmentHelper, roomListener;
    public VertEventListener eventDispatcher;

    /** The header's buttons: exit leaves the room, share shares it, audience lists the viewers. */
    public ThreeStepCallback guideCallback = new ThreeStepCallback() {
        @Override
        public void onStarted() {
            getPresenter().onLeaveRoom();
        }

        @Override
        public void onCompleted() {
            onLoadData();
        }

        @Override
        public void onFailed() {
            if (barrageManager != null) {
                barrageManager.showRankList();
            }
        }
    };
    public ThreeStepCallback weekStarConfig = guideCallback, weekStar = guideCallback, dialogCallback = guideCallback;

    /** The game and wheel panel's callback; clicks are ignored while the user is signed out. */
    public GameOverlayCallback gameCallback = new GameOverlayCallback() {
        @Override
        public void onClose3() {
            if (roomMenuPanel != null) {
                roomMenuPanel.hidePanels();
            }
        }

        @Override
        public void onGameSelected(RoomGameInfo gameInfo) {
            if (webViewPanel != null && gameInfo != null) {
                webViewPanel.openGameUrl(gameInfo.gameUrl, true);
            }
        }

        @Override
        public void onShow() {
            if (roomMenuPanel != null) {
                roomMenuPanel.showWheelPanel(false);
            }
        }

        @Override
        public boolean isActive() {
            return checkLoginBlocked();
        }
    };

    public RoomTouchManager menuManager, liveRoomHelper, popupController;
    public RoomMenuController roomMenuPanel, menuHelper;
    public RoomErrorManager errorManager;
    public NoblePinTopManager barrageManager, noblePinTopManager;
    public int currentMode, identity, memberIdentity;
    public RoomChatPanel roomPanelManager, roomChatPanel;
    public GiftPopOverlay videoPanel, giftPopOverlay, roomController;
    public RunwayManager runwayManager, roomManager;
    public GuestRoomRankManager rankManager, micPanel;
    public BaseRoomPanel floatManager;
    public SimpleRoomPanel topPanel;
    public NoVideoController inviteManager;
    public RoomAlertHandler alertHandler;
    public RoomActivityManager activityManager;
    public SvgaManager svgaManager;
    public SuperHotController luckyPanel;
    public EntranceDownloadManager carEffectPlayer;
    public QuadTuple<Long, com.galmeto.kkcommon.shop.Car.NewSpecialEffectType, String, String> carEffectCallback;
    public ChatBubbleStyle.ItemEventListener guideListener, itemEventListener;
    public UserProfile userProfile;
    public RoomInfo roomInfo;
    public H5GameOverlay webViewPanel;
    public RoomBannerManager micRoomAdapter;
    public EdictDanmaView edictDanmaView;
    public EmoticonManager rightPanel;
    public GiftPlayController bottomPanel;
    public RoomCarListController rankPanel;
    public GiftPopupManager giftPopupManager;
    public PinMessageHandler pinMessageHandler;
    public BottomBarView bottomBar;
    public QuickChatFlowManager quickChatManager;
    public CashBagRoomController cashBagController;
    /** The player's loading animation (video_loading), as the landscape room's. */
    public PkMatchingLoader loadingView;
    public DelayCashBagPresenter delayCashBagPresenter;
    public CashBagPopManager cashBagPopManager;
    public RoomRequestSender requestSender = new RoomRequestSender();
    public ProfileCardController userCard;
    public RoomPopupManager roomEventListener;
    public RankPanelCallback reportManager, rankContainer;
    public ScreenRecordManager screenRecordManager;
    public FlutterManager flutterManager;
    /** The record dialog takes the menu's place. */
    public PanelCallback recordCallback = new PanelCallback() {
        @Override
        public void onShow() {
        }

        @Override
        public void onToggle(boolean isPanel) {
        }

        @Override
        public void onHide() {
            roomMenuPanel.hidePanels();
        }
    };
    public CarDetail vipInvite;
    public Dialog nickDialog;
    public boolean keyboardShowing;

    public abstract int getPanelState();

    public abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract T createPresenter2();

    @Override
    public RoomUiExtCallback createPresenter() {
        return new app.room.control.RoomFragmentController(this);
    }

    @Override
    public RoomListener createFragmentHelper() {
        if (eventDispatcher == null) {
            eventDispatcher = new VertEventListener(this);
        }
        return eventDispatcher;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = createContentView(inflater, container, savedInstanceState);
            sessionHolder = roomData = roomService = rootView;
        } else if (rootView.getParent() != null) {
            // A view kept from an earlier creation leaves its old parent first.
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (roomPanelManager == null) {
            getRoom().addKeyboardListener(rootView, this);
            EventBus.registerOnce(this);
            followKey = HttpCallbackManager.getInstance().register(followResults);
            initViews();
        }
        notifyParentViewCreated();
    }

    /**
     * Builds the overlays. Subclasses add theirs after calling super.
     */
    public void initViews() {
        initPresenterAndPanels();
        loadingView = new PkMatchingLoader(rootView);
        requestQuickChats();
    }

    /** The quick phrases (config chatQuickReview) reach the chat panel, which builds its row with its views, or now when they came first. */
    public void requestQuickChats() {
        ApiRequests.getInstance().requestQuickChats(new app.net.ResultCallback<QuickChatBean>() {
            @Override
            public void onResult(QuickChatBean bean) {
                if (roomChatPanel != null) {
                    roomChatPanel.onQuickChatList(bean.getValue());
                    if (roomChatPanel.isViewReady()) {
                        roomChatPanel.initQuickChat();
                    }
                }
            }

            @Override
            public void onError(long errorCode, String msg) {
            }
        });
    }

    /**
     * The overlays, in the order their constructors need each other. VerticalPanelManager takes
     * each one into this room type's group as it is built, and runs the queued room events at the
     * end.
     */
    public void initPresenterAndPanels() {
        VerticalPanelManager.initGroup(getRoomFlags() >> 2);
        userProfile = roomInfo = getRoomInfo();
        popupManager = new GiftPopupController(rootView);
        roomEventListener = popupManager;
        menuDialog = new CustomProgressDialog(getRoom());
        menuDialog.setMessage(formatCount(R.string.kk_loading));
        bottomPresenter = createPresenter2();
        errorManager = new RoomErrorManager(this, errorCallback);
        alertHandler = new RoomAlertHandler(this);
        activityManager = new RoomActivityManager(getRoom());
        guideListener = itemEventListener = createItemEventListener();
        roomPanelManager = roomChatPanel = createRoomPanelManager();
        roomPanelManager.setChatListener(chatCallback);
        barrageManager = noblePinTopManager = createBarrageManager();
        floatManager = createRoomInfoPanel(rootView, headerLifecycle, getRoom());
        topPanel = createTopPanel(rootView);
        videoPanel = giftPopOverlay = roomController = createGiftPopOverlay();
        runwayManager = roomManager = createRunwayManager();
        rankManager = micPanel = createRankManager();
        inviteManager = createNoVideoController();
        menuManager = liveRoomHelper = popupController = new RoomTouchManager(getRoom(), rootView, getRoomId(), touchListener);
        RoomMenuController.MenuBuilder builder = new RoomMenuController.MenuBuilder().reset();
        addMenuItems(builder);
        // The controller's "Record" entry (id -7): asks for the screen capture grant.
        screenRecordManager = new ScreenRecordManager(getRoom(), rootView, recordCallback);
        builder.addItem(new RoomMenuController.MenuItem(-7, formatCount(R.string.kk_Record),
                R.drawable.kk_play_center_record, v -> screenRecordManager.requestRecord(this)));
        roomMenuPanel = menuHelper = new RoomMenuController(this, rootView, builder.getItems(), getPresenter(), popupManager, menuDialog, gameCallback, false);
        svgaManager = new SvgaManager(rootView);
        luckyPanel = new SuperHotController(getRoom(), rootView, popupManager, superHotListener);
        carEffectPlayer = new EntranceDownloadManager(getRoom());
        webViewPanel = new H5GameOverlay(this, rootView, getRoom(), webVisibilityListener, pinResultListener);
        micRoomAdapter = new RoomBannerManager(getRoom(), rootView, getRoomId(), bannerTextListener, userClickListener, false);
        edictDanmaView = new EdictDanmaView(getRoom(), rootView, guideListener, roomPanelManager, false);
        bottomPanel = new GiftPlayController(getRoom(), rootView, activeChecker);
        rightPanel = new EmoticonManager(getRoom(), rootView, emoListener);
        rankPanel = new RoomCarListController(rootView, userClickListener, giftGuideListener, followListener);
        // the free prop's join only follows its actor; the card's listener would unfollow a followed one
        giftPopupManager = new GiftPopupManager(getRoom(), userClickListener, giftGuideListener, userId -> {
            if (!UserConfig.getInstance().isFollowed(userId)) followListener.onFollowRequested(userId);
        });
        pinMessageHandler = new PinMessageHandler(getRoom(), userClickListener, giftGuideListener);
        bottomBar = new BottomBarView(getRoom(), rootView, bottomBarActions);
        quickChatManager = new QuickChatFlowManager(getRoom(), rootView, giftGuideListener, quickChatListener);
        cashBagController = new CashBagRoomController(getRoom(), cashBagCallback);
        delayCashBagPresenter = new DelayCashBagPresenter(getRoom(), rootView);
        cashBagPopManager = new CashBagPopManager(getRoom(), rootView, popupManager, cashBagPopListener);
        userCard = new ProfileCardController(getRoom(), getPresenter(), getReportListener(), followListener, roomInfo, popupManager);
        flutterManager = new FlutterManager(rootView, getRoom());
        VerticalPanelManager.getInstance().flushPending();
    }

    // ---------------------------------------------------------------- hooks of the subclasses

    public RoomMemberMenuPopup.MenuActionListener getReportListener() {
        return menuActionListener;
    }

    public GameOverlayCallback getMicListener() {
        return gameCallback;
    }

    public VideoCoverOverlay.LayoutParamsListener getRunwayConfig() {
        return null;
    }

    /** The room header; each fragment overrides one of these four names. */
    public SimpleRoomPanel createTopPanel(View view) {
        return createSimpleRoomPanel(view);
    }

    public SimpleRoomPanel createSimpleRoomPanel(View view) {
        return createRecordPanel(view);
    }

    public SimpleRoomPanel createRecordPanel(View view) {
        return createLiveStatePanel(view);
    }

    public SimpleRoomPanel createLiveStatePanel(View view) {
        return null;
    }

    public void addMenuItems(RoomMenuController.MenuBuilder builder) {
        buildMenuItems(builder);
    }

    public void buildMenuItems(RoomMenuController.MenuBuilder builder) {
    }

    public NoblePinTopManager createBarrageManager() {
        return new NoblePinTopManager(getRoom(), rootView, createRoomMemberListener());
    }

    @NonNull
    public RoomChatPanel createRoomPanelManager() {
        return new RoomChatPanel(getRoom(), getPresenter(), rootView, createItemEventListener());
    }

    public GiftPopOverlay createGiftPopOverlay() {
        return createRoomController();
    }

    public GiftPopOverlay createRoomController() {
        return new GiftPopOverlay(getRoom(), rootView, createVideoEventListener(), popupManager, menuDialog, getRoomId(), getRoomMode(), getPresenter());
    }

    @NonNull
    public RunwayManager createRunwayManager() {
        return new RunwayManager(getRoom(), rootView, getRoomId(), getRoomMode(), rankCallback, popupManager, giftGuideListener);
    }

    public GuestRoomRankManager createRankManager() {
        return new GuestRoomRankManager(rootView, getRoom(), rankCallback, this);
    }

    public NoVideoController createNoVideoController() {
        return new NoVideoController(getRoom(), rootView, offlineNodeListener);
    }

    /** The header: the owner's avatar, name, online count and follow button. */
    public BaseRoomPanel createRoomInfoPanel(View view, OverlayLifecycle lifecycle, Context context) {
        return new BaseRoomPanel<SimpleRoomInfoView>(view, lifecycle, context) {
            @Override
            public SimpleRoomInfoView createPresenter() {
                return new SimpleRoomInfoView();
            }
        };
    }

    /** The chat list's clicks: a name or avatar opens that user's card. */
    public ChatBubbleStyle.ItemEventListener createItemEventListener() {
        return new ChatBubbleStyle.ItemEventListener() {
            @Override
            public void onRefreshRequested() {
            }

            /** As the landscape room: a room-jump line offers that room, a user's line opens the card; the count line follows the owner. */
            @Override
            public void onHolderUpdated(ChatBubbleStyle holder) {
                if (keyboardShowing || holder instanceof ChatBubbleStyle.ExtraMarker) {
                    return;
                }
                if (holder instanceof ChatBubbleStyle.CountMarker) {
                    headerLifecycle.onRelease();
                } else if (holder instanceof ChatBubbleStyle.PairSource) {
                    ChatBubbleStyle.UserPair target = ((ChatBubbleStyle.PairSource) holder).getUserPair();
                    if (target != null && isShown()) {
                        showRoomJump(target.right.getUserId(), target.right.getRoomSource(), target.right.getStreamType(),
                                holder instanceof HornMessageItem && ((HornMessageItem) holder).getType() == 2 ? "RedHorn" : "NoticeHorn");
                    }
                } else if (holder instanceof ChatBubbleStyle.UserSource) {
                    onUserAction(((ChatBubbleStyle.UserSource) holder).getUser());
                }
            }

            @Override
            public void onProfileClick(UserProfile user) {
                if (user != null) {
                    showUserProfile(user);
                }
            }

            @Override
            public void onLabelChanged(String label) {
            }

            /** A chat avatar: that user's card. */
            @Override
            public void onUserAction(UserProfile user) {
                if (user != null && !keyboardShowing) {
                    showUserProfile(UserConfig.getInstance().isSelfUserId(user.getUserId()) ? UserConfig.getInstance().getSelfMember() : user);
                }
            }

            /** A name or avatar link in a chat line: that user's card. */
            @Override
            public void onIndexChanged(long index) {
                if (!keyboardShowing) {
                    showUserProfileById(index, false);
                }
            }

            @Override
            public void onCountChanged(int count, String label) {
            }

            @Override
            public void onRemoved() {
            }
        };
    }

    /** The noble seats' member callback: a tapped member's card opens. */
    public MemberCallback createRoomMemberListener() {
        return new MemberCallback() {
            @Override
            public boolean isBusy() {
                return keyboardShowing;
            }

            @Override
            public void onMemberChanged(RoomMember roomMember) {
                if (roomMember != null) {
                    showUserProfile(roomMember);
                }
            }

            /** The audience popup opened: the first page of viewers. */
            @Override
            public void onStart() {
                onTimerChanged(0, 10, 1);
            }

            /** A noble's avatar on the strip: the room's list. */
            @Override
            public void onEnd() {
                if (barrageManager != null) {
                    barrageManager.showRankList();
                }
            }

            /** A member chosen by id (the noble line, the rank list): that member's card. */
            @Override
            public void onCountChanged(long userId, int index) {
                showUserProfileById(userId, false);
            }

            /** A page of the gifters' ranking, from start to end. */
            @Override
            public void onScoreChanged(int start, int end) {
                getPresenter().onMessage(MessageFactory.buildRangeRequest(start, end));
            }

            /** The noble strip's next page, from start to end. */
            @Override
            public void onRankChanged(int killRank, int biteRank) {
                onScoreChanged(killRank, biteRank);
            }

            /** A page of the viewers' list (start and end index, list type). */
            @Override
            public void onTimerChanged(int start, int end, int type) {
                getPresenter().onMessage(MessageFactory.buildListRequest(start, end, type));
            }

            @Override
            public void onClose() {
            }

            @Override
            public void onStateChanged(boolean progressVisibility) {
            }

            @Override
            public void onTextEvent(String text) {
                if (webViewPanel != null) {
                    webViewPanel.openGameUrl(text, false);
                }
            }
        };
    }

    /** The gift overlays' panel callback; canShow is the login gate (true stops the send). */
    public RoomPanelCallback createVideoEventListener() {
        return new RoomPanelCallback() {
            @Override
            public boolean canShow() {
                return checkLoginBlocked();
            }

            @Override
            public boolean isVisible() {
                return isShown();
            }

            @Override
            public boolean isLocked() {
                return checkLogin(false);
            }

            @Override
            public void open() {
                if (roomMenuPanel != null) {
                    roomMenuPanel.hidePanels();
                }
            }

            @Override
            public void close() {
            }

            @Override
            public void clearState() {
                if (menuManager != null) {
                    menuManager.clearScreen();
                }
            }

            @Override
            public void setAutoHide(boolean autoHide) {
            }

            /** A lucky gift's win summary shows in the chat. */
            @Override
            public void bindInfo(PrizeDraw.SeatInfo info) {
                if (roomPanelManager != null) {
                    roomPanelManager.onPropEvent(info);
                }
            }

            /** The combo button has faded in: nothing to refresh (the room's refresh would clear the panel's tabs). */
            @Override
            public void update() {
            }

            @Override
            public void onHideInput() {
                if (roomPanelManager != null) {
                    roomPanelManager.hideInput();
                }
            }
        };
    }

    public void handleEvent(AbstractParser parser) throws Exception {
    }

    public void onMemberUpdated(RoomMember operator, RoomMember target, String content, int dayOffset) {
    }

    public void onPasterListChanged(ArrayList<PasterInfo> pasters) {
    }

    public void onMicCountChanged(int micCount) {
    }

    public void releasePanels() {
    }

    public void refreshRunway() {
    }

    public void resetKeyboardState() {
    }

    public void onKeyboardHidden() {
    }

    public int getRoomTypeCode() {
        return TypeEncoder.encodeResponse(1);
    }

    @Override
    public int getRoomFlags() {
        return getRoomTypeCode();
    }

    /** Sends the text as a paid barrage of the room. */
    public void sendBarrage(long roomId, String text) {
        HttpTaskManager.getInstance().submitDefault(new BarrageSendTask(getRoom(), null, roomId, text));
    }

    // ---------------------------------------------------------------- the room's lifecycle

    @Override
    public void onRoomShown() {
        VerticalPanelManager.getInstance().online();
        refreshRunway();
    }

    @Override
    public void onRoomHidden() {
        VerticalPanelManager.getInstance().offline();
    }

    /** Room info arrived: every overlay gets the new room. */
    @Override
    public void onRefresh() {
        super.onRefresh();
        userProfile = roomInfo = getRoomInfo();
        if (roomInfo != null && viewCreated) {
            VerticalPanelManager.getInstance().onNewRoom(roomInfo);
        }
    }

    @Override
    public void onShown(boolean shown) {
        super.onShown(shown);
        VerticalPanelManager.getInstance().onShown(shown);
    }

    /** The stream starts loading: the loading animation, and no no-video notice. */
    @Override
    public void onInitView() {
        if (loadingView != null) {
            loadingView.startLoading();
        }
        if (inviteManager != null) {
            inviteManager.hideNoVideo();
        }
    }

    @Override
    public void onShow() {
        if (inviteManager != null) {
            inviteManager.hideNoVideo();
        }
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onClearCache() {
    }

    @Override
    public void onFocusChanged() {
        // The socket is connected: the room's fragments are ready for its messages.
        getPresenter().onEnterRoom();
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

    /** The stream is prepared: the loading animation stops. */
    @Override
    public void onResume3() {
        onFinishView();
    }

    @Override
    public boolean onBackPressed(boolean keyBack) {
        return VerticalPanelManager.getInstance().onBackPressed(keyBack);
    }

    @Override
    public void onNewIntent2(Intent intent, boolean firstIntent) {
        if (firstIntent) {
            VerticalPanelManager.getInstance().beforeNewRoom(roomInfo);
        }
        // also when a swipe keeps this fragment: the chat lets the last room's lines go
        roomChatPanel.clearNotices();
    }

    /** The stream reached the player: the loading animation stops. */
    @Override
    public void onFinishView() {
        if (loadingView != null) {
            loadingView.stopLoading();
        }
    }

    @Override
    public void onExitRoom() {
        super.onExitRoom();
        VerticalPanelManager.getInstance().onExitRoom();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VerticalPanelManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        VerticalPanelManager.getInstance().onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        VerticalPanelManager.getInstance().onResume();
    }

    @Override
    public void onKeyboardShown(int height) {
        keyboardShowing = true;
        VerticalPanelManager.getInstance().onKeyboardShown(height);
        resetKeyboardState();
    }

    @Override
    public void onKeyboardHide() {
        keyboardShowing = false;
        VerticalPanelManager.getInstance().onKeyboardHide();
        onKeyboardHidden();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
        HttpCallbackManager.getInstance().unregister(followKey);
        if (getRoom() != null) {
            getRoom().removeKeyboardListener(this);
        }
        releasePanels();
        giftPopupManager.release();
        pinMessageHandler.release();
        VerticalPanelManager.uninitGroup(getRoomFlags() >> 2);
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
        if (nickDialog != null && nickDialog.isShowing()) {
            nickDialog.dismiss();
        }
    }

    /** The video stops while another app holds the audio (-65513) and plays again after (-65512). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CustomEvent event) {
        if (event == null || !isShown()) {
            return;
        }
        if (event.type == -65513) {
            getPresenter().onHide();
        } else if (event.type == -65512) {
            getRoom().requestStartPull();
        }
    }

    // ---------------------------------------------------------------- what the room's parts call

    /**
     * True while the user is signed out (a visitor, or no session key); the login screen is
     * opened then, and the caller stops.
     */
    public boolean checkLoginBlocked() {
        return checkLogin(true);
    }

    public boolean checkLogin(boolean showLogin) {
        if (!UserConfig.getInstance().isVisitor() && !android.text.TextUtils.isEmpty(UserConfig.getInstance().getToken())) {
            return false;
        }
        if (showLogin) {
            Util.openLogin(getRoom());
        }
        return true;
    }

    /** Type 0 opens the VIP shop, 2 the guard shop, any other the car shop, for this room. */
    public void openShopPage(long roomId, int type) {
        Intent intent = Util.getWebviewIntent(getRoom());
        if (intent == null) {
            return;
        }
        String url = type == 0 ? MeshowServerConfig.KK_SHOP_BUY_VIP_GO.value()
                : type == 2 ? MeshowServerConfig.KK_SHOP_GUARD_URL.value() : MeshowServerConfig.KK_SHOP_CAR_URL.value();
        intent.putExtra("url", url + "?fromRoom=" + roomId);
        intent.putExtra("title", formatCount(R.string.kk_kktv_shop_title));
        intent.putExtra("roomId", roomId);
        startActivityForResult(intent, 56);
    }

    /** The user card of this member, over the room; its menu follows the user's role in the room (identity). */
    public void showUserProfile(UserProfile profile) {
        if (profile == null || userCard == null) {
            return;
        }
        userCard.showProfile(profile, identity, -1, false);
    }

    public void showUserProfileAndFollow(RoomMember member, boolean follow) {
        showUserProfile(member);
        if (follow && member != null && !checkLogin(false)) {
            followUser(member.getUserId());
        }
    }

    /** Loads the member (from the room's member cache or the socket) and opens the card. */
    public void showUserProfileById(long userId, boolean follow) {
        if (UserConfig.getInstance().isSelfUserId(userId)) {
            showUserProfile(UserConfig.getInstance().getSelfMember());
        } else {
            MemberRequestQueue.requestMember(new MemberRequestQueue.PendingMember(userId), new BaseMeshowVertFragment$MemberCallback(this, follow));
        }
    }

    /** The room's notice with a link: added to the chat as a notice line. */
    public void showNicknameChange(String content, String link) {
        if (roomPanelManager != null && content != null) {
            roomPanelManager.showWelcome(link == null ? content : content + " " + link);
        }
    }

    public void followUser(long userId) {
        HttpTaskManager.getInstance().submitDefault(new QueryTask(getRoom(), userId, getRoomId()));
    }

    public void unfollowUser(long userId) {
        HttpTaskManager.getInstance().submitDefault(new GetUserTask(getRoom(), userId));
    }

    /** Opens the room of this user (the hall's way: RoomUtil, the same source). */
    public void enterRoom(long userId, boolean fromRoom) {
        if (userId == getRoomId()) {
            return;
        }
        RoomUtil.openRoom(getRoom(), getRoomId(), userId, getRoom().getRoomSource(), 0);
    }

    public void fetchAndEnterRoom(long userId, boolean fromRoom) {
        enterRoom(userId, fromRoom);
    }

    public List<RoomMenuController.MenuItem> getMicMembers() {
        return roomMenuPanel != null ? roomMenuPanel.menuItems : new ArrayList<>();
    }

    public View getContentView() {
        return rootView;
    }

    public View findViewByIdSafe(int id) {
        return rootView != null ? rootView.findViewById(id) : null;
    }

    public Context getRoomActivity() {
        return getRoom();
    }

    public Context getHostView() {
        return getRoom();
    }

    public Context getEffectsPanel() {
        return getRoom();
    }

    public Context getRoomPanelHost() {
        return getRoom();
    }

    public RoomUiExtCallback getHostContext() {
        return getPresenter();
    }

    /** Runs the task on the main thread, at once when already there. */
    public void runOnMainThread(Runnable task) {
        if (Util.isMainThread()) {
            task.run();
        } else if (mainHandler != null) {
            mainHandler.post(task);
        }
    }

    /** Runs the task while the fragment still has its room. */
    public void runInFragment(Runnable task) {
        if (isAdded() && getRoom() != null) {
            runOnMainThread(task);
        }
    }

    public boolean isRoomClosed() {
        return getRoom() == null || getRoom().isFinishing() || getRoomMode() == 0;
    }

    /** The room's running total (10010710) shows on the runway's rank bar. */
    public void syncRoomTime(long total) {
        if (runwayManager != null) {
            runwayManager.rankMoney(total);
        }
    }

    /** A kick was broadcast: the kicked user leaves the audience popups and the card closes. */
    public void notifyMemberKicked(RoomMember operator, RoomMember target, String content, int dayOffset) {
        onMemberUpdated(operator, target, content, dayOffset);
    }

    public void applyPasterList(ArrayList<PasterInfo> pasters) {
        onPasterListChanged(pasters);
    }

    /** The nickname-change invitation: accepting renames the user; declining tells the room. */
    public void showNickChange(Bundle data) {
        if (data == null || getRoom() == null || getRoom().isFinishing()) {
            return;
        }
        if (nickDialog != null && nickDialog.isShowing()) {
            nickDialog.dismiss();
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(getRoom());
        builder.setTitle(R.string.kk_room_invited_modify_nick_title);
        builder.setMessage(formatCount(R.string.kk_room_invited_modify_nick_old) + data.getString("oldNickname") + "\n"
                + formatCount(R.string.kk_room_invited_modify_nick_new) + data.getString("newNickname"));
        builder.setPositiveButton(R.string.kk_room_invited_modify_nick_sure, (dialog, which) -> {
            UserProfile user = new UserProfile();
            user.setNickName(data.getString("newNickname"));
            user.setSex(UserConfig.getInstance().getSex());
            app.net.api.HttpManager.getInstance().updateMyProfile(user);
            dialog.dismiss();
        });
        builder.setNegativeButton(R.string.kk_room_invited_buy_cancel, (dialog, which) -> {
            dialog.dismiss();
            getPresenter().onMessage(RoomRequestBuilder.buildPropResult(10010318, 1, 0L, ""));
        });
        nickDialog = builder.create();
        nickDialog.show();
    }

    /** The VIP invitation of vipInvite: accepting opens the VIP shop, declining tells the room. */
    public void showBeInvited() {
        CarDetail invite = vipInvite;
        if (invite == null || getRoom() == null || getRoom().isFinishing()) {
            return;
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(getRoom());
        builder.setMessage(Html.fromHtml(getRoom().getString(R.string.kk_room_be_invited_vip_name, invite.getName()) + "<br>"
                + getRoom().getString(R.string.kk_room_be_invited_vip_money, Util.formatCountAlt(invite.getPrice()))));
        builder.setPositiveButton(R.string.kk_room_be_invited_vip_accept, (dialog, which) -> {
            dialog.dismiss();
            if (!checkLoginBlocked()) {
                openShopPage(getRoomId(), 0);
            }
        });
        builder.setNegativeButton(R.string.kk_room_invited_buy_cancel, (dialog, which) -> {
            dialog.dismiss();
            getPresenter().onMessage(RoomRequestBuilder.buildPropResult(10010315, 1, invite.carId, invite.getName()));
        });
        builder.create().show();
    }

    /** A host change: the prompt to follow the new host to their room. */
    public void showGoto(ProgRoomChangeParser change) {
        if (getRoom() == null || getRoom().isFinishing()) {
            return;
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(getRoom());
        builder.setMessage(change.roomName);
        builder.setPositiveButton(R.string.kk_ok, (dialog, which) -> {
            dialog.dismiss();
            RoomUtil.openRoom(getRoom(), getRoomId(), change.upActorId, change.roomSource, 0);
        });
        builder.setNegativeButton(R.string.kk_cancel, (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    /** A horn's room jump, as the landscape room offers it: another room asks first, this room or none only says so. */
    public void showRoomJump(long userId, int roomSource, int streamType, String mark) {
        if (userId <= 0L) {
            Util.showToastMessage(getRoom(), formatCount(R.string.kk_room_not_exists));
        } else if (userId == getRoomId()) {
            Util.showToastFromRes(getRoom(), R.string.kk_room_current);
        } else {
            CustomDialog.Builder builder = new CustomDialog.Builder(getRoom());
            builder.setTitle(ResourceUtils.getAppName());
            builder.setMessage(ResourceUtils.getString(roomInfo != null && !android.text.TextUtils.isEmpty(roomInfo.getNickName())
                    ? R.string.kk_room_horn_to_room : R.string.kk_room_horn_to_room_noname));
            builder.setPositiveButton(R.string.kk_in, (dialog, which) -> {
                Global.fromType = 4;
                RoomUtil.openRoom(getRoom(), userId, userId, roomSource, streamType, Util.getChannelAction(null, mark));
            });
            builder.setNegativeButton(R.string.kk_cancel, (dialog, which) -> dialog.dismiss());
            builder.create().show();
        }
    }

    // ---------------------------------------------------------------- statics for VertEventListener

    public static String getLogTag() {
        return TAG;
    }

    public static EmoticonManager getRightPanelOf(BaseMeshowVertFragment<?> fragment) {
        return fragment.rightPanel;
    }

    public static RoomRequestSender getSpotlightOf(BaseMeshowVertFragment<?> fragment) {
        return fragment.requestSender;
    }

    public static DelayCashBagPresenter getVideoListenerOf(BaseMeshowVertFragment<?> fragment) {
        return fragment.delayCashBagPresenter;
    }

    public static CashBagPopManager getRoomListenerOf(BaseMeshowVertFragment<?> fragment) {
        return fragment.cashBagPopManager;
    }

    public static CashBagCallback getCloseListenerOf(BaseMeshowVertFragment<?> fragment) {
        return fragment.cashBagCallback;
    }

    public static void setVipInvite(BaseMeshowVertFragment<?> fragment, CarDetail invite) {
        fragment.vipInvite = invite;
    }

    public static CarDetail getVipInviteOf(BaseMeshowVertFragment<?> fragment) {
        return fragment.vipInvite;
    }

    public static void setActorLevelOf(BaseMeshowVertFragment<?> fragment, int level) {
        if (fragment.roomInfo != null) {
            fragment.roomInfo.actorLevel = level;
        }
    }

    public static void showGotoOf(BaseMeshowVertFragment<?> fragment, ProgRoomChangeParser change) {
        fragment.showGoto(change);
    }

    public static void showNickOf(BaseMeshowVertFragment<?> fragment, Bundle data) {
        fragment.showNickChange(data);
    }

    public static void showBeInvitedOf(BaseMeshowVertFragment<?> fragment) {
        fragment.showBeInvited();
    }

    // ---------------------------------------------------------------- the overlays' listeners

    /** Chat input: a line goes out on the room socket; a horn line as a paid barrage. */
    public RoomControlCallback chatCallback = new RoomControlCallback() {
        @Override
        public void onResult(int bindResult, String msg) {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onRefresh() {
        }

        @Override
        public void onMessage(String data) {
            getPresenter().onMessage(data);
        }

        @Override
        public void onUrl(String text) {
            sendBarrage(getRoomId(), text);
        }

        @Override
        public void onReset() {
        }

        /** The edict switch (or the keyboard) opened the paid line: the input bar shows. */
        @Override
        public void onResume() {
            roomPanelManager.endInputEdit();
        }

        @Override
        public void onStop() {
        }

        /** True stops the send: a signed-out user is sent to log in instead. */
        @Override
        public boolean isEnabled(boolean showLogin) {
            return checkLogin(showLogin);
        }
    };

    /** The bottom bar's buttons. */
    public BottomBarActions bottomBarActions = new BottomBarActions() {
        @Override
        public boolean isPublicChatOn() {
            return roomPanelManager != null;
        }

        /** The chat button: the input bar opens with the keyboard. */
        @Override
        public void closePublicChat() {
            roomPanelManager.endInputEdit();
            Util.toggleKeyboard(getRoom());
        }

        @Override
        public boolean isPrivateChatOn() {
            return !checkLoginBlocked();
        }

        /** PM: the chat input opens with the keyboard, as the landscape room's PM does. */
        @Override
        public void openPrivateChat() {
            closePublicChat();
        }

        @Override
        public void openGiftPanel() {
            if (videoPanel != null) {
                videoPanel.showGiftPanel(0);
            }
        }

        @Override
        public void togglePin() {
        }

        @Override
        public void openGame() {
            if (roomMenuPanel != null) {
                roomMenuPanel.showWheelPanel(true);
            }
        }

        @Override
        public void openShare() {
            onLoadData();
        }

        @Override
        public void openMore() {
            if (roomMenuPanel != null) {
                roomMenuPanel.showWheelPanel(false);
            }
        }

        @Override
        public void openFirstCharge() {
            openShopPage(getRoomId(), 0);
        }

        @Override
        public void onChargeFailed() {
        }
    };

    /** The header: the name and avatar open the owner's card, follow follows the owner. */
    public OverlayLifecycle headerLifecycle = new OverlayLifecycle() {
        @Override
        public void onStart() {
            if (roomInfo != null) {
                showUserProfileById(roomInfo.getUserId(), false);
            }
        }

        @Override
        public void onStop() {
            onStart();
        }

        @Override
        public void onRelease() {
            if (roomInfo != null && !checkLoginBlocked()) {
                followUser(roomInfo.getUserId());
            }
        }
    };

    /** The rank and runway panels: opening shows the fans ranking. */
    public RankPanelCallback rankCallback = new RankPanelCallback() {
        /** The star rank bar: the star ranking. */
        @Override
        public void onStart() {
            if (rankManager != null) {
                rankManager.showDataPop();
            }
        }

        /** The daily task's send gift: the gift panel. */
        @Override
        public void onStop() {
            bottomBarActions.openGiftPanel();
        }

        @Override
        public void onSelect(int pos) {
        }

        @Override
        public void onText(String tips) {
        }

        /** A ranked user's row: that user's card. */
        @Override
        public void onTick(long mills) {
            showUserProfileById(mills, false);
        }

        /** The runway's rank: the fans ranking, over the cleared screen. */
        @Override
        public void onOpen() {
            if (menuManager != null) {
                menuManager.clearScreen();
            }
            if (rankManager != null) {
                rankManager.showFloatPop();
            }
        }

        @Override
        public void onClose() {
            if (menuManager != null) {
                menuManager.resetScreen();
            }
        }
    };

    public OverlayCallback errorCallback = new OverlayCallback() {
        @Override
        public void onRefresh() {
            getPresenter().onRefresh();
        }

        @Override
        public void onShow() {
            Util.openLogin(getRoom());
        }

        @Override
        public void onHide() {
            getPresenter().onLeaveRoom();
        }
    };

    public RoomNodeListener offlineNodeListener = new RoomNodeListener() {
        @Override
        public boolean isVisible() {
            return isShown();
        }

        /** The video shows or hides with the host's stream, as in the landscape room. */
        @Override
        public void setVisible(boolean visible) {
            if (visible) {
                getPresenter().onShow();
            } else {
                getPresenter().onHide();
            }
        }

        @Override
        public void setEnabled(boolean enabled) {
            if (roomInfo != null && !checkLoginBlocked()) {
                followUser(roomInfo.getUserId());
            }
        }

        @Override
        public void onNodeSelected(RoomNode node) {
            if (node != null) {
                RoomUtil.openRoom(getRoom(), node);
            }
        }

        @Override
        public void onShow() {
        }
    };

    public RoomDanmaListener touchListener = new RoomDanmaListener() {
        /** The cleared screen's exit: leaves the room. */
        @Override
        public void onStart() {
            guideCallback.onStarted();
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onRoomChanged(RoomNode newRoom) {
        }

        @Override
        public void onNodeChanged(RoomNode newRoom) {
        }

        @Override
        public void onClear() {
            if (roomPanelManager != null) {
                roomPanelManager.hideInput();
            }
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onTouchMove(float curX, float curY) {
        }

        @Override
        public void onDismiss() {
        }
    };

    public String followKey;
    /** A follow or unfollow done (as the landscape room hears it): the header and the end page follow it. */
    public ResultCallback<AbstractParser> followResults = parser -> {
        if (parser instanceof FollowFansParser && parser.isSuccess()) {
            VerticalPanelManager.getInstance().onNetworkChanged(true, ((FollowFansParser) parser).getFollowId());
        } else if (parser instanceof FollowCountParser && parser.isSuccess()) {
            VerticalPanelManager.getInstance().onNetworkChanged(false, ((FollowCountParser) parser).getUserId());
        }
    };

    /** Follow on a card toggles: a followed user is unfollowed. */
    public RoomMemberMenuPopup.FollowListener followListener = userId -> {
        if (checkLoginBlocked()) {
            return;
        }
        if (UserConfig.getInstance().isFollowed(userId)) {
            unfollowUser(userId);
        } else {
            followUser(userId);
        }
    };

    /** The user card's menu: the card's actions go to the room as its socket commands. */
    public RoomMemberMenuPopup.MenuActionListener menuActionListener = new RoomMemberMenuPopup.MenuActionListener() {
        /**
         * Visitors may only use items -1, 5, 8 and 9. Items 1, 19, 20 and 21 mute the user for 1,
         * 15, 30 and 60 minutes; 2, 3 and 17 kick for a minute, out of the room and for a day; 14
         * and 15 set and unset the user as admin; 5 opens the gift panel to the user, 7 mentions
         * the user in the chat input, 6 opens the chat input; 4 opens the report screen; -1 (the
         * avatar) the user's name card.
         */
        @Override
        public void onMenuAction(int what, long userId, String userName, boolean isStealth, String headPhoto, boolean isActor) {
            popupManager.dismiss();
            if (UserConfig.getInstance().isVisitor() && what != -1 && what != 8 && what != 9 && what != 5) {
                checkLoginBlocked();
                return;
            }
            switch (what) {
                case 1:
                case 19:
                case 20:
                case 21:
                    getPresenter().onMessage(MessageFactory.buildUserIntervalRequest(userId, what == 1 ? 1L : what == 19 ? 15L : what == 20 ? 30L : 60L));
                    break;
                case 2:
                    getPresenter().onMessage(MessageFactory.buildShortStatus(userId));
                    break;
                case 3:
                    getPresenter().onMessage(MessageFactory.buildUserStatus(userId));
                    break;
                case 17:
                    getPresenter().onMessage(MessageFactory.buildDailyStatus(userId));
                    break;
                case 14:
                    getPresenter().onMessage(MessageFactory.buildUserInfoRequest(userId));
                    break;
                case 15:
                    getPresenter().onMessage(MessageFactory.buildPresence(userId));
                    break;
                case 4:
                    RoomDialogs.reportUser(getRoom(), userId, userName);
                    break;
                case 5:
                    if (videoPanel != null) {
                        videoPanel.addRecentById(userId, userName, headPhoto);
                    }
                    break;
                case 7:
                    if (roomPanelManager != null) {
                        roomPanelManager.endInputEdit();
                        roomPanelManager.sendMessageToInput(userName, userId);
                    }
                    break;
                case 6:
                    bottomBarActions.openPrivateChat();
                    break;
                case -1:
                    Util.openNameCardWithPage(getRoom(), userId, "303");
                    break;
                default:
                    break;
            }
        }

        /** The card's more: a viewer reports the user (the host's card too) on the report screen. */
        @Override
        public void onBlacklistAdd(ReportInfo info) {
            if (!checkLoginBlocked()) {
                RoomDialogs.reportUser(getRoom(), info.getTotalSize(), info.getTitle());
            }
        }

        @Override
        public void onBlacklistOther(ReportInfo info) {
            onBlacklistAdd(info);
        }

        @Override
        public void onDismiss() {
            popupManager.dismiss();
        }
    };

    public RoomEventListener userClickListener = new PinResultListener() {
        @Override
        public void onUserClick(long userId) {
            showUserProfileById(userId, false);
        }

        @Override
        public void onRefresh() {
            getPresenter().onRefresh();
        }
    };
    public PinResultListener pinResultListener = (PinResultListener) userClickListener;

    public VisibilityListener webVisibilityListener = new VisibilityListener() {
        @Override
        public void onShown() {
        }

        @Override
        public void onHidden() {
        }
    };

    public TextStateListener bannerTextListener = new TextStateListener() {
        @Override
        public void onToggled(boolean show) {
        }

        @Override
        public void onTextChanged(String text) {
        }
    };

    public SuperPopularStateListener superHotListener = new SuperPopularStateListener() {
        @Override
        public void onStateChanged(com.galmeto.kkcommon.okhttp.bean.RoomSuperPopularStateV2 state) {
        }

        @Override
        public void onDismissed() {
        }
    };

    public ActiveChecker activeChecker = () -> isShown();

    /** The emoticon panel: a chosen emoticon goes into the chat input. */
    public EmoLayoutListener emoListener = new EmoLayoutListener() {
        @Override
        public void onNoEmoticons() {
        }

        @Override
        public void onEmoticonSelected(int category, String emoticonId, Emoticon emoticonParams) {
            if (roomPanelManager != null && roomPanelManager.getInputPanel() != null) {
                roomPanelManager.getInputPanel().getChatEdit().append(emoticonId);
            }
        }
    };

    /** A page's address (the free prop's join, a pin's refund, a winner's runway) opens that page; none opens the gift panel. */
    public GiftGuideListener giftGuideListener = new GiftGuideListener() {
        @Override
        public void onConfirm(String sessionId) {
            if (!TextUtils.isEmpty(sessionId)) {
                RouterUtils.openWeb(getRoom(), sessionId, true);
            } else if (videoPanel != null && !checkLoginBlocked()) {
                videoPanel.showGiftPanel(0);
            }
        }

        @Override
        public void onCancel() {
        }
    };

    /** A quick-chat phrase is sent like a typed line. */
    public TextCallback quickChatListener = text -> {
        if (roomPanelManager != null && roomPanelManager.getInputPanel() != null) {
            roomPanelManager.getInputPanel().sendTextInput(text);
        }
    };

    /** The cash bag controller's callback. */
    public CashBagCallback cashBagCallback = new CashBagCallback() {
        @Override
        public void onCashBagLoaded(CashBagDetailBean detail) {
            if (cashBagController != null) {
                cashBagController.showDetails(detail);
            }
        }

        @Override
        public void onCashBagCancelled() {
        }

        @Override
        public void onCashBagError(String message) {
            Util.showToastOnUi(message);
        }
    };

    /** The cash bag float's popups share the room's popup host. */
    public PopupController cashBagPopListener = new PopupController() {
        @Override
        public void onOpen() {
        }

        @Override
        public void onSelect(int index) {
        }

        @Override
        public void dismiss() {
            popupManager.dismiss();
        }

        @Override
        public boolean isShowing() {
            return popupManager.isShowing();
        }
    };
}
