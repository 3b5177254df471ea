/*
 * Static helpers that open room screens. The RoomNode and id-based openRoom overloads resolve an
 * entry name, hand it or the node to the room task, check the network, build the intent in
 * createRoomIntent and pass it to openRoomFinal. The Intent overload adds a throttle check but
 * shares openRoomFinal. openRoomFinal gates on the application sync instance, may show an update
 * dialog instead, and otherwise starts the activity and records Global.currentRoomId.
 * Global.fromType is shared state: createRoomIntent consumes it once and resets it, and the
 * early-exit paths also reset it.
 */
package com.galmeto.kkroom;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkroom.activity.KKRoomActivity;

import app.common.AppSetting;
import app.common.MessageTypes;
import app.http.request.HttpCallbackManager;
import app.http.request.HttpTaskManager;
import app.task.TaskRegistry;
import app.util3.EmptyUtil;
import app.util3.DebugLogger;
import app.util3.PerfTimer;
import app.util3.ResourceUtils;
import app.util3.StatRemarkReporter;
import app.util3.Util;

@Keep
public class RoomUtil {

    private static final String TAG = RoomUtil.class.getSimpleName();

    public static Intent createRoomIntent(Context context, long userId, long roomId, int roomSource, int streamType, String roomName) throws ClassNotFoundException {
        // Pending HTTP tasks tagged "BaseKKRoom" are cancelled before the new room intent is
        // built.
        HttpTaskManager.getInstance().cancelTag("BaseKKRoom");
        Intent intent = new Intent(context, KKRoomActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("roomId", roomId);
        // A roomSource of 0 becomes 9, for example 0 gives 9 and 5 stays 5; a streamType of 0 is
        // left out, so the reader's default applies.
        if (roomSource != 0) {
            intent.putExtra("roomSource", roomSource);
        } else {
            intent.putExtra("roomSource", 9);
        }
        if (streamType != 0) {
            intent.putExtra("screenType", streamType);
        }
        if (!TextUtils.isEmpty(roomName)) {
            DebugLogger.verbose(TAG, "createRoomIntent enterFrom = " + roomName);

        }
        // enterFrom is always put, even when roomName is null or empty; the check above only
        // decides whether to log it.
        intent.putExtra("enterFrom", roomName);

        // fromType is consumed once: a value of 3 is copied into the intent and then reset to 0,
        // so the next intent does not carry it.
        if (Global.fromType > 0) {
            intent.putExtra("fromType", Global.fromType);
            Global.fromType = 0;
        }
        return intent;
    }


    /**
     * A null room returns silently. The target activity is loaded by class name, so if it is
     * missing the stack trace is printed and nothing opens; the stat entry is written only after
     * startActivity returns.
     */
    public static void openOne2OneRoom(Context context, RoomNode mRoomInfo) {
        if (mRoomInfo == null) {
            return;
        }

        try {
            HttpCallbackManager.getInstance().dispatch("BackPlayingMgr", -65463);
            Intent intent = new Intent(context, Class.forName("com.galmeto.meshow.room.one.room.One2OneRoom"));
            intent.putExtra("key_role", 0);
            intent.putExtra("key_room_info", mRoomInfo);
            context.startActivity(intent);
            StatRemarkReporter.insertPageWithContext(context, "504", "50103");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * prevRoomId fills the userId slot and nextRoomId the roomId slot; the null roomName is
     * replaced with the channel default later.
     */
    public static void openRoom(Context context, long prevRoomId, long nextRoomId, int roomSource, int streamType) {
        openRoom(context, prevRoomId, nextRoomId, roomSource, streamType, null);
    }

    private static final void openRoomFinal(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        // A locked sync instance ends the call with no feedback to the user.
        if (LibApplication.getSyncInstance().isLocked()) {
            return;
        }
        long roomId = intent.getLongExtra("roomId", 0);
        LibApplication.getSyncInstance().checkSessionToken(roomId);
        // When isReady reports true, the user gets the retry-later toast and no room opens.
        if (LibApplication.getSyncInstance().isReady()) {
            Util.showToastOnUi(ResourceUtils.getString(com.galmeto.kkcommon.R.string.kk_room_micing_retry_latter));
            return;
        } else {

            // roomSource defaults to 1 when the extra is missing; displayable sources get the
            // update dialog with an app store button instead of the room.
            if (MessageTypes.isDisplayable(intent.getIntExtra("roomSource", 1))) {
                Util.showConfirmDialog(context,
                        null,
                        Util.getStringRes(com.galmeto.kkcommon.R.string.kk_room_update_tip),
                        Util.getStringRes(com.galmeto.kkcommon.R.string.kk_Google_Play),
                        (dialog, which) -> {
                            dialog.dismiss();
                            Util.openAppStore();
                        },
                        Util.getStringRes(com.galmeto.kkcommon.R.string.kk_cancel),
                        (dialog, which) -> dialog.dismiss(), true);
            } else {

                // Starting an activity from an Application context needs FLAG_ACTIVITY_NEW_TASK,
                // because there is no task to join.
                if (context instanceof Application) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                // currentRoomId is set only after startActivity, so the gated and dialog paths
                // leave it unchanged.
                Global.currentRoomId = roomId;
            }
        }
    }

    /**
     * Takes the same path as the five-argument openRoom; openRooms below does too.
     */
    public static void openRoomFource(Context context, long prevRoomId, long nextRoomId, int roomSource, int streamType) {
        openRoom(context, prevRoomId, nextRoomId, roomSource, streamType, null);
    }

    public static void openRooms(Context context, long prevRoomId, long nextRoomId, int roomSource, int streamType) {
        openRoom(context, prevRoomId, nextRoomId, roomSource, streamType, null);
    }

    /**
     * Sends users who need to log in to login, and shows the no-network toast when offline;
     * otherwise nothing happens here.
     */
    public static void start1v1(Context context) {
        if (AppSetting.getInstance().needLogin()) {
            Util.openLogin(context);
        } else if (!Util.isNetworkConnected()) {
            Util.showToastFromRes(context, com.galmeto.kkcommon.R.string.kk_error_no_network);
        }
    }

    public interface RoomOpenCallback {
        void onComplete();
    }

    public static void openRoom(Context context, Intent intent, final RoomOpenCallback callback) {

        // Throttled or offline calls return before any task is cancelled and without running the
        // callback.
        if (!Util.passThrottle()) {
            return;
        }
        int netType = Util.getNetworkType(context);
        if (netType == 0) {
            Util.showToastById(com.galmeto.kkcommon.R.string.kk_error_no_network);
            return;
        }

        HttpTaskManager.getInstance().cancelTag("BaseKKRoom");
        String enterFrom = intent.getStringExtra("enterFrom");
        if (!TextUtils.isEmpty(enterFrom) && !Util.isSpecialAction(enterFrom)) {
            // A non-special entry name is handed to the room task, if one is registered.
            EmptyUtil.ifNotEmpty(TaskRegistry.getInstance().getRoomTask(), roomTask -> roomTask.applyRoomName(enterFrom));
        }
        openRoomFinal(context, intent);

        // The callback runs once openRoomFinal returns, whether or not the room was actually
        // started.
        if (callback != null) {
            callback.onComplete();
        }
    }

    public static void openRoom(Context context, Intent intent) {
        openRoom(context, intent, null);
    }

    public static void openRoom(Context context, long userId, long roomId, int roomSource, int streamType, String roomName) {
        openRoom(context, userId, roomId, roomSource, streamType, roomName, null);
    }

    private static void openRoom(Context context, long userId, long roomId, int roomSource, int streamType, String roomName, RoomNode roomNode) {

        // All three timers start before any check, so they also start on the early-return paths.
        PerfTimer.startTimer("room_click_to_onCreate");

        PerfTimer.startTimer("click_to_stream");

        PerfTimer.startTimer("click_to_ui");

        // Opening a room whose id equals the current user id shows the name card instead.
        if (roomId == AppSetting.getInstance().getUserId()) {
            Util.openNameCardWithPage(context, roomId, roomName);
            return;
        }
        if (roomName == null) {
            // A missing entry name is replaced with the channel action for "0".
            roomName = Util.getChannelAction("0", "");
        }
        if (roomName != null) {
            if (!Util.isSpecialAction(roomName)) {
                // When a node is given, it goes to the room task in place of the name.
                if (roomNode != null) {

                    if (TaskRegistry.getInstance().getRoomTask() != null) {
                        TaskRegistry.getInstance().getRoomTask().applyRoomNode(roomNode);
                    }
                } else {

                    if (TaskRegistry.getInstance().getRoomTask() != null) {
                        TaskRegistry.getInstance().getRoomTask().applyRoomName(roomName);
                    }

                }
            }

        }
        int netType = Util.getNetworkType(context);
        if (netType == 0) {
            Util.showToastById(com.galmeto.kkcommon.R.string.kk_error_no_network);

            // fromType is reset here because no intent is built to consume it.
            Global.fromType = 0;

            return;
        } else {

            try {
                Intent intent = createRoomIntent(context, userId, roomId, roomSource, streamType, roomName);
                openRoomFinal(context, intent);

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

        }
    }

    public static void openRoom(Context context, RoomNode roomInfo) {
        if (roomInfo == null) {
            // A null node also clears fromType, so a stale value does not reach a later intent.
            Global.fromType = 0;
            return;
        }
        if (!TextUtils.isEmpty(roomInfo.roomThumb_small)) {

            // Caches the small thumbnail under "poster_" plus the room id, for example
            // "poster_123" for room 123.
            LibApplication.getSyncInstance().putAttribute("poster_" + roomInfo.roomId, roomInfo.roomThumb_small);
        }
        openRoom(context, roomInfo.userId, roomInfo.roomId, roomInfo.roomSource, roomInfo.streamType, roomInfo.enterFrom, roomInfo);
    }

}
