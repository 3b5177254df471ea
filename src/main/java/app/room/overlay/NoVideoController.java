/*
 * Drives two overlays over the room video, each inflated lazily from a ViewStub: a no-video notice
 * and an end-of-stream page of recommended rooms. Going offline shows the cached recommendations,
 * while coming online or receiving a profile hides both overlays. Shown-state and orientation
 * changes hide or replay the end page. View work is posted to a Handler bound to the constructing
 * thread. The RoomNodeListener is told of visibility, a picked room and follow changes.
 */
package app.room.overlay;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.base.BaseMeshowHoriFragment;

import app.room.guide.EndStreamPage;
import app.user.UserConfig;
import app.util3.DebugLogger;
import app.util3.RoomNodeCache;
import app.util3.StatRemarkReporter;
import app.util3.Util;

import java.util.ArrayList;

public class NoVideoController extends BaseRoomOverlay implements RoomEventListener.OnlineStateListener,
        RoomEventListener.NetworkListener, RoomEventListener.UserProfileListener {

    public Context context;
    public RoomInfo roomInfo;
    /**
     * Recomputed from the user's follows on each new room and each bind, except for visitors, who
     * keep the last value.
     */
    public boolean isFollowed = false;
    public View rootView;
    public View noVideoView;
    public TextView noVideoNotice;
    public View endPlayView;
    public ViewStub noVideoStub;
    public ViewStub endPlayStub;
    public RoomNodeListener listener;
    /**
     * The no-argument constructor binds the handler to the looper of the thread that builds this
     * controller; every posted view update runs there.
     */
    public Handler handler;
    public EndStreamPage endPlayPanel;

    public NoVideoController(Context cntx, View rV, RoomNodeListener listener) {
        this.context = cntx;
        rootView = rV;
        this.listener = listener;
        noVideoStub = (ViewStub) rootView.findViewById(R.id.stub_no_video_view);
        endPlayStub = (ViewStub) rootView.findViewById(R.id.end_play_view_stub);
        handler = new Handler();
    }

    @Override
    public void onNewRoom(RoomInfo roomInfo) {
        // The roomInfo set here is read later by showCachedEndPlayList and bindEndPlayList, so
        // both rely on onNewRoom having run first.
        this.roomInfo = roomInfo;
        if (!UserConfig.getInstance().isVisitor())
            isFollowed = UserConfig.getInstance().getUserProfile().hasInFollows(this.roomInfo.getUserId());
    }



    @Override
    public void beforeNewRoom(RoomInfo roomInfo) {
        if (null != listener) {
            listener.setVisible(false);
        }
    }

    @Override
    public void offline() {
        // The cached list is requested before the listener is hidden, because
        // showCachedEndPlayList acts only while listener.isVisible() is true.
        showCachedEndPlayList();
        if (null != listener) {
            listener.setVisible(false);
        }
        DebugLogger.verbose("dev_a","0124=== hide Video");
    }

    @Override
    public void online() {
        hideOverlays();
    }

    @Override
    public void onDisconnect() {

    }

    @Override
    public void onConnect() {
    }

    /**
     * The boolean is treated as a follow state. When true, a page stat is logged, and an end page
     * on screen gets the new state and refreshes its follow display.
     */
    @Override
    public void onNetworkChanged(boolean isFollowed, long serverTime) {
        if (isFollowed) {
            StatRemarkReporter.insertPageWithContext(context, "311", "31102");
        }
        View rootView;
        if (null != (rootView = endPlayView) && rootView.isShown() && null != endPlayPanel) {
            endPlayPanel.setFollowed(isFollowed);
            endPlayPanel.refreshFollowStatus();
        }
    }

    @Override
    public void onUserProfile(UserProfile user) {
        hideOverlays();
    }

    @Override
    public void destroy() {
        // Passing null removes every posted runnable, so no queued show or hide touches the views
        // after destroy.
        handler.removeCallbacksAndMessages(null);
        if (null != endPlayPanel) {
            endPlayPanel.release();
            endPlayPanel = null;
        }
    }

    public void showHasVideo() {
        DebugLogger.verbose("dev_a","0124=== showHasVideo");
        postHideNoVideo(true);
    }

    public void hideNoVideo() {
        DebugLogger.verbose("dev_a","0124=== hideNoVideo");
        postHideNoVideo(false);
    }

    /**
     * Hides the notice on the handler thread. With needSetVisible true (showHasVideo) it also sets
     * the listener visible; with false (hideNoVideo) the listener is left as it is.
     */
    public final void postHideNoVideo(boolean needSetVisible) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (noVideoView != null)
                    noVideoView.setVisibility(View.GONE);
                if (needSetVisible && null != listener) {
                    listener.setVisible(true);
                }
            }
        });

    }

    /**
     * A ViewStub can be inflated only once, so each stub is inflated only while its view is still
     * null; a missing stub leaves the view null, and callers then skip showing it.
     */
    public final void inflateViews() {
        if (noVideoView == null) {
            if (null != noVideoStub) {
                noVideoView = noVideoStub.inflate();
                noVideoNotice = noVideoView.findViewById(R.id.novideo_notice);
            }
        }
        if (endPlayView == null) {
            if (null != endPlayStub) {
                endPlayView = endPlayStub.inflate();
            }
        }
    }

    public final void hideOverlays() {
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (noVideoView != null)
                    noVideoView.setVisibility(View.GONE);
                if (endPlayView != null) {
                    endPlayView.setVisibility(View.GONE);
                }
            }
        });
    }



    /**
     * Builds the EndStreamPage on first use and afterwards only feeds it new data; the page
     * listener is set anew on every bind.
     */
    public final void bindEndPlayList(ArrayList<RoomNode> list) {
        if (!UserConfig.getInstance().isVisitor()) {
            isFollowed = UserConfig.getInstance().getUserProfile().hasInFollows(roomInfo.getUserId());
        }
        if (endPlayPanel == null) {
            endPlayPanel = new EndStreamPage(context, isFollowed, endPlayView, roomInfo, list);
        } else {
            endPlayPanel.updateData(isFollowed, roomInfo, list);
        }
        endPlayPanel.setListener(new EndStreamPage.EndStreamListener() {
            @Override
            public void onRoomClick(RoomNode node) {
                if (null != listener) {
                    listener.onNodeSelected(node);
                }
            }

            @Override
            public void onAvatarClick(RoomInfo roomInfo) {
                Util.openNameCardWithPage(context, roomInfo.getUserId(), "311");
            }

            @Override
            public void onFollow(boolean isFollowed) {
                if (null != listener) {
                    listener.setEnabled(isFollowed);
                }
            }

            // Hides the end view and reports onShow to the listener.
            @Override
            public void onClose() {
                endPlayView.setVisibility(View.GONE);
                if (null != listener) {
                    listener.onShow();
                }
            }
        });
    }

    @Override
    public void onExitRoom() {
        super.onExitRoom();
        if (endPlayView != null) {
            endPlayView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onShown(boolean isShow) {
        super.onShown(isShow);
        // The end page is hidden on every shown-state change. When a vertical room becomes shown
        // with the offline flag set, the cached list is shown once and the flag is cleared so it
        // is not replayed.
        if (null != endPlayView) {
            endPlayView.setVisibility(View.GONE);
        }
        if (isVertical() && isShow) {
            if (BaseMeshowHoriFragment.isOffline()) {
                showCachedEndPlayList();
                BaseMeshowHoriFragment.clearOffline();
            }
        }
    }

    public void showEndPlayList(ArrayList<RoomNode> list) {
        // Horizontal layouts never show the end page.
        if (isHoritation()) {
            return;
        }
        handler.post(new Runnable() {

            @Override
            public void run() {
                inflateViews();
                if (endPlayView != null) {
                    bindEndPlayList(list);
                    endPlayView.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * Reads the recommendations cached for the room owner's id; nothing is shown while the
     * listener is not visible.
     */
    public void showCachedEndPlayList() {
        if (listener.isVisible()) {
            ArrayList<RoomNode> cachedList = (ArrayList<RoomNode>) RoomNodeCache.getInstance().getRecommendRooms(roomInfo.getUserId());
            showEndPlayList(cachedList);
        }
    }

    /**
     * Shows the notice view with its back-notice text and sets the listener invisible in one
     * posted step.
     */
    public void showActorBackNotice() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                inflateViews();
                if (noVideoView != null) {
                    noVideoView.setVisibility(View.VISIBLE);
                    noVideoNotice.setText(R.string.kk_room_actor_right_back);
                }
                if (null != listener) {
                    listener.setVisible(false);
                }
            }
        });
    }
}
