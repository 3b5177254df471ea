/*
 * Runs the anchor's vertical push screen, which opens in a preview where the anchor picks a live
 * type before going live. initViews builds the MeshowPreviewManager, whose PreviewCallback writes
 * the chosen room source, template and background into the room config, and sets up the paster
 * presenter, PK entrance and video cover panels. Socket messages reach the ForwardingListener from
 * createFragmentHelper, and program-change and jump-notice commands act only for the logged-in
 * actor, the latter through showJumpCountdown. While the preview root is visible,
 * shouldSkipLifecycle reports true and the floating panel's clear state follows it. Picking a
 * paster program sets needsRefresh2, which the next onMessage consumes to refresh the banner.
 */
package com.galmeto.meshow.push.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.galmeto.meshow.push.R;
import com.galmeto.meshow.push.manager.JumpToOtherCountDownManager;
import com.galmeto.meshow.push.manager.MeshowPreviewManager;

import app.common.FlagMasks;
import app.common.util.PushRoomConfig;
import app.common.util.RoomBackgroundProvider;
import com.galmeto.kkcommon.roomtemplate.RoomTemplateManager;
import app.callback.InputCallback;
import app.socket.message.ForwardingListener;
import app.socket.message.RoomListener;
import app.room.parser.ProgRoomChangeParser;
import app.util3.EmptyUtil;
import app.util3.DebugLogger;
import app.util3.ResourceUtils;
import app.util3.StatRemarkReporter;
import app.util3.Util;
import app.user.UserConfig;
import app.room.push.bottombar.PasterPresenter;
import app.push.panel.PanelCallback;
import app.push.panel.PanelListener;
import app.push.panel.PushEnginePanel;
import app.push.panel.RoomPanelBase;
import app.push.panel.SimplePanelCallback;
import app.room.popup.RoomMemberMenuPopup;
import app.room.overlay.BottomBarController;
import app.room.overlay.ForwardingBottomBar;
import app.room.overlay.PkEntranceController;
import app.room.overlay.RoomChatPanel;
import app.room.overlay.VideoCoverOverlay;

import java.util.ArrayList;

import org.json.JSONObject;

public class MeshowVertPushFragment extends BaseMeshowVertPushFragment {

    /**
     * Log tag used by handleJsonCommand and showJumpCountdown.
     */
    public static final String TAG10 = MeshowVertPushFragment.class.getSimpleName();

    /**
     * Built in initViews with the layout listener, so its layout changes move the danmaku margin.
     */
    public VideoCoverOverlay panel;

    /**
     * Receives room status changes through onRoomStatus.
     */
    public PkEntranceController giftPanel;

    public ImageView acceptButton;

    /**
     * Set when a paster program is picked and cleared by resetPreviewFlag on the next message, so
     * the banner refreshes once per pick.
     */
    public boolean needsRefresh2 = false;

    public ArrayList<Integer> pendingIds = new ArrayList<>();
    /**
     * Built in initViews; it reports picks through programSelectedCallback and receives PK state
     * through onPkStateChanged.
     */
    public PasterPresenter carouselManager;

    // socket监听
    @Override
    public RoomListener createFragmentHelper() {
        // Callbacks not overridden here pass through to the base listener.
        return new ForwardingListener(super.createFragmentHelper()) {
            @Override
            public void onRoomNotify() {
                super.onRoomNotify();

                runOnMainThread(() -> {
                });
            }

            public void handleProgChange(ProgRoomChangeParser parser) {
                DebugLogger.debug("devlog", "MeshowVertPushFragment *** onChangeProg *** 2 ");
                // Acts only when the up-actor is the logged-in user: on the main thread it hides
                // the mic line and applies the carousel room's time limit.
                if (parser.upActorId == UserConfig.getInstance().getUserId()) {
                    runOnMainThread(() -> applyProgChange(parser));
                }
            }

            private void applyProgChange(ProgRoomChangeParser parser) {

                micLineManager.getView().onVisibilityChanged(false);

                presenter2.updateTimeLimit(parser.carouselRoomId);
            }

            // 收到不同协议的消息回调
            @Override
            public boolean handleJsonCommand(int type, JSONObject jsonMsg) {
                // This type is handled before the base listener sees it, so the base never
                // receives it; every other type goes to the base first.
                if (type == 10010729) {
                    DebugLogger.debug(TAG10, "MeshowVertPushFragment *** isMsgHandled *** isMsgHandled ON_PROG_ROOM_CHANGE_PROG " + type);
                    ProgRoomChangeParser cp = new ProgRoomChangeParser(jsonMsg);
                    cp.parse();

                    handleProgChange(cp);

                    return true;
                } else {
                    boolean handled = super.handleJsonCommand(type, jsonMsg);

                    if (handled) {
                        return handled;
                    } else {
                        // 10010727 is taken as a jump notice only when the base listener declines
                        // it.
                        switch (type) {
                            case 10010727:
                                DebugLogger.debug(TAG10, "receive socket msg " + type);
                                // optLong gives 0 for missing keys, and the room name falls back
                                // to the room id as text: carouselRoomId 123 with no name gives
                                // "123".
                                long roomId = jsonMsg.optLong("carouselRoomId");
                                long actorId = jsonMsg.optLong("actorId");
                                long time = jsonMsg.optLong("readyTime");
                                String roomName = jsonMsg.optString("carouselRoomName", "" + roomId);
                                forwardPreNotify(MeshowVertPushFragment.this, actorId, roomId, roomName, time);
                                return true;

                            default:
                                break;
                        }
                    }
                }

                // Any type still unhandled is reported as not handled.
                return false;
            }

        };
    }

    @Override
    public PanelCallback getFloatingPanel() {
        // Keeps the base panel callback and forwards to it, except isClearActive, which answers
        // from the preview instead.
        PanelCallback original = super.getFloatingPanel();
        return new PanelCallback() {
            @Override
            public void onExitClicked() {
                original.onExitClicked();

                // The close click is reported only when the preview root is on screen.
                if (getPreviewManager(MeshowVertPushFragment.this) != null
                        && getPreviewManager(MeshowVertPushFragment.this).isRootVisible())
                    StatRemarkReporter.insertNormalPage("preview_page", "close_click");
            }

            @Override
            public boolean isClearActive() {
                // Clear mode counts as active exactly while the preview is visible, and as
                // inactive when there is no preview manager.
                if (getPreviewManager(MeshowVertPushFragment.this) != null) {
                    return getPreviewManager(MeshowVertPushFragment.this).isRootVisible();
                }

                return false;
            }

            @Override
            public void onClearShown() {
                original.onClearShown();
            }

            @Override
            public void onClick() {
                original.onClick();
            }

            @Override
            public void onClearScrolled() {
                original.onClearScrolled();
            }
        };
    }

    public static String getTag2() {
        return TAG10;
    }

    public static MeshowPreviewManager getPreviewManager(MeshowVertPushFragment meshowVertPushFragment) {
        return meshowVertPushFragment.previewManager;
    }

    @Override
    public boolean onBackPressed(boolean isForward) {
        return super.onBackPressed(isForward);
    }

    public final void resetPreviewFlag() {
        // One-shot: the flag is cleared before the banner refresh, so repeated messages refresh at
        // most once per pick; with no action bar the flag is still cleared.
        if (needsRefresh2) {
            needsRefresh2 = false;
            if (roomActionBar != null) {
                roomActionBar.refreshBannerAsync();
            }
        }
    }


    /**
     * Created in initViews; read through getPreviewManager by the floating panel and by
     * shouldSkipLifecycle.
     */
    public MeshowPreviewManager previewManager;
    /**
     * Set to the local time of each message in onMessage.
     */
    public volatile long lastPreviewTime;

    public MeshowPreviewManager.PreviewCallback previewListener = new MeshowPreviewManager.PreviewCallback() {
        @Override
        public int getLiveType() {
            // Reports the room's current mode as the preview's live type.
            return getRoomMode();
        }

        @Override
        public void showBeautyPanel() {
            if (null != interactionManager) {
                interactionManager.showBeautifyFace();
            }
        }

        @Override
        public void onVoicePartySelected() {
            // 31, 23 and 9 are the room source codes passed to selectLiveType for each preview
            // type.
            selectLiveType(MeshowPreviewManager.PreviewType.MultiAudio, 31);
        }

        @Override
        public void onVideoPartySelected() {
            selectLiveType(MeshowPreviewManager.PreviewType.MultiVideo, 23);
        }

        @Override
        public void onLiveSelected() {
            selectLiveType(MeshowPreviewManager.PreviewType.Video, 9);
        }

        @Override
        public void switchCamera() {
            getRoom().getPushStatus();
        }

        @Override
        public void onPushEngineChanged() {
            if (getRoom() != null) {
                // The push reset is skipped when no room is attached.
                getRoom().resetPush();
            }
        }

        @Override
        public void startLive() {
            // The fragment listener is registered before the network check and start.
            getRoom().registerFragmentListener();

            checkNetworkAndStart();

            StatRemarkReporter.insertNormalPage("400", "40001");
        }
    };

    /** The preview's live type: its button shows chosen and the room goes live under that source (socket, template, background). */
    private void selectLiveType(MeshowPreviewManager.PreviewType type, int roomSource) {
        previewManager.previewType = type;
        // Exactly one of the three buttons ends up selected, the one matching type.
        previewManager.liveBtn.setSelected(type == MeshowPreviewManager.PreviewType.Video);
        previewManager.voicePartyBtn.setSelected(type == MeshowPreviewManager.PreviewType.MultiAudio);
        previewManager.videoPartyBtn.setSelected(type == MeshowPreviewManager.PreviewType.MultiVideo);
        // the live's source, template and background, taken up by the socket at GO LIVE (changeRoomConfig's reconnect would start it now)
        PushRoomConfig config = getRoom().getPushRoomConfig();
        config.setRoomSource(roomSource);
        config.setTemplate(RoomTemplateManager.Companion.getInstance().getDefaultTemplate(roomSource));
        getRoom().pushRoomView.changeTemplate(config.getTemplate());
        getRoom().setBackground(RoomBackgroundProvider.getRoomBackground(roomSource));
    }

    /**
     * Layout changes of the video cover move the edict danmaku view's bottom margin; nothing
     * happens when that view is null.
     */
    public VideoCoverOverlay.LayoutParamsListener layoutListener = new VideoCoverOverlay.LayoutParamsListener() {
        @Override
        public void onLayoutChanged(RelativeLayout.LayoutParams layoutParams) {
            if (edictDanmaView != null) {
                edictDanmaView.updateBottomMargin(false);
            }
        }
    };

    /**
     * Static entry the socket listener uses to reach showJumpCountdown on this instance.
     */
    public static void forwardPreNotify(MeshowVertPushFragment meshowVertPushFragment,
                                        long actorId, long carouselRoomId, String roomName, long readyTime) {
        meshowVertPushFragment.showJumpCountdown(actorId, carouselRoomId, roomName, readyTime);
    }

    @Override
    @NonNull
    public SimplePanelCallback createToolbarCallback() {
        SimplePanelCallback cb = super.createToolbarCallback();

        // Only onExit and onAudience are forwarded to the base callback; any other method falls
        // back to SimplePanelCallback's own behaviour.
        return new SimplePanelCallback() {

            @Override
            public void onExit() {
                cb.onExit();
            }

            @Override
            public void onAudience() {
                cb.onAudience();
            }
        };
    }

    @Override
    public void initViews() {
        super.initViews();

        // The preview opens on the Video type, with the signed-actor state read from the room.
        previewManager =
                new MeshowPreviewManager(getRoom(), rootView2,
                        MeshowPreviewManager.PreviewType.Video,
                        getRoom().isSignedActorState(), popupManager2, previewListener);
        // the room's panels stay cleared off the screen under the preview until the live starts
        clearModePanel.scrollAndDismiss();

        acceptButton = rootView2.findViewById(R.id.happy_pk_accept_btn);

        panel = new VideoCoverOverlay(rootView2, getDefaultRoomStyle(), getLayoutListener());
        giftPanel = new PkEntranceController(rootView2);

        DebugLogger.debug("devlog", "Meshow  mRoomGiftPlayerManager = " + vipGiftView);

        // Defers the chat list height change by one second.
        scheduleProgramPush();

        // The paster presenter reports picked programs to onProgramSelected through
        // programSelectedCallback.
        carouselManager = new PasterPresenter(getRoom(), rootView2, popupManager2,getPresenter(), programSelectedCallback);

    }

    public InputCallback<Integer, String> programSelectedCallback = this::onProgramSelected;

    private void onProgramSelected(Integer index, String program) {
        // Returns with nothing done when canInteractInRoom is true, and shows the bind-phone
        // dialog instead when Util.isFeatureEnabled is true.
        if (canInteractInRoom())
            return;

        if (Util.isFeatureEnabled()) {
            Util.showBindPhoneDialog(getRoom(), R.string.kk_chat_check_phone_hint);
            return;
        }

        // Bottom bar popups are closed and the bar is hidden, so the input panel can take the
        // program text in paste mode at the given index.
        interactionManager.dismissPopup();
        interactionManager.hide();

        if (roomController.getInputPanel() != null)
            roomController.getInputPanel().enterPasteMode(index,program);

        // Marks the banner for a refresh on the next message.
        needsRefresh2 = true;
    }


    public final void scheduleProgramPush() {
        // Skipped when mainHandler is empty.
        EmptyUtil.ifNotEmpty(mainHandler, handler -> {
            postProgramStart(handler);
        });
    }

    private void postProgramStart(Handler handler) {
        // Posted on mainHandler; it sets the chat list to its base height 1000 ms later.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                roomController.setListHeight(RoomChatPanel.LIST_HEIGHT_BASE);
            }
        }, 1000);
    }

    @Override
    public RoomMemberMenuPopup.MenuActionListener getReportCallback() {
        final RoomMemberMenuPopup.MenuActionListener cb = super.getReportCallback();
        return new RoomMemberMenuPopup.ForwardingMenuListener(cb) {
        };
    }

    public VideoCoverOverlay.LayoutParamsListener getLayoutListener() {
        return layoutListener;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kk_meshow_vert_push_fragment, container, false);
    }

    @Override
    public BottomBarController createInteractionCallback() {
        BottomBarController cb = super.createInteractionCallback();

        // start here replaces the base controller's start: it clears the more-button red dot and
        // shows the paster view, each only when present.
        return new ForwardingBottomBar(cb) {
            @Override
            public void start() {
                if (null != interactionManager) {
                    interactionManager.setMoreRedPointVisible(false);
                }

                if (null != carouselManager)
                    carouselManager.showPasterView();
            }
        };
    }

    @NonNull
    @Override
    public RoomPanelBase createBottomBar(View view, PanelListener listener, Context context) {
        // Uses PushEnginePanel as the bottom bar, unlike the program fragment's ActCountdownPanel.
        return new PushEnginePanel(view, listener, context);
    }

    @Override
    public int getRoomFlags() {
        return FlagMasks.CODE_REQUEST_4;
    }

    @Override
    public void updateDuration(long duration) {
        super.updateDuration(duration);
    }

    @Override
    public boolean shouldSkipLifecycle() {
        // While the preview is visible the base lifecycle handling is skipped; without a preview
        // manager the base decides.
        if (previewManager != null) {
            return previewManager.isRootVisible();
        }

        return super.shouldSkipLifecycle();
    }

    public final void showJumpCountdown(long actorId, long roomId, String strRoomName, long time) {

        DebugLogger.verbose(TAG10, "preNotify roomId=" + roomId + ",time=" + time
                + "seconds later jump to Program");

        // Only when the named actor is the logged-in user is the countdown shown, with the mic
        // line hidden first.
        if (actorId == UserConfig.getInstance().getUserId()) {
            micLineManager.getView().onVisibilityChanged(false);

            // The formatter builds each tick's text from the seconds left and the room name; time
            // is narrowed to int, and the countdown starts in START status.
            jumpCountDownManager.setFormatter(new JumpToOtherCountDownManager.TimeFormatter() {
                @Override
                public String format(int leftTime) {

                    return ResourceUtils.getFormattedString(R.string.kk_push_x_seconds_later_will_jump_to_program, leftTime, strRoomName);
                }
            }).setLeftTime((int) time).setStatus(JumpToOtherCountDownManager.Status.START).start();


            // The preview-shown event is reported with the carousel room id passed in, not the
            // current room.
            StatRemarkReporter.insertRemarkPairs("page_push_program_room",
                    "go_program_preview_show", "roomId",
                    String.valueOf(roomId), "actor_id",String.valueOf(actorId));

        }
    }

    @Override
    public void onMessage(String msg, int msgType) {
        super.onMessage(msg, msgType);
        // Records the time of the latest message, then consumes any pending banner refresh.
        lastPreviewTime = System.currentTimeMillis();

        resetPreviewFlag();
    }


    @Override
    public void onPkStateChanged(int state, String errMsg) {

        // The paster input result goes to the presenter when it exists; handleTap and the bottom
        // bar refresh run after it.
        EmptyUtil.ifNotEmpty(carouselManager, pasterPresenter -> {
            pasterPresenter.onPasterInputOk(state, errMsg);
        });

        handleTap();
        EmptyUtil.ifNotEmpty(interactionManager, interactionManager -> {
            interactionManager.refresh();
        });
    }

    @Override
    public void onRoomStatus(int status) {
        super.onRoomStatus(status);

        // Room status is passed to the PK entrance controller as rank-bar state.
        EmptyUtil.ifNotEmpty(giftPanel, giftPanel -> {
            giftPanel.onRankBarShown(status);
        });

    }

    @Override
    public void onSwitch(int roomStatus) {
        super.onSwitch(roomStatus);
    }

    @Override
    public void onLayoutChanged(int state, int layoutWidth, int layoutHeight) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is dropped after the base teardown, so getLayoutListener returns null from
        // then on.
        layoutListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onKeyboardHide() {
        super.onKeyboardHide();
    }

    @Override
    public void onKeyboardShown(int i) {
        super.onKeyboardShown(i);
    }
}
