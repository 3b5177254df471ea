/*
 * Requests a room's pull-stream address and socket address through the shared GrabRoomUrlManager
 * and reports the outcome through the caller's callbacks. Both requests finish asynchronously in a
 * ResultCallback. Each callback is handed to EmptyUtil.ifNotEmpty together with a lambda that
 * invokes it. The pull request also sends an analytics event on success, and the socket request
 * removes the room's socket entry from the manager on error.
 */
package app.common.util;

import com.galmeto.kkcommon.okhttp.bean.RoomSocketRes;
import com.galmeto.kkcommon.okhttp.bean.RoomStreamRes;

import app.callback.ValueCallback;
import app.callback.VoidCallback;
import app.net.ResultCallback;
import room.url.GrabRoomUrlManager;
import app.util2.AnalyticsTracker;
import app.util3.EmptyUtil;
import app.util3.DebugLogger;

import java.util.HashMap;

/**
 * 直播间拉流地址与socket地址的请求
 */
public class RoomRequestHelper {
    public int retryCount = 7;
    /**
     * The log tag for both requests, which getTag also returns for use inside the anonymous
     * callbacks.
     */
    public static final String TAG = "r1";

    public static String getTag() {
        return TAG;
    }

    /**
     * 请求拉流地址
     *
     * @param roomId                  直播间id
     * @param roomSouce               直播间来源
     * @param successCallback         成功的回调
     * @param failCallback            失败的回调
     */
    public void requestPullUrl(long roomId, int roomSouce,
                               ValueCallback<RoomStreamRes> successCallback, VoidCallback failCallback) {
        DebugLogger.debug(TAG, "requestPullUrl roomId = " + roomId + " roomSource = " + roomSouce);
        GrabRoomUrlManager.getInstance().getStreamUrl(roomId, roomSouce, new ResultCallback<RoomStreamRes>() {
            @Override
            public void onResult(final RoomStreamRes roomStreamRes) {
                DebugLogger.debug(getTag(),
                        "requestPullUrl onResult  roomSouce = "
                                + roomSouce + " roomStreamRes = " + roomStreamRes
                                + " successCallback = " + successCallback);
                // The success callback runs before the analytics event is built.
                EmptyUtil.ifNotEmpty(successCallback,
                        successCallback -> successCallback.invoke(roomStreamRes));
                HashMap<String, Object> hashMap = new HashMap<>();
                // Joins the room id, the source and the response's channel id with commas: room
                // 123, source 5 and channel 9 give "123,5,9".
                hashMap.put("data", roomId + "," + roomSouce + "," + roomStreamRes.channelId);
                AnalyticsTracker.trackEventWithParams("request", "pull_url", hashMap);
            }

            @Override
            public void onError(long code, String msg) {
                // Only the code and the message reach the log; the fail callback takes no
                // arguments.
                DebugLogger.debug(getTag(), "requestPullUrl code = " + code + " msg = " + msg);
                EmptyUtil.ifNotEmpty(failCallback, failCallback -> failCallback.invoke());
            }
        });
    }

    /**
     * 请求socket地址
     *
     * @param roomId          直播间id
     * @param successCallback 成功的回调
     * @param failCallback    失败的回调
     */
     public void requestSocketUrl(long roomId, ValueCallback<RoomSocketRes> successCallback,
                                  VoidCallback failCallback) {
        DebugLogger.debug(TAG, "requestSocketUrl roomId = " + roomId);
        GrabRoomUrlManager.getInstance().getSocketUrl(roomId,
                new ResultCallback<RoomSocketRes>() {
                    @Override
                    public void onError(long code, String msg) {
                     // Removes the room's socket entry from the manager before the failure
                     // callback runs.
                     GrabRoomUrlManager.getInstance().removeInvalidSocket(roomId);
                     EmptyUtil.ifNotEmpty(failCallback, failCallback -> failCallback.invoke());
                    }

                    @Override
                    public void onResult(final RoomSocketRes roomSocketRes) {
                        DebugLogger.debug(getTag(), "requestSocketUrl onResult roomSocketRes = " + roomSocketRes);
                        // A null response is treated as a failure, but unlike onError it leaves
                        // the socket entry in place.
                        if (null == roomSocketRes) {
                            EmptyUtil.ifNotEmpty(failCallback, failCallback -> failCallback.invoke());
                            return;
                        }
                        EmptyUtil.ifNotEmpty(successCallback,
                                successCallback -> successCallback.invoke(roomSocketRes));
                    }
                });
    }



}
