/*
 * Builds the landscape layout of a program room and fills it with overlays: program list, gift
 * input panel, rank panel, info bar, popup banner, video controller and bottom line engine. Each
 * overlay is an anonymous subclass whose getOrientation returns landscape. Socket events reach the
 * fragment through the cached PkDataListener, which passes them to the rank manager, the runway
 * rank bar, the program list and HoriGroupManager. initModules must run before anything that reads
 * programPresenter. The profilePending flag is armed by the first owner data update and cleared on
 * a new intent or a refresh.
 */
package com.galmeto.meshow.room.UI.hori;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.base.BaseMeshowHoriFragment;
import com.galmeto.meshow.room.UI.vert.MeshowProgramFragment;
import com.galmeto.meshow.room.struct.RoomActInfo;

import app.common.TypeEncoder;
import app.socket.message.RoomListener;
import app.room.parser.ProgRoomOwnerParser;
import app.user.UserConfig;
import app.room.message.dispatch.PkDataListener;
import app.room.model.RankUser;
import app.room.hori.GiftPanelBase;
import app.room.hori.HoriGroupManager;
import app.room.hori.UserGiftPanel;
import app.room.overlay.AbstractPopDelegate;
import app.room.overlay.BaseRoomPanel;
import app.room.overlay.BottomLineOverlay;
import app.room.overlay.GuestRoomRankManager;
import app.room.overlay.NoVideoController;
import app.room.overlay.OverlayLifecycle;
import app.room.overlay.ProgListOverlay;
import app.room.overlay.ProgRoomInfoManager;
import app.room.overlay.ProgramRankManager;
import app.room.overlay.RoomActListener;
import app.room.overlay.RoomPanelOverlay;
import app.room.overlay.SimpleRoomPanel;
import app.room.overlay.UserProfileProvider;

import java.util.ArrayList;
import java.util.List;

public class MeshowProgramHoriFragment extends BaseMeshowHoriFragment<BottomLineOverlay> {

    /**
     * Created in initModules. It is read by the profile provider, the popup delegate and
     * onMicCleared, and only the provider checks it for null.
     */
    private ProgListOverlay programPresenter ;

    /**
     * Stays false until the first onPkDataUpdated after a room load or refresh, so that first
     * update never reaches showProfile.
     */
    private boolean profilePending = false;

    /**
     * Given to the gift panel in initModules, so the panel reads the profile from the program
     * list. It yields null until programPresenter exists.
     */
    private UserProfileProvider userProfileProvider=new UserProfileProvider() {
        @Override
        public UserProfile getUserProfile() {
            return programPresenter != null ? programPresenter.getUserProfile() : null;
        }
    };

    /**
     * Passed to ProgListOverlay in initModules, which routes room activity events back here.
     */
    private RoomActListener roomActionListener = new RoomActListener() {

        @Override
        public void onClose() {

        }

        @Override
        public void onActivityClicked(RoomActInfo actItem) {
            // Tapping an activity entry opens the user card for that entry's user id.
            showUserCardById(actItem.getUserId());
        }

        // The cast only works while giftBar is a ProgRoomInfoManager, which is the type
        // createGiftBar builds.
        @Override
        public void onRoomActUpdated(long curTime, String totalId, String firId, String secId, String perId,
                                     String cluId, List<RoomActInfo> roomActInfos, long clubId) {
            ((ProgRoomInfoManager) giftBar)
                    .refreshActData(curTime, totalId, firId, secId, perId, cluId, roomActInfos, clubId);
        }
    };

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kk_meshow_program_hori_fragment, container, false);
    }

    @Override
    public void initModules() {
        super.initModules();
        // Landscape program list overlay. It gets roomActionListener, so activity clicks and
        // updates come back to this fragment.
        programPresenter = new ProgListOverlay(getRoom(), rootView, roomActionListener) {
            @Override
            public int getOrientation() {
                return Configuration.ORIENTATION_LANDSCAPE;
            }
        };
        ((UserGiftPanel) inputPanel).setPanelState(userProfileProvider);
        // Gifts are turned off in the pending dialog panel for this room type. The panel is
        // checked first because it may be absent.
        if (pendingDialogPanel != null) {
            pendingDialogPanel.setGiftEnabled(false);
        }
        // Switches the rank panel into program-room mode, but only if it was created.
        if (anchorPanel != null) {
            anchorPanel.isProgramRoom(true);
        }

    }
    
    @Override
    public NoVideoController createVideoPlayer() {
        // When the stream goes offline, the media view is hidden and resetState2 runs.
        return new NoVideoController(
                getRoom(), 
                rootView,
                mediaListener) {
            @Override
            public void offline() {
                mediaListener.setVisible(false);
                resetState2();
            }
            
            @Override
            public int getOrientation() {
                return Configuration.ORIENTATION_LANDSCAPE;
            }
        };
    }
    
    @Override
    public RoomListener createFragmentHelper() {
        // Built once and cached in presenter3, wrapping the base class helper. Later calls return
        // the same listener, so the callbacks below are registered only once.
        if (presenter3 == null) {
            presenter3 = new PkDataListener(super.createFragmentHelper()) {
                @Override
                public void onRoomUserTimeChange(long userId, final long coin) {
                    if (runwayRankBar != null) {
                        // Posts rankMoney through mainHandler so it runs on that handler's thread
                        // rather than the caller's.
                        mainHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                runwayRankBar.rankMoney(coin);
                            }
                        });
                    }
                }

                @Override
                public void onPkMicListUpdated(ArrayList<RankUser> mic, int ownerMicIndex) {
                    ((ProgramRankManager) anchorPanel).updateRankList(mic, ownerMicIndex);
                }

                @Override
                public void onMicUserUpdated(final RankUser userMic, int micIndex) {
                    ((ProgramRankManager) anchorPanel).updateRankItem(userMic, micIndex);
                    // Only seat 1 with a non-null user can move the runway bar. For example, if
                    // the actor's id is 42 and userMic.startTime is 42, then userMic.endTime is
                    // posted to rankMoney.
                    if (micIndex == 1 && null != userMic) {
                        UserProfile relatedUser = ((ProgramRankManager) anchorPanel).getActor();
                        if (null != relatedUser && relatedUser.getUserId() == (userMic.startTime)) {
                            mainHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    runwayRankBar.rankMoney(userMic.endTime);
                                }
                            });
                        }
                    }
                }

                @Override
                public void onMicCleared() {
                    // Clearing the mics reloads the program list. This needs programPresenter to
                    // exist already.
                    programPresenter.refreshProgList();
                }

                @Override
                public void onPkDataUpdated(ProgRoomOwnerParser holder) {
                    // A null holder is dropped before any state changes.
                    if (holder == null)
                        return;
                    // The group manager gets the owner profile on every update, including the
                    // first one, which only arms the flag.
                    HoriGroupManager.getInstance().onUserProfile(holder.userProfile);
                    // The first update only arms the flag; later ones show the profile
                    if(profilePending)
                        showProfile(holder.userProfile);
                    else
                        profilePending = true;
                }
            };
        }
        return presenter3;
    }

    @Override
    public GiftPanelBase createInputPanel() {
        return new UserGiftPanel(getRoom(),
                rootView,
                panelCallback,
                popupManager,
                pendingDialog,
                getRoomId(),
                getRoomMode(),
                getPresenter()) {
            @Override
            public int getOrientation() {
                return Configuration.ORIENTATION_LANDSCAPE;
            }
        };
    }

    @Override
    public void onExitRoom() {
        super.onExitRoom();
        resetState2();
    }

    
    
    @Override
    public void onNewIntent2(Intent newIntent, boolean isRefresh) {
        super.onNewIntent2(newIntent, isRefresh);
        profilePending = false;
    }

    /**
     * The flags come straight from TypeEncoder.encodeRequest with the fixed argument 30.
     */
    @Override
    public int getRoomFlags() {
        return TypeEncoder.encodeRequest(30);
    }

    @Override
    public BaseRoomPanel createGiftBar(View parent, OverlayLifecycle callback, final Context appCtx) {
        MeshowProgramFragment.ProfileActionListener actionListener = new MeshowProgramFragment.ProfileActionListener(callback) {
            @Override
            public void onFollowClick(UserProfile profile) {
                // Returns at once when checkLoginOrPrompt reports true, so nothing below it runs
                // in that case.
                if (checkLoginOrPrompt()) {
                    return;
                }
                // A null profile means no room is opened.
                if (profile != null) {
                    long dstUserId = profile.getUserId();
                    // Uses the signed-in user's follow list. A followed target opens through
                    // openVipRoom, and any other target opens through openNormalRoom.
                    if (UserConfig.getInstance().getUserProfile().hasInFollows(dstUserId)) {
                        openVipRoom(dstUserId);
                    } else {
                        openNormalRoom(dstUserId);
                    }
                }
            }

            // User taps on the info bar are ignored here.
            @Override
            public void onUserClick(UserProfile profile) {
            }
        };
        return new ProgRoomInfoManager(parent,actionListener,appCtx){
            @Override
            public int getOrientation() {
                return Configuration.ORIENTATION_LANDSCAPE;
            }
        };
    }
    
    private void showProfile(UserProfile userProfile) {
    }

    @Override
    public GuestRoomRankManager createAnchorPanel() {
        // The rank panel's type matters because the PkDataListener callbacks cast anchorPanel to
        // ProgramRankManager.
        return new ProgramRankManager(rootView, getRoom(), rankPanelCallback , null, this) {
            @Override
            public int getOrientation() {
                return Configuration.ORIENTATION_LANDSCAPE;
            }
        };
    }
    
    @Override
    public SimpleRoomPanel createVideoView(View rootView) {
        // Uses bannerListener. Its update shows the program list popup, which again needs
        // initModules to have created programPresenter.
        return new RoomPanelOverlay(rootView, new AbstractPopDelegate(bannerListener) {

            @Override
            public void update() {
                programPresenter.showPopup();
            }
            
        }) {

            @Override
            public int getOrientation() {
                return Configuration.ORIENTATION_LANDSCAPE;
            }
        };
    }

    @Override
    public void onRoomHidden() {
        super.onRoomHidden();
    }

    @Override
    public void onVideoLoadingStart() {
        // The spinner starts only when a loading view exists and the presenter is not ready yet.
        // If the presenter is already ready, no spinner appears.
        if (loadingView != null && !getPresenter().isReady()) {
            loadingView.startLoading();
        }
    }

    @Override
    public void onRefresh() {
        // After the base refresh, profilePending is cleared so the next owner data update just
        // re-arms it.
        super.onRefresh();  
        profilePending = false;
    }
    
    @Override
    public BottomLineOverlay createRoomEngine() {
        // This engine is the BottomLineOverlay named as the base class's type parameter.
        return new BottomLineOverlay(getRoom(), getRootView()) {
            @Override
            public int getOrientation() {
                return Configuration.ORIENTATION_LANDSCAPE;
            }
        };
    }

    private void resetState2(){}
}
