/*
 * Base for the host's portrait push room. onCreate registers with the event bus and the
 * VerticalPanelManager group. onViewCreated keeps the root view and, for a new view, runs
 * initViews, which builds the panels and managers on it in an order where later ones receive
 * earlier ones, then flushes the panel manager's pending events. The anonymous callback fields
 * turn taps and swipes into name cards, presenter messages, pops on the managers and push actions
 * on getRoom(). createFragmentHelper chains the socket listeners, which read pkWidget,
 * micLineManager and liveTaskManager when a message arrives. Visibility, back presses, keyboard
 * events and activity results go to the VerticalPanelManager singleton, and onDestroy undoes
 * onCreate's registration.
 */
package com.galmeto.meshow.push.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.shop.Car;
import com.galmeto.kkcommon.struct.CashBagDetailBean;
import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkpush.room.BaseKKPushFragment;
import com.galmeto.meshow.push.R;
import com.galmeto.meshow.push.manager.JumpToOtherCountDownManager;
import com.galmeto.meshow.room.UI.vert.mgr.EntranceDownloadManager;
import com.galmeto.meshow.room.UI.vert.mgr.RoomErrorManager;
import com.galmeto.meshow.room.UI.vert.mgr.RunwayManager;
import com.galmeto.meshow.room.UI.vert.mgr.roomTouch.SKSlideToucher;

import app.callback.QuadTuple;
import app.chat.emo.ChatBubbleStyle;
import app.message.CustomEvent;
import app.message.EventBus;
import app.popup.RoomPopupManager;
import app.pk.popup.PushMicPkListener;
import app.pk.popup.PushPkWidget;
import app.push.engine.micline.MicPanelController;
import app.push.panel.AudiencePanel;
import app.push.panel.ClearModePanel;
import app.push.panel.PanelCallback;
import app.push.panel.PanelListener;
import app.push.panel.RoomPanelBase;
import app.push.panel.SimplePanelCallback;
import app.room.message.dispatch.ArtistReceiverListener;
import app.room.parser2.ArtistListParser;
import app.push.panel.TopLayoutPanel;
import app.resource.ResourcePackage;
import app.room.emo.render.UserNameRenderer;
import app.room.model.CarDetail;
import app.room.overlay.BottomBarController;
import app.chat.PrizeDraw;
import app.room.overlay.CashBagCallback;
import app.room.overlay.RoomPanelCallback;
import app.room.overlay.SimpleEdictDanmaView;
import app.room.overlay.SuperPopularStateListener;
import app.room.overlay.TextStateListener;
import com.galmeto.kkcommon.okhttp.bean.RoomSuperPopularStateV2;
import com.galmeto.meshow.room.UI.base.BaseMeshowVertFragment;
import app.room.overlay.CashBagPopManager;
import app.room.overlay.EmoticonManager;
import app.room.overlay.RoomRequestSender;
import app.room.overlay.EdictDanmaView;
import app.room.overlay.EffectsPopController;
import app.error2.RoomDialogs;
import app.room.overlay.GiftComboPanel;
import app.room.overlay.GiftPopOverlay;
import app.room.overlay.GiftPlayController;
import app.room.overlay.GuestRoomRankManager;
import app.room.overlay.MemberCallback;
import app.room.overlay.NoblePinTopManager;
import app.room.overlay.OverlayCallback;
import app.room.overlay.RankPanelCallback;
import app.room.overlay.RoomAlertHandler;
import app.room.overlay.RoomBannerManager;
import app.room.overlay.RoomChatPanel;
import app.room.overlay.RoomControlCallback;
import app.room.overlay.SuperHotController;
import app.room.overlay.SvgaManager;
import app.room.overlay.VerticalPanelManager;
import app.room.popup.RoomMemberMenuPopup;
import app.room.push.bottombar.RoomBottomBar;
import app.user.UserConfig;
import com.galmeto.kkcommon.util.DownloadAndZipManager;
import app.socket.message.MessageFactory;
import app.socket.message.RoomListener;
import app.util3.DebugLogger;
import app.util3.Util;

import java.io.FileInputStream;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The host's portrait push room: the preview before going live, then the top bar, the room info
 * panel, chat, tool bar and the room's overlays over the camera. Socket messages reach it through
 * {@link RoomEventAdapter}.
 */
public abstract class BaseMeshowVertPushFragment extends BaseKKPushFragment implements BaseActivity.KeyboardListener {

    public static final String TAG = "BaseMeshowVertPushFragment";

    public View rootView2;
    /**
     * Bound to the main looper, so runnables posted through runOnMainThread or postTask run on the
     * UI thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Re-read from getRoomInfo on each onRefresh; onRoomDetailReady binds it and updateActorLevel
     * edits it in place.
     */
    public RoomInfo roomInfo;
    public int currentRoomId;
    public boolean needsRefresh;

    public RoomChatPanel roomController;
    public RunwayManager runwayManager;
    public RoomErrorManager roomErrorManager;
    public RoomBottomBar interactionManager;
    public GuestRoomRankManager liveTaskManager;
    public RoomPanelBase roomViewHolder;
    public TopLayoutPanel<? extends SimplePanelCallback> topLayoutPanel;
    public ClearModePanel clearModePanel;
    public SKSlideToucher slideToucher;
    public GiftComboPanel overlayPanel;
    public SuperHotController superHotController;
    public GiftPlayController vipGiftView;
    public EntranceDownloadManager entranceDownloadManager;
    public QuadTuple<Long, Car.NewSpecialEffectType, String, String> specialEffectTuple;
    public NoblePinTopManager micUserManager;
    public RoomAlertHandler messageManager;
    public MicPanelController micLineManager;
    public PushPkWidget pkWidget;
    public JumpToOtherCountDownManager jumpCountDownManager;
    public RoomBannerManager roomActionBar;
    public EdictDanmaView edictDanmaView;
    public SvgaManager svgaManager;
    /**
     * initViews does not build this; onCashBagLoaded skips the bag and the static getter returns
     * null until something assigns it.
     */
    public CashBagPopManager cashBagManager;
    public CarDetail roomDetail;
    public RoomRequestSender textMessageView;
    public EmoticonManager shareListView;

    /** Every chat line's clicks: a name opens the member's menu. */
    public ChatBubbleStyle.ItemEventListener userCardCallback = new ChatBubbleStyle.ItemEventListener() {
        @Override
        public void onRefreshRequested() {
        }

        @Override
        public void onHolderUpdated(ChatBubbleStyle holder) {
        }

        // Null profiles are ignored; otherwise the member's card opens through onCallRoomUser, as
        // in onUserAction.
        @Override
        public void onProfileClick(UserProfile user) {
            if (user != null) {
                onCallRoomUser(user.getUserId());
            }
        }

        @Override
        public void onLabelChanged(String label) {
        }

        @Override
        public void onUserAction(UserProfile user) {
            if (user != null) {
                onCallRoomUser(user.getUserId());
            }
        }

        /** A name or avatar link in a chat line: that member's card. */
        @Override
        public void onIndexChanged(long index) {
            // The index is passed on as the user id, with no null or range check.
            onCallRoomUser(index);
        }

        @Override
        public void onCountChanged(int count, String label) {
        }

        @Override
        public void onRemoved() {
        }
    };

    /** A sideways swipe on the room: to the right clears its panels off the screen, back to the left brings them back. */
    public SKSlideToucher.SlideListener clearSlideListener = new SKSlideToucher.SlideListener() {
        @Override
        public void onScrollSlipToNext(int upDistanceY) {
        }

        @Override
        public void onScrollSlipToPre(int upDistanceY) {
        }

        @Override
        public void onScrollSlipToCurrent(int upDistanceY) {
        }

        @Override
        public void onScrollShowMenu(int upDistanceX) {
            // The toucher's slide state is reset on each completed horizontal swipe before the
            // clear panel changes; onScrollHideMenu keeps the same order.
            slideToucher.resetSliding();
            clearModePanel.showClearMode();
        }

        @Override
        public void onScrollMenu(int moveDistanceX) {
        }

        @Override
        public void onScrollHideMenu(int upDistanceX) {
            slideToucher.resetSliding();
            clearModePanel.scrollAndDismiss();
        }

        @Override
        public void onScrollSlip(int moveDistanceY) {
        }

        @Override
        public void onClick(float upX, float upY) {
        }
    };

    /** The host's chat input: a line goes out on the room socket; a sticker's text (paste mode) goes to the sticker. */
    public RoomControlCallback chatCallback = new RoomControlCallback() {
        @Override
        public void onResult(int bindResult, String msg) {
            // Forwards to onPkStateChanged, which does nothing here; subclasses override it to act
            // on the result.
            onPkStateChanged(bindResult, msg);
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
            // The text goes to sendBarrage with this room's id, and sendBarrage posts it through
            // the chat panel.
            sendBarrage(getRoomId(), text);
        }

        @Override
        public void onReset() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public boolean isEnabled(boolean showLogin) {
            // The answer is canInteractInRoom(), which is UserConfig's visitor flag.
            return canInteractInRoom();
        }
    };

    /** The rank and runway pops of the room. */
    public RankPanelCallback roomEventCallback = new RankPanelCallback() {
        /** The star rank strip: the room's star rank. */
        @Override
        public void onStart() {
            liveTaskManager.showDataPop();
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onSelect(int pos) {
        }

        @Override
        public void onText(String tips) {
        }

        @Override
        public void onTick(long mills) {
        }

        /** The runway's rank: the room's rank popup. */
        @Override
        public void onOpen() {
            liveTaskManager.showFloatPop();
        }

        @Override
        public void onClose() {
        }
    };

    /** A cash bag tapped in the chat opens it. */
    public CashBagCallback cashBagListener = new CashBagCallback() {
        @Override
        public void onCashBagLoaded(CashBagDetailBean detail) {
            if (cashBagManager != null) {
                // Opens the bag for the current room id with the detail just loaded.
                cashBagManager.showCashBag(getRoomId(), detail, true);
            }
        }

        @Override
        public void onCashBagCancelled() {
        }

        @Override
        public void onCashBagError(String message) {
            Util.showToast(message);
        }
    };

    @Override
    public RoomListener createFragmentHelper() {
        // the room's mic and PK messages reach the mic panel and the PK widget once initViews built them
        RoomListener micPk = new PushMicPkListener(new RoomEventAdapter(this), getRoomMode()) {
            @Override
            public PushPkWidget pkWidget() {
                // Read at each call, not captured, so messages find the widget once initViews has
                // assigned it; before that they get null.
                return pkWidget;
            }

            @Override
            public MicPanelController micPanel() {
                return micLineManager;
            }
        };
        // the artists' rank the audience list asks for (10010396) and their totals, as the guest room's listener
        return new ArtistReceiverListener(micPk) {
            @Override
            public void onArtistInfo(ArtistListParser parser) {
                // The parsed artist list goes straight to the rank manager; like the PK getters,
                // liveTaskManager is read when the message arrives.
                liveTaskManager.setRankListener(parser);
            }

            @Override
            public void onArtistReceiverInfo(ArtistListParser parser) {
            }

            @Override
            public void onArtistEarnTotal(long artistId, long sum) {
                liveTaskManager.setRankIds(artistId, sum);
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super runs first. registerOnce is paired with EventBus.unregister in onDestroy, and
        // initGroup with uninitGroup there, both with the same room flags.
        super.onCreate(savedInstanceState);
        EventBus.registerOnce(this);
        VerticalPanelManager.initGroup(getRoomFlags());
    }

    @Override
    public void onViewCreated(View contentView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        // Stored before initViews because every panel and manager built there is attached to this
        // view.
        rootView2 = contentView;
        // When the view is reused the panels already exist, so they are not built twice and no
        // pending events are flushed.
        if (!viewReused) {
            initViews();
            // the panels are in: the room events held for them until now reach them
            VerticalPanelManager.getInstance().flushPending();
        }
    }

    /** The panels are built: the room starts the camera preview. */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // For a new view, initViews has already run in onViewCreated by the time the parent is
        // notified.
        notifyParentViewCreated();
    }

    /**
     * Builds the room's panels over the camera; subclasses add theirs after calling this.
     */
    public void initViews() {
        // popupManager2 comes first because createInteractionManager, runwayManager, overlayPanel
        // and superHotController are all given it.
        popupManager2 = new RoomPopupManager(rootView2);
        Context context = getRoom();
        // The chat panel is built before edictDanmaView, which is given it, and before any
        // callback that calls into roomController.
        roomController = new SimpleEdictDanmaView(context, getPresenter(), rootView2, userCardCallback);
        roomController.setChatListener(chatCallback);
        interactionManager = createInteractionManager();
        roomViewHolder = createBottomBar(rootView2, panelListener, context);
        topLayoutPanel = createScreenLayout();
        // clearModePanel exists before slideToucher is installed, since the swipe listener calls
        // into both.
        clearModePanel = new ClearModePanel(rootView2, getFloatingPanel());
        slideToucher = new SKSlideToucher(clearSlideListener);
        // From here on, touches on the root feed the swipe detector that drives clear mode.
        rootView2.setOnTouchListener(slideToucher);
        // Built before runwayManager, which is handed roomEventCallback, and that callback calls
        // into this manager.
        liveTaskManager = createLiveTaskManager();
        jumpCountDownManager = new JumpToOtherCountDownManager(context, rootView2);
        micUserManager = new NoblePinTopManager(context, rootView2, memberCallback);
        messageManager = new RoomAlertHandler(this);
        roomErrorManager = new RoomErrorManager(this, overlayCallback);
        roomErrorManager.setActorMode(true);
        entranceDownloadManager = new EntranceDownloadManager(context);
        // runwayManager gets this room's id and mode and the shared popupManager2, as overlayPanel
        // does below.
        runwayManager = new RunwayManager(context, rootView2, getRoomId(), getRoomMode(), roomEventCallback, true, popupManager2);
        // Both roots are cast to RelativeLayout, so the layout must declare mic_line_root and
        // pk_cover_root as RelativeLayouts or the cast throws ClassCastException.
        micLineManager = new MicPanelController(context, (RelativeLayout) rootView2.findViewById(R.id.mic_line_root), getPresenter());
        pkWidget = new PushPkWidget(context, (RelativeLayout) rootView2.findViewById(R.id.pk_cover_root), getPresenter(), null);
        overlayPanel = new GiftPopOverlay(context, rootView2, giftPanelCallback, popupManager2, null, getRoomId(), getRoomMode(), getPresenter());
        // isActive is passed as a method reference, so the controller reads the fragment's current
        // active flag each time instead of a copy.
        vipGiftView = new GiftPlayController(context, rootView2, this::isActive);
        svgaManager = new SvgaManager(rootView2);
        edictDanmaView = new EdictDanmaView(context, rootView2, userCardCallback, roomController, false);
        superHotController = new SuperHotController(context, rootView2, popupManager2, superHotListener);
        roomActionBar = new RoomBannerManager(context, rootView2, getRoomId(), bannerTextListener, bannerListener, true);
    }

    /** The gift combo overlay over the host's room. */
    public RoomPanelCallback giftPanelCallback = new RoomPanelCallback() {
        @Override
        public boolean canShow() {
            // The overlay is never told it may show or is locked; only its visibility follows
            // isShown() at each call.
            return false;
        }

        @Override
        public boolean isVisible() {
            return isShown();
        }

        @Override
        public boolean isLocked() {
            return false;
        }

        @Override
        public void open() {
        }

        @Override
        public void close() {
        }

        @Override
        public void clearState() {
        }

        @Override
        public void setAutoHide(boolean autoHide) {
        }

        @Override
        public void bindInfo(PrizeDraw.SeatInfo info) {
            roomController.onPropEvent(info);
        }

        @Override
        public void update() {
        }

        @Override
        public void onHideInput() {
            roomController.hideInput();
        }
    };

    public SuperPopularStateListener superHotListener = new SuperPopularStateListener() {
        @Override
        public void onStateChanged(RoomSuperPopularStateV2 state) {
        }

        @Override
        public void onDismissed() {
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

    /** The room's banners: a tapped user opens their card. */
    public BaseMeshowVertFragment.RoomEventListener bannerListener = new BaseMeshowVertFragment.RoomEventListener() {
        @Override
        public void onUserClick(long userId) {
            onCallRoomUser(userId);
        }

        @Override
        public void onRefresh() {
        }
    };

    /**
     * A tap on the room info panel opens a card for getRoomId(), passed as the user id.
     */
    public PanelListener panelListener = () -> onCallRoomUser(getRoomId());

    public MemberCallback memberCallback = new MemberCallback() {
        @Override
        public boolean isBusy() {
            return false;
        }

        @Override
        public void onMemberChanged(RoomMember roomMember) {
            if (roomMember != null) {
                onCallRoomUser(roomMember.getUserId());
            }
        }

        /** The audience popup opened: the first page of viewers. */
        @Override
        public void onStart() {
            // Example: the first page asks for indexes 0 to 10 with list type 1, the same request
            // onTimerChanged builds for later pages.
            onTimerChanged(0, 10, 1);
        }

        /** A member's avatar on the noble strip: the room's list. */
        @Override
        public void onEnd() {
            micUserManager.showRankList();
        }

        @Override
        public void onCountChanged(long leftTime, int leftPkHl) {
        }

        /** A page of the gifters' ranking, from start to end. */
        @Override
        public void onScoreChanged(int start, int end) {
            // Each page request is built by MessageFactory and sent over the presenter's message
            // path, like chat data from chatCallback.onMessage.
            getPresenter().onMessage(MessageFactory.buildRangeRequest(start, end));
        }

        /** The noble strip's next page, from start to end. */
        @Override
        public void onRankChanged(int killRank, int biteRank) {
            // Delegates unchanged, so both rank callbacks send the same range request built by
            // MessageFactory.buildRangeRequest.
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
        }
    };

    /** Errors that end the live send the host to the room's finish. */
    public OverlayCallback overlayCallback = new OverlayCallback() {
        @Override
        public void onRefresh() {
            // A refresh from the error manager retries going live, running checkNetworkAndStart's
            // connection check first.
            checkNetworkAndStart();
        }

        @Override
        public void onShow() {
        }

        @Override
        public void onHide() {
            getRoom().goFinish();
        }
    };

    /** The room info panel: online count, fans, the host's portrait. */
    @NonNull
    public abstract RoomPanelBase createBottomBar(View view, PanelListener listener, Context context);

    public RoomBottomBar createInteractionManager() {
        // Needs rootView2 and popupManager2 set, so it belongs in initViews after the popup
        // manager is created.
        return RoomBottomBar.create(getRoom(), rootView2, createInteractionCallback(), popupManager2);
    }

    @NonNull
    public TopLayoutPanel<? extends SimplePanelCallback> createScreenLayout() {
        // Subclasses may return another panel; the default shows the audience entry wired to
        // createToolbarCallback.
        return new AudiencePanel(rootView2, createToolbarCallback());
    }

    public GuestRoomRankManager createLiveTaskManager() {
        return new GuestRoomRankManager(rootView2, getRoom(), roomEventCallback, this);
    }

    /** The top bar: exit ends the live, audience opens the room's rank. */
    @NonNull
    public SimplePanelCallback createToolbarCallback() {
        return new SimplePanelCallback() {
            @Override
            public void onExit() {
                // Exit goes through the room's back handling rather than finishing directly.
                getRoom().onBackPressed();
            }

            @Override
            public void onAudience() {
                if (liveTaskManager != null) {
                    // The audience button does nothing until liveTaskManager exists.
                    liveTaskManager.showRankPop();
                }
            }
        };
    }

    /** The clear-screen layer over the camera. */
    public PanelCallback getFloatingPanel() {
        return new PanelCallback() {
            @Override
            public void onExitClicked() {
                getRoom().onBackPressed();
            }

            /** The panels are off the screen: the top bar goes with them and the clear screen's exit shows. */
            @Override
            public void onClearScrolled() {
                // Hiding and showing the top bar are paired: onClearScrolled hides it with the
                // panels, and onClearShown brings it back.
                if (topLayoutPanel != null) {
                    topLayoutPanel.hideTopLayout();
                }
                clearModePanel.exitButton.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean isClearActive() {
                return false;
            }

            @Override
            public void onClearShown() {
                if (topLayoutPanel != null) {
                    topLayoutPanel.showTopLayout();
                }
            }

            @Override
            public void onClick() {
                // A tap on the clear layer closes the tool bar's popup and the chat input, each
                // only if it has been built.
                if (interactionManager != null) {
                    interactionManager.dismissPopup();
                }
                if (roomController != null) {
                    roomController.hideInput();
                }
            }
        };
    }

    /** The tool bar's and its more menu's actions on the push room. */
    public BottomBarController createInteractionCallback() {
        return new BottomBarController() {
            @Override
            public void setListener(ResourcePackage data) {
                // A null package clears the push url; otherwise the follow-animation directory and
                // the zip name are joined by plain concatenation, with no separator added.
                getRoom().setPushUrl(data == null ? null : DownloadAndZipManager.getInstance().getFollowAnimationDir() + data.getZipFileName());
            }

            @Override
            public void show() {
                onNotify(1, null);
            }

            @Override
            public void hide() {
            }

            @Override
            public boolean isActive() {
                return false;
            }

            /** The more menu's red packet: the room's red packets. */
            @Override
            public void enable() {
                // Opens for the current room id and mode each time.
                RoomDialogs.showRedPacketDialog(getRoom(), getRoomId(), getRoomMode());
            }

            @Override
            public void disable() {
            }

            @Override
            public void setSize(int width, int height) {
                getRoom().setPushSize(width, height);
            }

            @Override
            public boolean isSelected() {
                return getRoom().isPushAvailable();
            }

            @Override
            public void refresh() {
                onLoadData();
            }

            /** The chat button: the input bar opens with the keyboard. */
            @Override
            public boolean isAttachedTo(View parent) {
                // Always returns true; when the chat panel is missing nothing happens, but true is
                // still returned.
                if (roomController != null) {
                    roomController.endInputEdit();
                    Util.toggleKeyboard(getRoom());
                }
                return true;
            }

            @Override
            public void reset() {
            }

            /** The more menu's effects: the room's effect switches. */
            @Override
            public void clear() {
                // A new controller is made on every call.
                new EffectsPopController(getRoom(), popupManager2).show();
            }

            @Override
            public boolean isBusy() {
                return getRoom().canSwitchScreen();
            }

            @Override
            public void setLabel(String label, int icon) {
                getRoom().setPushTitle(label, icon);
            }

            @Override
            public boolean isEnabled() {
                return getRoom().canPushAgain();
            }

            /** The tool bar's mic button: the room's mic line, for the host to seat or remove. */
            @Override
            public void pause() {
                // Requires initViews to have run, since micLineManager is read without a check.
                micLineManager.showMicListPop();
            }

            @Override
            public void resume() {
            }

            @Override
            public int getCount() {
                return getRoom().getPushStatus();
            }

            @Override
            public void start() {
            }

            /** The tool bar's PK button: the host's PK popup (random match, invite, star PK). */
            @Override
            public void stop() {
                // Requires pkWidget from initViews; it is read without a check.
                pkWidget.showActorPkPop();
            }
        };
    }

    public RoomMemberMenuPopup.MenuActionListener getReportCallback() {
        return null;
    }

    /** Goes live: the preview has passed its checks. */
    public void checkNetworkAndStart() {
        // Offline, the host sees a toast and startPushing is not called; the check runs each time,
        // including retries from overlayCallback.
        if (!Util.isNetworkConnected()) {
            Util.showToastById(R.string.kk_error_no_network);
            return;
        }
        getRoom().startPushing();
    }

    public void sendBarrage(long actorId, String content) {
        // Requires roomController from initViews; the text is handed to the chat panel's
        // sendMessage.
        roomController.sendMessage(content);
    }

    /** Opens a member's menu in this room. */
    public void onCallRoomUser(long userId) {
        // Card requests from chat, banners, the info panel and the member strip all pass through
        // here with the same page tag.
        Util.openNameCardWithPage(getRoom(), userId, "401");
    }

    /** True while the user may not act in the room (not signed in). */
    public boolean canInteractInRoom() {
        return UserConfig.getInstance().isVisitor();
    }

    public void handleTap() {
        // Closes the tool bar's popup if it has been built; no other panel is touched.
        if (interactionManager != null) {
            interactionManager.dismissPopup();
        }
    }

    public int getDefaultRoomStyle() {
        return Util.dpToPx(48);
    }

    public boolean shouldSkipLifecycle() {
        return false;
    }

    public void onRoomStatus(int status) {
    }

    public void onPkStateChanged(int state, String errMsg) {
    }

    public VerticalPanelManager getRoomInteraction() {
        // Returns the shared singleton, the same instance the lifecycle methods forward to.
        return VerticalPanelManager.getInstance();
    }

    public String getResString(int resId) {
        return getString(resId);
    }

    public void runOnMainThread(Runnable runnable) {
        // Example: called on the main thread, the runnable runs at once inside this call; called
        // from a worker thread, it is queued on mainHandler and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public boolean isActive() {
        return active;
    }

    public void postTask(Runnable runnable) {
        // Always posts, even on the main thread, so the runnable runs after the current message
        // finishes.
        mainHandler.post(runnable);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CustomEvent event) {
        // Only logs the event type; ThreadMode.MAIN makes EventBus deliver the event on the main
        // thread.
        DebugLogger.d(TAG, "onMessageEvent event.type = " + event.type);
    }

    @Override
    public void refreshContent() {
    }

    @Override
    public void onRoomShown() {
        // Visibility changes from all three entry points are forwarded to the shared
        // VerticalPanelManager.
        VerticalPanelManager.getInstance().onShown(true);
    }

    @Override
    public void onRoomHidden() {
        VerticalPanelManager.getInstance().onShown(false);
    }

    @Override
    public void onShown(boolean isShown) {
        super.onShown(isShown);
        VerticalPanelManager.getInstance().onShown(isShown);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // The room info is re-read on each refresh and the old value is replaced even by null;
        // only a non-null value starts a new room in the panel manager.
        roomInfo = getRoomInfo();
        if (roomInfo != null) {
            VerticalPanelManager.getInstance().onNewRoom(roomInfo);
        }
    }

    @Override
    public void updateDuration(long duration) {
    }

    @Override
    public void onPause3() {
    }

    @Override
    public void onRoomEvent() {
    }

    /** The live has started: the room's panels come back from under the preview. */
    @Override
    public void onDestroy2() {
        super.onDestroy2();
        // clearModePanel must exist, so this relies on initViews having run.
        clearModePanel.showClearMode();
    }

    /** The live has ended: the room panels leave the room. */
    @Override
    public void onStop3() {
        // Tells the panel manager the room has been left; the group registered in onCreate stays
        // until onDestroy.
        VerticalPanelManager.getInstance().onExitRoom();
    }

    @Override
    public void onMessage(String message, int serverId) {
    }

    /** The stream's code rate: the online count (updateSpeed) is the room's members', not this. */
    @Override
    public void onStatusChanged(int wsStatus) {
    }

    @Override
    public void onLayoutChanged(int newConfig, int screenWidth, int screenHeight) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onSwitch(int mode) {
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onReconnect() {
    }

    @Override
    public void onSync() {
    }

    @Override
    public boolean onBackPressed(boolean isBackKey) {
        // The panel manager's answer is returned as is, so it decides whether the back press is
        // consumed.
        return VerticalPanelManager.getInstance().onBackPressed(isBackKey);
    }

    @Override
    public void onClose2() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first, then the panel manager gets the same request and result codes.
        VerticalPanelManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onKeyboardHide() {
        // Keyboard events from BaseActivity.KeyboardListener go to the panel manager, with the
        // height passed as given.
        VerticalPanelManager.getInstance().onKeyboardHide();
    }

    @Override
    public void onKeyboardShown(int height) {
        VerticalPanelManager.getInstance().onKeyboardShown(height);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes onCreate: uninitGroup gets the same room flags that initGroup was given.
        EventBus.unregister(this);
        VerticalPanelManager.uninitGroup(getRoomFlags());
    }

    public static String getLogTag() {
        return TAG;
    }

    /**
     * The static accessors take the fragment explicitly and return its field as is, which is null
     * for any field not yet assigned.
     */
    public static SvgaManager getRecordBreakingView(BaseMeshowVertPushFragment fragment) {
        return fragment.svgaManager;
    }

    public static CashBagPopManager getCashBagManager(BaseMeshowVertPushFragment fragment) {
        return fragment.cashBagManager;
    }

    public static CashBagCallback getCashBagListener(BaseMeshowVertPushFragment fragment) {
        return fragment.cashBagListener;
    }

    public static void setRoomDetail(BaseMeshowVertPushFragment fragment, CarDetail detail) {
        fragment.roomDetail = detail;
    }

    public static CarDetail getRoomDetail(BaseMeshowVertPushFragment fragment) {
        return fragment.roomDetail;
    }

    /** The room's detail has come: the room info panel shows it. */
    public static void onRoomDetailReady(BaseMeshowVertPushFragment fragment) {
        if (fragment.roomViewHolder != null) {
            // Binds roomInfo, the value last read in onRefresh, not roomDetail; nothing is bound
            // while the info panel is missing.
            fragment.roomViewHolder.bindRoom(fragment.roomInfo);
        }
    }

    public static void updateActorLevel(BaseMeshowVertPushFragment fragment, int actorLevel) {
        if (fragment.roomInfo != null) {
            // Changes the shared RoomInfo in place and does not rebind the info panel; a null
            // roomInfo makes this a no-op.
            fragment.roomInfo.actorLevel = actorLevel;
        }
    }

    /** The chat panel shows the room's top tips. */
    public static RoomChatPanel getTopTipView(BaseMeshowVertPushFragment fragment) {
        return fragment.roomController;
    }

    public static GiftComboPanel getAudienceView(BaseMeshowVertPushFragment fragment) {
        return fragment.overlayPanel;
    }

    public static RoomRequestSender getTextMessageView(BaseMeshowVertPushFragment fragment) {
        return fragment.textMessageView;
    }

    public static EmoticonManager getShareListView(BaseMeshowVertPushFragment fragment) {
        return fragment.shareListView;
    }
}
