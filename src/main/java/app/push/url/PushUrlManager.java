/*
 * Requests and caches what a push session for one room needs: an app id, channel id and token, a
 * push stream URL, and a socket address. Each request submits an HTTP task through
 * HttpTaskManager. The task's callback stores the reply in this object's public fields and then
 * calls the caller's success or failure callback. requestPushUrl answers from the cached push URL
 * while isPushUrlValid holds; otherwise it calls fetchPushUrl, whose reply goes through
 * applyPushUrl before the caller hears of it.
 */
package app.push.url;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.common.AppSetting;
import app.callback.Callback3;
import app.callback.InputCallback;
import app.callback.ValueCallback;
import app.callback.VoidCallback;
import app.http.parser.ChannelIdParser;
import app.http.parser.RoomRePushUrlParser;
import app.http.parser.SocketRoomParser;
import app.http.request.HttpTaskManager;
import app.http.request.ResultCallback;
import app.http.task.RankTask;
import app.http.task.StatusTask;
import app.http.task.SocketUrlTask;
import app.util3.EmptyUtil;
import app.util3.DebugLogger;

import com.galmeto.kkpush.PushSetting;

/**
 *
 * 主要功能是请求推流地址和Socket通信地址
 */
public class PushUrlManager {

    public static final String TAG = "s0";

    /**
     * Only the first address is used, by applyPushUrl, to replace the push URL's host.
     */
    public String[] serverIps;
    /**
     * Read from PushSetting once, at construction; every non-cached push URL fetch sends it.
     */
    public int defaultCdnType;
    public boolean autoRedirect = true;

    // 直播间相关
    public long roomId;
    public Context context;

    public int serverPushType;
    public String pushUrl; // 推流地址
    public long lastUpdateTime; //上一次刷新推流时间

    public String socketUrl;
    /**
     * True from submitting a socket request until its reply is handled.
     */
    public boolean socketRequesting = false;

    public String appId;
    public String channelId;
    public String token;

    public PushUrlManager(Context context, long roomId) {
        this.defaultCdnType = PushSetting.getInstance().getIpConfigWay();
        this.context = context;
        this.roomId = roomId;
    }

    /**
     * Drops the room and all cached values, so isPushUrlValid turns false. context,
     * defaultCdnType, serverPushType and lastUpdateTime are kept.
     */
    public void reset() {
        roomId = -1;
        pushUrl = null;
        socketUrl = null;
        appId = null;
        channelId = null;
        token = null;
        serverIps = null;
        socketRequesting = false;
    }

    /**
     * Replaces every occurrence of the host text with the IP and appends the old host as wsHost,
     * after '&' if a query exists, else after '?'. With host H and no query, the result is the URL
     * with H replaced by the IP, followed by ?wsiphost=ipdbm&wsHost=H.
     */
    public final String buildIpUrl(String ip, String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        return url.replace(host, ip) + (url.indexOf('?') >= 0 ? "&" : "?") + "wsiphost=ipdbm&wsHost=" + host;
    }

    /**
     * A null URL changes nothing, not even serverPushType. The host is swapped for serverIps[0]
     * only when redirect is non-zero, cdnType is 1 or 2 and an IP is known. For example, redirect
     * 1 with cdnType 2 rewrites the host, while cdnType 3 or redirect 0 stores the URL as given.
     */
    public final void applyPushUrl(String url, int redirect, int cdnType, int pushType) {
        if (url == null) {
            return;
        }
        serverPushType = pushType;
        if (redirect != 0 && cdnType <= 2 && cdnType > 0) {
            if (!TextUtils.isEmpty(url) && serverIps != null && serverIps.length > 0) {
                pushUrl = buildIpUrl(serverIps[0], url);
            } else {
                pushUrl = url;
            }
        } else {
            pushUrl = url;
        }
        DebugLogger.debug(TAG, "after setPushUrl   mServerPushType = " + serverPushType + " mPushUrl = " + pushUrl);
    }

    private void invokeWithPushUrl(InputCallback callback) {
        callback.invoke(serverPushType, pushUrl);
    }

    /**
     * True only while pushUrl is non-empty and less than 120000 ms (two minutes) have passed since
     * lastUpdateTime.
     */
    public final boolean isPushUrlValid() {
        return !TextUtils.isEmpty(pushUrl) && System.currentTimeMillis() - lastUpdateTime < 2 * 60 * 1000L;
    }

    public void requestAppIdAndChannelId(long roomId, int proType,
                                         Callback3<String, String, String> callback,
                                         VoidCallback failedCallback) {
        DebugLogger.debug(TAG, "requestMyAppIdAndChannelId **  request ** userId = "
                + roomId + " ** roomSource = " + proType + " **** mAppId = " + appId + " **** mChannelId = " + channelId);
        StatusTask task = new StatusTask(context, roomId, proType, AppSetting.getInstance().getUserId(), new ResultCallback<ChannelIdParser>() {

            @Override
            public void onResult(ChannelIdParser p) throws Exception {
                if (p.isSuccess()) {
                    appId = p.getAppId();
                    channelId = p.getChannelId();
                    token = p.getToken();
                    EmptyUtil.ifNotEmpty(callback, cb -> cb.invoke(appId, channelId, token));
                } else {
                    //请求失败
                    EmptyUtil.ifNotEmpty(failedCallback, cb -> cb.invoke());
                }
                DebugLogger.debug(TAG, "requestMyAppIdAndChannelId **  onResponse ** mAppId = " + appId + " ** mChannelId = " + channelId + " mToken = " + token);
            }
        });
        HttpTaskManager.getInstance().submitDefault(task);
    }

    public final void fetchPushUrl(int cdnType, InputCallback<Integer, String> callback, VoidCallback failedCallback) {
        DebugLogger.debug(TAG, "request requestPushUrl  222  cdnType = " + cdnType);
        RankTask rwb = new RankTask(context, roomId, cdnType, 0, new ResultCallback<RoomRePushUrlParser>() {
            @Override
            public void onResult(RoomRePushUrlParser p) throws Exception {
                // A null parser or any non-zero status counts as failure; the failure log then
                // prints -1 for a null parser.
                if (p != null && p.getStatus() == 0) { // 正常返回数据
                    String url = p.getPushUrl();
                    int redirect = p.getRedirect();
                    // This cdnType is the reply's and shadows the parameter, so host rewriting
                    // follows what the server returned.
                    int cdnType = p.getCdnType();
                    int pushType = p.getStreamType();
                    setPushUrl(PushUrlManager.this, url, redirect, cdnType, pushType);
                    DebugLogger.debug(TAG, "==========1202 onResponse requestPushUrl pushUrl = " +
                            url + " redirect = " + redirect + " cdnType = " + cdnType + " pushType = " + pushType);

                    // notifyPushUrlCallback reads the pushUrl field after applyPushUrl has run, so
                    // the callback gets the possibly IP-rewritten URL, not the raw one logged
                    // above.
                    EmptyUtil.ifNotEmpty(callback, cb -> notifyPushUrlCallback(pushType, cb));
                } else {
                    //请求失败
                    EmptyUtil.ifNotEmpty(failedCallback, cb -> cb.invoke());
                    DebugLogger.debug(TAG, "==========1202 onResponse requestPushUrl failed : " + (p != null ? p.getStatus() : -1L));
                }
            }
        });
        HttpTaskManager.getInstance().submitDefault(rwb);
    }

    public void requestPushUrl(boolean forceRefresh, InputCallback<Integer, String> callback, VoidCallback failedCallback) {
        DebugLogger.debug(TAG, "request requestPushUrl 111 ");
        // forceRefresh skips the cache; otherwise a valid cached URL goes to the callback with no
        // network call.
        if (!forceRefresh && isPushUrlValid()) {
            EmptyUtil.ifNotEmpty(callback, cb -> invokeWithPushUrl(cb));
            return;
        }
        fetchPushUrl(defaultCdnType, callback, failedCallback);
    }

    private void notifyPushUrlCallback(int pushType, InputCallback cb) {
        cb.invoke(pushType, pushUrl);
    }

    public synchronized void requestSocketUrl(ValueCallback<String> successCallback,
                                              VoidCallback failedCallback){
        DebugLogger.debug(TAG, "request SocketUrl successCallback = " + successCallback + " failedCallback = " + failedCallback);
        socketRequesting = true;
        SocketUrlTask sut = new SocketUrlTask(roomId, new ResultCallback<SocketRoomParser>() {
            @Override
            public void onResult(SocketRoomParser p) {
                DebugLogger.verbose(TAG, "==========1202  response SocketUrl p.getRc() = " +
                                      p.getStatus() + " p.socket = " + p.wsAddress);
                DebugLogger.verbose(TAG, "==========1202  response SocketUrl" + p.isSuccess());
                // Only status 0 with a non-empty wsAddress replaces socketUrl, so a failed reply
                // keeps the previous address.
                if (p.getStatus() == 0 && !TextUtils.isEmpty(p.wsAddress)) {//正常返回数据
                    socketUrl = p.wsAddress;
                    EmptyUtil.ifNotEmpty(successCallback, cb -> cb.invoke(p.wsAddress));
                } else {
                    //请求失败
                    EmptyUtil.ifNotEmpty(failedCallback, cb -> cb.invoke());
                }
                socketRequesting = false;
            }
        });
        HttpTaskManager.getInstance().submitWithTag(sut, "BaseKKPushRoom");
    }

    /**
     * Only later requests use the new room; cached URLs and ids from the old room stay until
     * reset.
     */
    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public static void setPushUrl(PushUrlManager instance, String url, int redirect, int cdnType, int pushType) {
        instance.applyPushUrl(url, redirect, cdnType, pushType);
    }

    public static String getTag() {
        return TAG;
    }

}
