/*
 * Loads the room's RoomActInfo list through a CountTask when the room, the user profile or the
 * visibility changes, or when the popup opens. Results go to the RoomActListener and to an open
 * RoomActPopup. A Timer started in the constructor posts a message every second, and the Handler
 * then refreshes the popup's active item. List and popup updates run under lock, and destroy stops
 * the timer.
 */
package app.room.overlay;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.struct.RoomActInfo;

import app.http.request.HttpTaskManager;
import app.http.request.ResultCallback;
import app.util3.DebugLogger;
import app.room.popup.RoomActPopup;
import app.json.parse.RoomDetailParser;
import app.room.task.CountTask;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ProgListOverlay extends BaseRoomOverlay implements RoomEventListener.ActivityLifecycleListener, RoomEventListener.UserProfileListener {

    public final static String TAG = "oa";

    public Context context;
    public View anchorView;
    public RoomActPopup progPopup;
    public RoomInfo roomInfo;
    public Timer timer;
    public UserProfile userProfile;
    /**
     * Guards progList and popup updates, which come from both network callbacks and the handler's
     * once-a-second refresh.
     */
    public final Object lock;
    public ArrayList<RoomActInfo> progList;

    public final RoomActListener callback;
    public final int refreshMessage = 1;

    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * creates this overlay. Ticks are ignored while no popup is showing.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case refreshMessage:
                    if (isPopupShowing()) {
                        synchronized (lock) {
                            progPopup.refreshActiveItem();
                        }
                    }
                    break;
            }
        }
    };

    public ProgListOverlay(Context context, View anchorView, RoomActListener act) {
        this.context = context;
        this.anchorView = anchorView;
        this.lock = new Object();
        this.progList = new ArrayList<>();
        this.callback = act;

        timer = new Timer();
        TimerTask refreshTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(refreshMessage);
            }
        };
        // Starts at once with a 1000 ms period and runs until destroy cancels the timer, even when
        // no popup exists.
        timer.schedule(refreshTask, 0, 1000);
    }

    @Override
    public void destroy() {
        if (isPopupShowing()) {
            progPopup.dismiss();
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onUserProfile(UserProfile profile) {
        setUserProfile(profile);
        refreshProgList();
    }

    public void refreshProgList() {
        DebugLogger.debug(TAG, "doRefreshProgList mRoomInfo = " + roomInfo);
        if (roomInfo != null) {
            // The room is captured so a reply for an earlier room is discarded. Results apply only
            // if roomInfo is still the same object when the response arrives.
            final RoomInfo requestRoom = roomInfo;
            HttpTaskManager.getInstance().submitDefault(new CountTask(context, roomInfo.getUserId(), new ResultCallback<RoomDetailParser>() {
                @Override
                public void onResult(RoomDetailParser response) throws Exception {
                    DebugLogger.debug(TAG, "doRefreshProgList onResponse result = " + response.isSuccess());
                    if (response.isSuccess() && requestRoom == ProgListOverlay.this.roomInfo) {
                        synchronized (lock) {
                            // The contents are replaced in place rather than reassigning progList,
                            // because this same list object was given to RoomActPopup at creation.
                            progList.clear();
                            progList.addAll(response.roomActList);
                            callback.onRoomActUpdated(response.roomId, response.baseImageUrl, response.baseMoreImageUrl, response.roomImageUrl, response.actListImageUrl, response.followButtonImageUrl, response.roomActList, response.systemTime);
                            if (isPopupShowing()) {
                                progPopup.onRefreshed(response.systemTime);
                            }
                        }
                    }
                }
            }));
        }
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }

    @Override
    public void onExitRoom() {
        super.onExitRoom();

        // Dropping the popup here means the next showPopup builds a new one.
        if (isPopupShowing()) {
            progPopup.dismiss();
            progPopup = null;
        }
    }

    @Override
    public void onNewRoom(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
        // Old items are cleared at once, so the list stays empty until the new room's response
        // arrives.
        synchronized (lock) {
            if (progList != null) {
                progList.clear();
            }
        }
        refreshProgList();
    }

    @Override
    public void onPause() {
        if (progPopup != null) {
            progPopup.onPause();
        }
    }

    @Override
    public void onResume() {
        if (progPopup != null) {
            progPopup.onResume();
        }
    }

    @Override
    public void onShown(boolean visible) {
        super.onShown(visible);
        if (visible) {
            refreshProgList();
        }
    }

    public void dismissPopup() {
        if (isPopupShowing()) {
            progPopup.dismiss();
        }
    }

    public final boolean isPopupShowing() {
        return progPopup != null && progPopup.isShowing();
    }

    public void showPopup() {
        if (roomInfo == null) {
            return;
        }

        // onDismiss sets progPopup to null, so each opening after a dismissal constructs a fresh
        // RoomActPopup with the current isVertical().
        if (progPopup == null) {
            progPopup = new RoomActPopup(context, callback, progList, isVertical());
            progPopup.initView();
        }
        progPopup.setAnimationStyle(R.style.AnimationRightFade);
        progPopup.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        // The refresh and the progress indicator start only when a callback exists.
        if (callback != null) {
            refreshProgList();
            progPopup.showProgress();
        }

        // Dismissal reports onClose to the callback and drops the popup reference.
        progPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (callback != null) {
                    callback.onClose();
                }
                progPopup = null;
            }
        });
    }

    public void setUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
    }
}
