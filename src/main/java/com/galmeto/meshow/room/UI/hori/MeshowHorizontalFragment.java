/*
 * Landscape room fragment that adds a gold-match manager and a state overlay to the base
 * horizontal room. createFragmentHelper wraps the base listener so that user-state lists reach the
 * gold-match manager. onRoomUpdate posts either rank text or rank money to the runway bar on the
 * main handler. The seat callback given to the gold-match manager turns its dialog-style calls
 * into opening the shop, showing user cards and checking login. The wrapped menu listener also
 * closes gold-match popups on dismiss, and getProfileListener hands out rankHandler, which
 * forwards onShow to profileListener.
 */
package com.galmeto.meshow.room.UI.hori;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.base.BaseMeshowHoriFragment;
import com.galmeto.meshow.room.UI.vert.mgr.RoomErrorManager;

import java.util.ArrayList;

import app.common.TypeEncoder;
import app.common.util.MemberRequestQueue;
import app.resource.ReportInfo;
import app.room.hori.RunwayRankBar;
import app.room.message.dispatch.UserStateListener;
import app.room.overlay.BottomLineOverlay;
import app.room.overlay.ClosableListener;
import app.room.overlay.ForwardingGameListener;
import app.room.overlay.GameOverlayCallback;
import app.room.overlay.RoomDialogView;
import app.room.overlay.RoomGoldMatchManager;
import app.room.overlay.RoomOverlayMarker;
import app.room.overlay.RoomStateOverlay;
import app.room.popup.RoomMemberMenuPopup;
import app.socket.message.RoomListener;
import app.user.UserConfig;
import app.util3.Util;

public class MeshowHorizontalFragment extends BaseMeshowHoriFragment<BottomLineOverlay> {

    public boolean hasLoaded = false;

    public ClosableListener exitListener = new ClosableListener() {
        @Override
        public void onClose() {
        }

        @Override
        public void onShow() {
        }
    };

    public  RoomGoldMatchManager goldMatchManager;
    public RoomStateOverlay horiPanel;


    @Override
    public RoomListener createFragmentHelper() {
        // The wrapper is created once and kept in presenter3; later calls return it without
        // calling super again.
        if (presenter3 == null) {
            RoomListener Helper = super.createFragmentHelper();

            presenter3 = new UserStateListener(Helper) {

                @Override
                public void onUserStates(ArrayList<Long> userIds, ArrayList<Integer> states) {
                    getGoldMatchManager(MeshowHorizontalFragment.this).updateUserList(userIds, states);
                }
            };
        }
        return presenter3;
    }

    @Override
    public GameOverlayCallback getProfileListener() {

        // Callers get the forwarding wrapper rather than profileListener itself; see rankHandler
        // for how onShow is routed.
        return rankHandler;
    }

    @Override
    public void onRoomUpdate(final long orderTime) {
        // The update is posted, so it runs later on the handler's thread even when onRoomUpdate is
        // already called there. orderTime is final so the Runnable can capture it.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Room mode 12 shows the fixed rank title instead of a money figure; every other
                // mode passes orderTime to rankMoney.
                if(getRoomMode() == 12) {
                    getTitleView(MeshowHorizontalFragment.this).runwayRankText.setText(R.string.kk_room_rank_title);
                }else{
                    getRankView(MeshowHorizontalFragment.this).rankMoney(orderTime);
                }
            }
        });

    }

    /**
     * Empty marker that initModules passes to horiPanel.
     */
    public RoomOverlayMarker stateCallback = new RoomOverlayMarker() {

    };


    @Override
    public BottomLineOverlay createRoomEngine() {
        return new BottomLineOverlay(getRoom(), getRootView()) {
            @Override
            public int getOrientation() {
                return Configuration.ORIENTATION_LANDSCAPE;
            }
        };
    }


    /**
     * Builds a new RoomDialogView on each call and repurposes its methods. showLoading opens the
     * shop, setProgress calls isPopShowing, setTitle shows a user card, hideLoading calls
     * Util.isAllowed and isReady returns checkLoginOrPrompt. setMode, setRoomId, dismiss and
     * refresh do nothing.
     */
    public final RoomDialogView createSeatCallback() {
        RoomDialogView callback = new RoomDialogView() {

            @Override
            public void showLoading() {

                openShop(getRoomId(), 2);
            }

            @Override
            public void setProgress(int percent) {
                getGoldMatchManager(MeshowHorizontalFragment.this).isPopShowing();
            }

            @Override
            public void setMode(int roomMode, boolean isVrScreen) {

            }

            @Override
            public void setRoomId(long roomId) {

            }

            @Override
            public void setTitle(long userId, String nickName) {
                // The signed-in user's own card comes from the local profile, with no member
                // request.
                if (UserConfig.getInstance().isSelfUserId(userId)) {

                    showUserCard(UserConfig.getInstance().getUserProfile());
                    return;
                }
                // Other users are loaded through the request queue, with a fresh PendingMember
                // made on every call.
                MemberRequestQueue.requestMember(new MemberRequestQueue.PendingMember(userId), new MemberRequestQueue.MemberCallback() {
                    @Override
                    public void onMemberLoaded(final RoomMember member) {
                        // showUserCard is posted to the main handler, so it runs on that handler's
                        // thread whatever thread delivers onMemberLoaded.
                        getHandler(MeshowHorizontalFragment.this).post(new Runnable() {
                            @Override
                            public void run() {
                                showUserCard(member);
                            }
                        });
                    }
                });
            }

            @Override
            public void dismiss() {
            }

            @Override
            public void hideLoading() {
                // Util.isAllowed is called only when the error manager reports that the room is
                // not the user's own.
                if (!getErrorManager(MeshowHorizontalFragment.this).isOwnRoom()) {
                    Util.isAllowed(getRoom(), getRoomId());
                }
            }

            @Override
            public void refresh() {

            }

            @Override
            public boolean isReady() {
                return checkLoginOrPrompt();
            }
        };
        return callback;
    }


    @Override
    public int getRoomFlags() {
        // This fragment passes request code 1 where GuestHoriFragment passes 7.
        return TypeEncoder.encodeRequest(1);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kk_meshow_common_hori_fragment, container, false);
    }

    @Override
    public void initModules() {
        super.initModules();
        // horiPanel and goldMatchManager are created only here, after super.initModules. They stay null
        // until then, which onDismiss checks for.
        horiPanel = new RoomStateOverlay(getRoom(), rootView, stateCallback) {
            @Override
            public int getOrientation() {
                return Configuration.ORIENTATION_LANDSCAPE;
            }
        };
        // Each initModules call builds a new seat callback and a new gold-match manager, replacing
        // any earlier one.
        goldMatchManager = new RoomGoldMatchManager(getRoom(), getPresenter(), rootView, popupManager, createSeatCallback()
        ) {
            @Override
            public int getOrientation() {
                return Configuration.ORIENTATION_LANDSCAPE;
            }
        };

    }

    public static RoomGoldMatchManager getGoldMatchManager(MeshowHorizontalFragment sh) {
        return sh.goldMatchManager;
    }

    @Override
    public RoomMemberMenuPopup.MenuActionListener getActionListener() {
        // The base listener is captured once; the wrapper forwards actions and dismiss to it.
        RoomMemberMenuPopup.MenuActionListener l = super.getActionListener();
        return new RoomMemberMenuPopup.MenuActionListener() {

            @Override
            public void onMenuAction(int menuType, long userId, String nickName, boolean kickEnable, String flow,
                                     boolean isElectAdmin) {
                l.onMenuAction(menuType, userId, nickName, kickEnable, flow, isElectAdmin);
            }

            @Override
            public void onDismiss() {
                // The base dismissal runs before the gold-match popups are closed.
                l.onDismiss();
                if (getGoldMatchManager(MeshowHorizontalFragment.this) != null) {
                    getGoldMatchManager(MeshowHorizontalFragment.this).dismissPops();
                }
            }

            @Override
            public void onBlacklistAdd(ReportInfo info) {
            }

            @Override
            public void onBlacklistOther(ReportInfo info) {

            }
        };
    }

    /**
     * This accessor and getRankView both return runwayRankBar, not goldMatchManager.
     */
    public static RunwayRankBar getTitleView(MeshowHorizontalFragment sh) {
        return sh.runwayRankBar;
    }

    public static RunwayRankBar getRankView(MeshowHorizontalFragment sh) {
        return sh.runwayRankBar;
    }

    public static Handler getHandler(MeshowHorizontalFragment sh) {
        return sh.mainHandler;
    }

    public static RoomErrorManager getErrorManager(MeshowHorizontalFragment sh) {
        return sh.errorManager;
    }

    /**
     * Returns profileListener as it is at the moment of the call.
     */
    public static GameOverlayCallback getRankPresenter(MeshowHorizontalFragment sh) {
        return sh.profileListener;
    }

    /**
     * Thin abstract subclass of ForwardingGameListener that takes the overlay to forward to;
     * rankHandler is its one anonymous implementation here.
     */
    public abstract static class ForwardingProfileListener extends ForwardingGameListener {
        public ForwardingProfileListener(GameOverlayCallback overlay) {
            super(overlay);
        }
    }


    /**
     * The constructor receives profileListener as it is when this field initializer runs, which is
     * after the superclass constructor. onShow ignores that value and reads profileListener again
     * through getRankPresenter on every call.
     */
    public ForwardingProfileListener rankHandler = new ForwardingProfileListener(profileListener) {
        @Override
        public void onShow() {
            getRankPresenter(MeshowHorizontalFragment.this).onShow();
        }
    };
}
