/*
 * Turns touch gestures on a room's root view into room switching and screen clearing.
 * SKSlideToucher receives the raw touches and reports scroll events, and toucherListener routes
 * these to the slip view, for moves to the previous or next room, and to the clear view, for the
 * side menu. The neighbor list lives in the singleton app.room.touch.RoomTouchManager, a different
 * class with the same simple name. This overlay registers as its listener, pushes the current
 * RoomNode into it on each room change and asks it for neighbors. Results of slips and menu moves
 * go back to the room through RoomDanmaListener.
 */
package app.room.overlay.touch;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkroom.RoomUtil;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.vert.mgr.roomTouch.SKCanClearView;
import com.galmeto.meshow.room.UI.vert.mgr.roomTouch.SKSlideToucher;
import com.galmeto.meshow.room.UI.vert.mgr.roomTouch.SKSlipView;
import com.galmeto.meshow.room.roomdata.RoomDataCollection;
import com.tendcloud.dot.DotOnclickListener;

import app.room.overlay.BaseRoomOverlay;
import app.room.overlay.RoomDanmaListener;
import app.util3.EmptyUtil;
import app.util3.DebugLogger;
import app.util3.StatRemarkReporter;
import app.util3.Util;

public class RoomTouchManager extends BaseRoomOverlay implements app.room.touch.RoomTouchManager.NeighborListener {
    public static final String TAG = "g1";
    public Context context;
    public View rootView;
    public SKSlipView slipView;
    public SKSlideToucher slideToucher;
    public SKCanClearView canClearView;
    public View exitButton;
    /**
     * Updated from roomInfo.getUserId() on each room change and used as the key for neighbor
     * lookups.
     */
    public long currentRoomId;
    public RoomDanmaListener roomCallback;

    /**
     * initViews runs here, so rootView must already contain the clear layer, exit button and slip
     * view. The listener fields get their values from their initializers before this body runs, so
     * initViews can attach them.
     */
    public RoomTouchManager(Context context, View rootView, long roomId, RoomDanmaListener roomCallback) {
        this.context = context;
        this.rootView = rootView;
        this.currentRoomId = roomId;
        this.roomCallback = roomCallback;
        initViews();
    }

    /**
     * Hides the clear layer and exit button through the inherited runOnUIThread.
     */
    public void resetScreen() {
        DebugLogger.debug(TAG, "resetScreen");
        runOnUIThread(this::hideClearLayer);
    }

    /**
     * Also hides the clear layer, whether slide is being turned on or off.
     */
    public void setSlideEnabled(boolean enabled) {
        runOnUIThread(() -> applySlideEnabled(enabled));
    }

    /**
     * Builds a RoomNode for the incoming room and makes it the singleton's current node. roomId
     * and userId both come from getUserId, and both thumbnails from poster272. The slip view is
     * then re-inited with that node's neighbors.
     */
    @Override
    public void beforeNewRoom(RoomInfo roomInfo) {
        super.beforeNewRoom(roomInfo);
        currentRoomId = roomInfo.getUserId();
        long roomId = roomInfo.getUserId();
        RoomNode roomNode = new RoomNode();
        roomNode.roomSource = roomInfo.getRoomSource();
        roomNode.streamType = roomInfo.getStreamType();
        roomNode.roomId = roomInfo.getUserId();
        roomNode.userId = roomInfo.getUserId();
        roomNode.roomThumb_big = roomInfo.poster272;
        roomNode.roomThumb_small = roomInfo.poster272;
        app.room.touch.RoomTouchManager.getInstance().setCurrentNode(roomNode);
        slipView.init(app.room.touch.RoomTouchManager.getInstance()
                .getPrevNode(roomId), app.room.touch.RoomTouchManager.getInstance().getNextNode(roomId));
    }

    /**
     * Repeats the node setup from beforeNewRoom. It then logs the neighbor names, empty when there
     * is none, and the list size, and resets the screen so the new room starts with the clear
     * layer hidden.
     */
    @Override
    public void onNewRoom(RoomInfo roomInfo) {
        currentRoomId = roomInfo.getUserId();
        long roomId = roomInfo.getUserId();
        RoomNode roomNode = new RoomNode();
        roomNode.roomSource = roomInfo.getRoomSource();
        roomNode.streamType = roomInfo.getStreamType();
        roomNode.roomId = roomInfo.getUserId();
        roomNode.userId = roomInfo.getUserId();
        roomNode.roomThumb_big = roomInfo.poster272;
        roomNode.roomThumb_small = roomInfo.poster272;
        app.room.touch.RoomTouchManager.getInstance().setCurrentNode(roomNode);
        slipView.init(app.room.touch.RoomTouchManager.getInstance()
                .getPrevNode(roomId), app.room.touch.RoomTouchManager.getInstance().getNextNode(roomId));
        String preString = app.room.touch.RoomTouchManager.getInstance().getPrevNode(roomId) != null ?
                app.room.touch.RoomTouchManager.getInstance().getPrevNode(roomId).roomName : "";
        String nextString = app.room.touch.RoomTouchManager.getInstance().getNextNode(roomId) != null ?
                app.room.touch.RoomTouchManager.getInstance().getNextNode(roomId).roomName : "";
        DebugLogger.debug("RoomTouchManager1", "" + "cur:" + roomInfo.getNickName() + " pre:" + preString + " last:" + nextString + " listSize:" + app.room.touch.RoomTouchManager.getInstance().roomNodes.size());
        app.room.touch.RoomTouchManager.getInstance().logRoomList();
        resetScreen();
    }

    /**
     * Re-inits the slip view with the new neighbors; a null slipView is skipped.
     */
    @Override
    public void onNeighborsChanged(RoomNode prevNode, RoomNode nextNode) {
        EmptyUtil.ifNotEmpty(slipView, v -> v.init(prevNode, nextNode));
    }

    /**
     * Detaches the gesture listeners, then clears the singleton's listener only if it still points
     * here, so a newer overlay that has registered itself is not unhooked.
     */
    @Override
    public void destroy() {
        super.destroy();
        EmptyUtil.ifNotEmpty(slipView, SKSlipView::clearSlipListener);
        EmptyUtil.ifNotEmpty(slideToucher, SKSlideToucher::destroy);
        EmptyUtil.ifNotEmpty(canClearView, SKCanClearView::removeCanClearListener);
        // The instance field is read directly, and a null instance is tolerated.
        app.room.touch.RoomTouchManager manager = app.room.touch.RoomTouchManager.instance;
        if (manager != null && manager.listener == this) {
            manager.listener = null;
        }
        DebugLogger.debug("RoomTouchManager1", "destroy");
    }

    /**
     * Shows the clear layer and exit button; resetScreen undoes this.
     */
    public void clearScreen() {
        DebugLogger.debug(TAG, "clearScreen");
        runOnUIThread(this::showClearLayer);
    }

    public final void initViews() {
        DebugLogger.debug(TAG, "initViews");
        canClearView = rootView.findViewById(R.id.can_clear);
        exitButton = rootView.findViewById(R.id.btn_exit_in_clear);
        // The exit button inside the cleared screen reports onStart to the room callback.
        exitButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(this::onExitClicked));
        slipView = rootView.findViewById(R.id.slip_view);
        app.room.touch.RoomTouchManager manager = app.room.touch.RoomTouchManager.getInstance();
        // Registers as the singleton's neighbor listener, replacing any earlier one; destroy
        // undoes this.
        manager.listener = this;
        slipView.init(manager.getPrevNode(currentRoomId),
                manager.getNextNode(currentRoomId));
        slideToucher = new SKSlideToucher(toucherListener);
        slideToucher.setCanSlide(true);
        // All touches on rootView go through the toucher, which drives both the slip view and the
        // clear view; setSlideEnabled can turn sliding off later.
        rootView.setOnTouchListener(slideToucher);
        slipView.setSlipListener(slipListener);
        canClearView.setCanClearListener(canClearListener);
    }

    /**
     * Completion callbacks from the slip view; each resets the toucher's sliding state before
     * acting.
     */
    public SKSlipView.SlipListener slipListener = new SKSlipView.SlipListener() {
        // A slip that snaps back to the same room only resets sliding and tells the room to
        // dismiss.
        @Override
        public void onSlipToCurrent() {
            EmptyUtil.ifNotEmpty(slideToucher, SKSlideToucher::resetSliding);
            EmptyUtil.ifNotEmpty(roomCallback, RoomDanmaListener::onDismiss);
        }

        // The room is stopped as soon as a slip begins.
        @Override
        public void onSlipStart() {
            EmptyUtil.ifNotEmpty(roomCallback, RoomDanmaListener::onStop);
        }

        // Opens the previous room and reports it with stat code 30026. A null node skips opening,
        // the data request and the stat.
        @Override
        public void onSlipToPre(RoomNode roomNode) {
            EmptyUtil.ifNotEmpty(slideToucher, SKSlideToucher::resetSliding);
            EmptyUtil.ifNotEmpty(roomCallback, callback -> callback.onRoomChanged(roomNode));
            Global.fromType = 20;
            if (roomNode != null) {
                if (!TextUtils.isEmpty(roomNode.roomThumb_small)) {
                    // The thumbnail is stored as a "poster_" attribute keyed by room id before
                    // openRoom is called, and only when it is non-empty.
                    LibApplication.getSyncInstance().putAttribute("poster_" + roomNode.roomId, roomNode.roomThumb_small);
                }
                RoomUtil.openRoom(context, roomNode.userId, roomNode.roomId, roomNode.roomSource, roomNode.streamType, Util.getChannelAction(null, "Room.Slide"));
            }
            RoomDataCollection collection = app.room.touch.RoomTouchManager.getInstance().getDataCollection();
            String category = null;
            // Stat category: the collection id for the channel collection, "00" for the hot list,
            // null for any other.
            if (collection == RoomDataCollection.CHANNEL) {
                category = collection.id + "";
            } else if (collection == RoomDataCollection.HOT) {
                category = "00";
            }
            // Near the start of the list, more data is requested with false; onSlipToNext uses
            // true near the end.
            if (roomNode != null && app.room.touch.RoomTouchManager.getInstance().isNearStart(roomNode.roomId)) {
                app.room.touch.RoomTouchManager.getInstance().requestData(false);
            }
            if (roomNode != null) {
                StatRemarkReporter.insertRoomRemark(null, "300", "30026", roomNode.roomId, category, null);
            }
        }

        // Mirror of onSlipToPre, except that it calls onNodeChanged on the callback, requests data
        // near the end of the list and reports stat code 30025.
        @Override
        public void onSlipToNext(RoomNode roomNode) {
            EmptyUtil.ifNotEmpty(slideToucher, SKSlideToucher::resetSliding);
            EmptyUtil.ifNotEmpty(roomCallback, callback -> callback.onNodeChanged(roomNode));
            Global.fromType = 20;
            if (roomNode != null) {
                if (!TextUtils.isEmpty(roomNode.roomThumb_small)) {
                    LibApplication.getSyncInstance().putAttribute("poster_" + roomNode.roomId, roomNode.roomThumb_small);
                }
                RoomUtil.openRoom(context, roomNode.userId, roomNode.roomId, roomNode.roomSource, roomNode.streamType, Util.getChannelAction(null, "Room.Slide"));
            }
            RoomDataCollection collection = app.room.touch.RoomTouchManager.getInstance().getDataCollection();
            String category = null;
            if (collection == RoomDataCollection.CHANNEL) {
                category = collection.id + "";
            } else if (collection == RoomDataCollection.HOT) {
                category = "00";
            }
            if (roomNode != null && app.room.touch.RoomTouchManager.getInstance().isNearEnd(roomNode.roomId)) {
                app.room.touch.RoomTouchManager.getInstance().requestData(true);
            }

            if (roomNode != null) {
                StatRemarkReporter.insertRoomRemark(null, "300", "30025", roomNode.roomId, category, null);
            }
        }
    };

    /**
     * Routes toucher output: taps forward their distances to onTouchMove, menu scrolls go to the
     * clear view and slip scrolls to the slip view; a null target is skipped.
     */
    public SKSlideToucher.SlideListener toucherListener = new SKSlideToucher.SlideListener() {
        @Override
        public void onClick(float distanceX, float distanceY) {
            EmptyUtil.ifNotEmpty(roomCallback, danmaListener -> danmaListener.onTouchMove(distanceX, distanceY));
        }

        @Override
        public void onScrollMenu(int left) {
            EmptyUtil.ifNotEmpty(canClearView, delay -> delay.onScrollMenu(left));
        }

        @Override
        public void onScrollSlipToNext(int top) {
            EmptyUtil.ifNotEmpty(slipView, offset -> offset.onScrollSlipToNext(top));
        }

        @Override
        public void onScrollSlipToPre(int bottom) {
            EmptyUtil.ifNotEmpty(slipView, offset -> offset.onScrollSlipToPre(bottom));
        }

        @Override
        public void onScrollShowMenu(int right) {
            EmptyUtil.ifNotEmpty(canClearView, translationX -> translationX.onScrollShowMenu(right));
        }

        @Override
        public void onScrollHideMenu(int right) {
            EmptyUtil.ifNotEmpty(canClearView, translationX -> translationX.onScrollHideMenu(right));
        }

        @Override
        public void onScrollSlip(int left) {
            EmptyUtil.ifNotEmpty(slipView, translationY -> translationY.onScrollSlip(left));
        }

        @Override
        public void onScrollSlipToCurrent(int leftLine) {
            EmptyUtil.ifNotEmpty(slipView, v -> v.onScrollSlipToCurrent(leftLine));
        }
    };


    /**
     * Menu outcomes: hiding the menu resets sliding and calls onClear, showing it resets sliding
     * and calls onPause, and the start of a menu scroll calls onStop.
     */
    public SKCanClearView.ClearListener canClearListener = new SKCanClearView.ClearListener() {
        @Override
        public void onHideMenu() {
            EmptyUtil.ifNotEmpty(slideToucher, SKSlideToucher::resetSliding);
            EmptyUtil.ifNotEmpty(roomCallback, RoomDanmaListener::onClear);
        }

        @Override
        public void onShowMenu() {
            EmptyUtil.ifNotEmpty(slideToucher, SKSlideToucher::resetSliding);
            EmptyUtil.ifNotEmpty(roomCallback, RoomDanmaListener::onPause);
        }

        @Override
        public void onScrollStart() {
            EmptyUtil.ifNotEmpty(roomCallback, RoomDanmaListener::onStop);
        }
    };

    /**
     * The exit button shows and hides together with the clear layer.
     */
    private void showClearLayer() {
        EmptyUtil.ifNotEmpty(canClearView, SKCanClearView::show);
        EmptyUtil.ifNotEmpty(exitButton, b -> b.setVisibility(View.VISIBLE));
    }

    private void hideClearLayer() {
        EmptyUtil.ifNotEmpty(canClearView, SKCanClearView::hide);
        EmptyUtil.ifNotEmpty(exitButton, b -> b.setVisibility(View.GONE));
    }

    private void applySlideEnabled(boolean enabled) {
        EmptyUtil.ifNotEmpty(slideToucher, slideToucher -> slideToucher.setCanSlide(enabled));
        EmptyUtil.ifNotEmpty(canClearView, SKCanClearView::hide);
    }

    private void onExitClicked(View v) {
        EmptyUtil.ifNotEmpty(roomCallback, RoomDanmaListener::onStart);
    }
}
