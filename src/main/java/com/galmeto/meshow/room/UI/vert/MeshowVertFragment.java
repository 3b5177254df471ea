/*
 * Vertical room screen fragment that adds its own overlays and menu entries on top of the base
 * room fragment. initViews builds the top status overlay, the popup side panel and the gold match
 * manager, and the callbacks defined here later drive them. User-state pushes, panel callbacks,
 * menu clicks and the live-state guide action all end up in rankManager, sidePanel or the base
 * class's managers. Static accessors at the bottom expose base-class fields, and several of them
 * return the same field under different names.
 */
package com.galmeto.meshow.room.UI.vert;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmeto.commonbase.api.response.InviteShareBean;
import com.galmeto.commonbase.util.BaseUtils;
import com.galmeto.commonbase.widget.pop.RoomInviteSharePop;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.base.BaseMeshowVertFragment;
import com.galmeto.meshow.room.UI.vert.mgr.RoomErrorManager;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import app.util3.StatRemarkReporter;
import app.util3.ResourceUtils;
import app.util3.Util;
import app.common.TypeEncoder;
import app.common.util.MemberRequestQueue;
import app.room.popup.RoomMemberMenuPopup;
import app.resource.ReportInfo;
import app.socket.message.RoomListener;
import app.room.message.dispatch.UserStateListener;
import app.user.UserConfig;
import app.util2.PopupUtils;
import app.error2.RoomDialogs;
import app.room.overlay.SimpleRoomPanel;
import app.room.overlay.ClosableListener;
import app.room.overlay.ThreeStepCallback;
import app.room.overlay.RoomGoldMatchManager;
import app.room.overlay.NoblePinTopManager;
import app.room.overlay.ForwardingGameListener;
import app.room.overlay.RoomStateOverlay;
import app.room.overlay.GameOverlayCallback;
import app.room.overlay.PopupOverlay;
import app.room.overlay.BottomLineOverlay;
import app.room.overlay.RoomDialogView;
import app.room.overlay.RoomOverlayMarker;
import app.room.overlay.RoomCoverPanel;
import app.room.overlay.RoomMenuController;
import app.room.overlay.touch.RoomTouchManager;
import app.live.room.ui.GuideHost;

import java.util.ArrayList;

public class MeshowVertFragment extends BaseMeshowVertFragment<BottomLineOverlay> {
    public RoomStateOverlay topBarPresenter;
    public PopupOverlay sidePanel;
    public boolean hasLoaded = false;
    /**
     * Stays null until initViews runs; most callbacks below use it without a null check, so they
     * rely on initViews having run first.
     */
    public RoomGoldMatchManager rankManager;

    @Override
    public RoomListener createFragmentHelper() {
        // Built once and cached in fragmentHelper, so later calls return the same wrapper instead
        // of asking the base class again.
        if (fragmentHelper == null) {
            RoomListener BaseFragmentHelper = super.createFragmentHelper();
            // Wraps the base helper so its handling stays in place, while user-state updates are
            // sent to rankManager with the id and state lists passed through unchanged.
            fragmentHelper = new UserStateListener(BaseFragmentHelper) {
                @Override
                public void onUserStates(ArrayList<Long> userIds, ArrayList<Integer> states) {
                    rankManager.updateUserList(userIds, states);
                }
            };
        }
        return fragmentHelper;
    }

    @Override
    public int getPanelState() {
        // Returns the fixed height of 83 dp, converted through Util.dpToPx with the room as
        // context.
        return Util.dpToPx(getRoom(), 83.0F);
    }

    @Override
    public View createContentView(LayoutInflater menuDialog, ViewGroup vRoot, Bundle savedInstanceState) {
        // With attachToRoot false, the view gets layout params from vRoot but is not added to it;
        // the caller adds the returned view.
        return menuDialog.inflate(R.layout.kk_meshow_vert_fragment, vRoot, false);
    }

    @Override
    public void initViews() {
        super.initViews();
        // emptyCallback and menuCallback are field initializers, so they are already set when
        // these constructors receive them.
        topBarPresenter = new RoomStateOverlay(getRoom(), rootView, emptyCallback);
        sidePanel = new PopupOverlay(rootView, getRoom(), menuCallback);
        // The panel callback passed here calls rankManager again from its own methods, and the
        // field is assigned by the time those run.
        rankManager = new RoomGoldMatchManager(getRoom(), getPresenter(), rootView, popupManager, createPanelCallback());
    }

    @Override
    public RoomMemberMenuPopup.MenuActionListener getReportListener() {
        // Fetched once, then each method delegates to it; only onDismiss adds work of its own.
        final RoomMemberMenuPopup.MenuActionListener superListener = super.getReportListener();
        return new RoomMemberMenuPopup.MenuActionListener() {
            @Override
            public void onDismiss() {
                superListener.onDismiss();

                // Guards the case where the menu is dismissed before initViews has created
                // rankManager.
                if (rankManager != null) {
                    rankManager.dismissPops();
                }
            }

            @Override
            public void onMenuAction(int type, long userId, String roomPage, boolean isOwnerManage, String nickname, boolean isPlayerManage) {
                superListener.onMenuAction(type, userId, roomPage, isOwnerManage, nickname, isPlayerManage);
            }

            @Override
            public void onBlacklistOther(ReportInfo reportInfo) {
                superListener.onBlacklistOther(reportInfo);
            }

            @Override
            public void onBlacklistAdd(ReportInfo reportInfo) {
                superListener.onBlacklistAdd(reportInfo);
            }
        };
    }

    @Override
    public GameOverlayCallback getMicListener() {
        // The same menuActions handler serves as the mic listener, so its overrides apply to both
        // roles.
        return menuActions;
    }

    @Override
    public BottomLineOverlay createPresenter2() {
        return new BottomLineOverlay(getRoom(), getContentView());
    }

    public final RoomDialogView createPanelCallback() {
        return new RoomDialogView() {
            @Override
            public boolean isReady() {
                // Readiness is whatever checkLoginBlocked reports.
                return checkLoginBlocked();
            }

            @Override
            public void showLoading() {
                // Opens the shop page for this room, passing 2 as the second argument.
                openShopPage(getRoomId(), 2);
            }


            @Override
            public void setProgress(int userId) {
                // The screen is reset only while rankManager reports no pop showing.
                if (!rankManager.isPopShowing()) {
                    getTipDialog(MeshowVertFragment.this).resetScreen();
                }
            }

            @Override
            public void hideLoading() {
                boolean owner = getErrorManager(MeshowVertFragment.this).isOwnRoom();
                // Only rooms the user does not own trigger Util.isAllowed, and its result is
                // discarded.
                if (!owner) {
                    Util.isAllowed(getRoom(), getRoomId());
                }
            }

            @Override
            public void setTitle(long currentMode, String roomId) {
                // The currentMode argument is treated as a user id: the local user's profile is
                // shown at once, and any other member is fetched asynchronously.
                if (UserConfig.getInstance().isSelfUserId(currentMode)) {
                    showUserProfile(UserConfig.getInstance().getSelfMember());
                } else {
                    MemberRequestQueue.requestMember(new MemberRequestQueue.PendingMember(currentMode), new MemberRequestQueue.MemberCallback() {
                        @Override
                        public void onMemberLoaded(final RoomMember userId) {
                            // The loaded member is posted to mainHandler, so showUserProfile runs
                            // on that handler's thread and not on the callback's thread.
                            getHandler(MeshowVertFragment.this).post(new Runnable() {
                                @Override
                                public void run() {
                                    showUserProfile(userId);
                                }
                            });
                        }
                    });
                }
            }

            // No action is taken on dismiss or refresh.
            @Override
            public void dismiss() {

            }

            @Override
            public void refresh() {

            }

            @Override
            public void setMode(int currentMode, boolean isErrorPop) {
                // Both arguments are ignored; the call only clears the screen through menuManager.
                getMenuDialog(MeshowVertFragment.this).clearScreen();
            }

            @Override
            public void setRoomId(long userId) {
                long myId = UserConfig.getInstance().getUserId();
                // Selecting yourself sets currentMode to 10 before the selection reaches
                // barrageManager; for any other id currentMode is left unchanged.
                if (userId == myId) {
                    int mode = 10;
                    setCurrentMode(MeshowVertFragment.this, mode);
                }
                getUserCardPresenter(MeshowVertFragment.this).onUserSelected(userId);
            }
        };
    }

    @Override
    public SimpleRoomPanel createLiveStatePanel(View liveStateView) {
        // When the guide runs, it clears the screen, shows the gift pop for this room and then
        // reports page 300 with event 30005, in that order.
        WeekStarAction guideAction = new WeekStarAction(guideCallback) {
            @Override
            public void runAction() {
                getActionPopup(MeshowVertFragment.this).clearScreen();

                rankManager.showGiftPop(getRoomId());

                String page = "300";
                String eventId = "30005";
                StatRemarkReporter.insertPageWithContext(getRoom(), page, eventId);
            }
        };

        return new RoomCoverPanel(getPresenter(), getRoomActivity(), liveStateView, guideAction);
    }

    @Override
    public void buildMenuItems(RoomMenuController.MenuBuilder builder) {
        // Adds two items with ids 2 and 4; each click is wrapped in instrumentation enter and exit
        // calls around the menuActions call.
        builder.addItem(new RoomMenuController.MenuItem(2,
                ResourceUtils.getString(R.string.kk_room_menutitle_weekstar),
                R.drawable.kk_room_menu_weekstar, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                menuActions.onWeekStar();
                NBSActionInstrumentation.onClickEventExit();
            }
        }));

        builder.addItem(new RoomMenuController.MenuItem(4,
                ResourceUtils.getString(R.string.kk_room_menutitle_redpackage),
                R.drawable.kk_room_menu_redpackage, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                menuActions.onRedPacket();
                NBSActionInstrumentation.onClickEventExit();
            }
        }));
    }

    @Override
    public void onNotify(int count, String message) {
        // The base handling runs first, then the invite share popup opens with type 1; the count
        // and message are only passed on to super.
        super.onNotify(count, message);

        PopupUtils.showRoomInviteSharePop(getRoomActivity(), 1, new RoomInviteSharePop.ShareListener() {
            @Override
            public boolean onWeChatShare(InviteShareBean data) {
                // This share callback passes type 1 and the other passes type 2; otherwise both
                // send the same url, title, text and decoded app logo, and both return true.
                BaseUtils.INSTANCE.shareLink(1, data.getData().getUrl(), data.getData().getTitle(), data.getData().getText(), NBSBitmapFactoryInstrumentation.decodeResource(MeshowVertFragment.this.getResources(), com.galmeto.kkcommon.R.mipmap.icon_app_logo, null));
                return true;
            }

            @Override
            public boolean onFriendShare(InviteShareBean data) {
                BaseUtils.INSTANCE.shareLink(2, data.getData().getUrl(), data.getData().getTitle(), data.getData().getText(), NBSBitmapFactoryInstrumentation.decodeResource(MeshowVertFragment.this.getResources(), com.galmeto.kkcommon.R.mipmap.icon_app_logo, null));
                return true;
            }
        });
    }


    @Override
    public int getRoomFlags() {
        // The flags come from TypeEncoder.encodeResponse(1).
        return TypeEncoder.encodeResponse(1);
    }


    /**
     * Adds the red packet and week star menu actions to a ForwardingGameListener that is built
     * around a wrapped callback.
     */
    public static abstract class MenuActionHandler extends ForwardingGameListener {
        public MenuActionHandler(GameOverlayCallback callback) {
            super(callback);
        }

        abstract public void onRedPacket();

        abstract public void onWeekStar();
    }

    /**
     * A field initializer, so gameCallback is read once when the fragment is constructed.
     * Reassigning it later does not change what the base class forwards to, although onShow
     * reads the current field.
     */
    public MenuActionHandler menuActions = new MenuActionHandler(gameCallback) {
        @Override
        public void onWeekStar() {
            // Reports page 310 with event 31001, hides the menu panels, clears the screen and then
            // opens the side popup, in that order.
            StatRemarkReporter.insertPageWithContext(getRoom(), "310", "31001");

            getWeekStarMenu(MeshowVertFragment.this).hidePanels();

            getMenuStarter(MeshowVertFragment.this).clearScreen();

            sidePanel.showPopup();
        }

        @Override
        public void onRedPacket() {
            // Reports page 310 with event 31003 for this room, hides the menu panels and opens the
            // red packet dialog with the room id and current mode.
            StatRemarkReporter.insertRoomPage("310", "31003", getRoomId(), null);

            getRedPackMenu(MeshowVertFragment.this).hidePanels();

            RoomDialogs.showRedPacketDialog(getRoom(), getRoomId(), getRoomMode());
        }

        @Override
        public void onShow() {
            // Reads gameCallback at call time, unlike the value captured by the constructor.
            getMenuListener(MeshowVertFragment.this).onShow();
        }
    };

    /**
     * These static accessors let the anonymous classes above reach base-class fields.
     */
    public static RoomErrorManager getErrorManager(MeshowVertFragment fragment) {
        return fragment.errorManager;
    }

    public static Handler getHandler(MeshowVertFragment fragment) {
        return fragment.mainHandler;
    }

    /**
     * A guide host whose subclasses supply runAction; createLiveStatePanel builds the only
     * instance here.
     */
    abstract public static class WeekStarAction extends GuideHost {

        public WeekStarAction(ThreeStepCallback guideCallback) {
            super(guideCallback);
        }

        abstract public void runAction();
    }

    /**
     * Overrides nothing, so only the interface's own behavior applies; it is handed to
     * RoomStateOverlay in initViews.
     */
    public RoomOverlayMarker emptyCallback = new RoomOverlayMarker() {
    };

    /**
     * Opening the side panel hides the bottom watermark, and closing it resets the screen through
     * menuManager.
     */
    public ClosableListener menuCallback = new ClosableListener() {
        @Override
        public void onShow() {
            bottomPresenter.hideWaterMark();
        }

        @Override
        public void onClose() {
            getPopupHost(MeshowVertFragment.this).resetScreen();
        }
    };

    /**
     * getActionPopup, getPopupHost, getMenuStarter, getMenuDialog and getTipDialog all return the
     * same menuManager.
     */
    public static RoomTouchManager getActionPopup(MeshowVertFragment fragment) {
        return fragment.menuManager;
    }


    /**
     * getRedPackMenu and getWeekStarMenu both return the same roomMenuPanel.
     */
    public static RoomMenuController getRedPackMenu(MeshowVertFragment fragment) {
        return fragment.roomMenuPanel;
    }

    public static GameOverlayCallback getMenuListener(MeshowVertFragment fragment) {
        return fragment.gameCallback;
    }

    public static RoomTouchManager getPopupHost(MeshowVertFragment fragment) {
        return fragment.menuManager;
    }


    public static RoomMenuController getWeekStarMenu(MeshowVertFragment fragment) {
        return fragment.roomMenuPanel;
    }

    public static RoomTouchManager getMenuStarter(MeshowVertFragment fragment) {
        return fragment.menuManager;
    }

    /**
     * Assigns currentMode and returns the value that was assigned.
     */
    public static int setCurrentMode(MeshowVertFragment meshowVertFragment, int myId) {
        return meshowVertFragment.currentMode = myId;
    }

    /**
     * Returns barrageManager, which the panel callback uses when a user is selected.
     */
    public static NoblePinTopManager getUserCardPresenter(MeshowVertFragment fragment) {
        return fragment.barrageManager;
    }

    public static RoomTouchManager getMenuDialog(MeshowVertFragment fragment) {
        return fragment.menuManager;
    }

    public static RoomTouchManager getTipDialog(MeshowVertFragment fragment) {
        return fragment.menuManager;
    }


}
