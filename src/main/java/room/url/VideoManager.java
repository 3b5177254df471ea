/*
 * Singleton that drives one IjkVideoView, or the player held by MediaPlayerService when there is
 * no view, from parsed messages delivered to onResult. A room-URL message becomes a play address:
 * the media address is taken, possibly overridden from the quality-level map, possibly rebuilt
 * with the current line URL, and then posted to the view through the Handler. Other message types
 * start or pause playback. urlLock guards URL handling and viewLock guards the posted view work;
 * reset sets roomSource to 0, so URL messages are ignored until roomSource is set again.
 */
package room.url;

import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import com.galmeto.kkcommon.ijkplayer.services.MediaPlayerService;
import com.galmeto.kkcommon.ijkplayer.widget.media.IjkVideoView;

import app.common.MessageTypes;
import app.http.parser.AbstractParser;
import app.http.parser.ExtraValueParser;
import app.http.request.HttpCallbackManager;
import app.http.request.ResultCallback;
import app.room.parser.LiveAddressParser;
import app.util3.DebugLogger;
import app.util3.Task;
import app.util3.UrlUtil;

import java.util.Map;

import tv.danmaku.kkijk.media.player.KkIjkMediaPlayer;

public class VideoManager implements ResultCallback<AbstractParser> {

    public static final String TAG = "b";

    public Object urlLock = new Object();

    /**
     * Index into lineUrls used when the URL is rebuilt; it must stay below lineUrls.length
     * whenever lineUrls is non-empty.
     */
    public int sourceIndex = 0;
    /**
     *  播放流信息
     */
    public String[] lineUrls;

    public VideoListener listener;

    /**
     * The no-argument constructor binds this Handler to the looper of the thread that first calls
     * getInstance, and that thread must have a looper.
     */
    public Handler handler = new Handler();

    /**
     * The holder class delays creating the instance until the first getInstance call, and class
     * initialization runs that creation once.
     */
    public static class InstanceHolder {
        public static VideoManager instance = new VideoManager();
    }

    public static VideoManager getInstance() {
        return InstanceHolder.instance;
    }

    public interface VideoListener {
    }


    public boolean offlineMode = false;

    public String sessionId;

    public IjkVideoView videoView;

    public int playerType;

    /**
     * Defaults to 2; handleRoomUrl does nothing while it is 0, the value reset sets.
     */
    public int roomSource = 2;

    public String currentUrl;

    public long lastRequestTime = 0;
    public String roomUrl;
    public String pendingUrl = null;

    public VideoManager() {
    }

    public Object viewLock = new Object();

    public Task playInfo = null;

    public boolean isLive;
    public boolean pausedByCall;

    /**
     * Unregisters the HTTP callback session, then releases the player before destroying the view;
     * without a view it clears MediaPlayerService's player instead. native_profileEnd pairs with
     * native_profileBegin in loadNativeLibs.
     */
    public synchronized void reset() {
        DebugLogger.debug(TAG, "");
        lastRequestTime = 0;
        roomSource = 0;
        roomUrl = null;
        currentUrl = null;
        offlineMode = false;
        if (null != sessionId) {
            HttpCallbackManager.getInstance().unregister(sessionId);
            sessionId = null;
        }
        listener = null;
        if(null != videoView) {
            prepareVideoView();
            videoView.destroy();
            videoView = null;
        } else {
            MediaPlayerService.setMediaPlayer(null);
        }
        KkIjkMediaPlayer.native_profileEnd();
    }

    @Override
    public void onResult(AbstractParser t) {
        // Ignores null and any parser that is not an ExtraValueParser, then dispatches on its type
        // code.
        if (null == t) {
            return;
        }
        if (!(t instanceof ExtraValueParser)) {
            return;
        }
        ExtraValueParser tmp = (ExtraValueParser) t;
        switch (tmp.getType()) {
            case -65535:
                handleRoomUrl(tmp);
                break;
            case -65512:
                start();
                break;
            case -65513:
                pause();
                break;
            case -65514:
                // Here getCount carries a TelephonyManager call state: idle resumes, ringing
                // pauses, and off-hook only logs.
                switch (tmp.getCount()){
                    case TelephonyManager.CALL_STATE_IDLE:
                        DebugLogger.verbose("xyz", "CALL_STATE_IDLE");
                        start();
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                        DebugLogger.verbose("xyz", "CALL_STATE_RINGING");
                        pause();
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        DebugLogger.verbose("xyz", "CALL_STATE_OFFHOOK");
                        break;
                }
                break;
            case -65503:
                pause();
                // pausedByCall is only ever set here; start does not clear it.
                pausedByCall = true;
                break;
        }
    }


    public final void handleRoomUrl(ExtraValueParser tmp) {
        synchronized (urlLock) {
            //如果已经进入离线模式，就不处理url请求了
            if (offlineMode) return;
            // Goes on only for a nonzero source that is neither special for MessageTypes nor one
            // of the listed values; any other source drops the message.
            if (roomSource != 0
                    && !MessageTypes.isSpecialType(roomSource)
                    && roomSource != 14
                    && roomSource != 17
                    && roomSource != 16
                    && roomSource != 23
                    && roomSource != 24
                    && roomSource != 31
                    && roomSource != 27) {
                //仅在线模式（其他模式不接收此通知）
                //第一次进入，roomUrl为null，直接执行下面的代码
                isLive = tmp.isFlag();
                //视频流地址，或者语音流参数信息
                LiveAddressParser mRoomurlParser;
                // Once a URL is known, a later message whose flag is false is dropped, so only
                // live notifications replace the URL.
                if (roomUrl != null && !isLive){
                    return;
                }

                    mRoomurlParser = (LiveAddressParser) tmp.getPayload();
                    roomUrl = mRoomurlParser.getMediaAddress();
                DebugLogger.verbose("xyz", "VideoManager getUrl " + roomUrl);

                    // The level map may override the media address just read; see
                    // updateUrlFromLevels.
                    updateUrlFromLevels(mRoomurlParser.getAddressMap());
                    // The parser is cleared only after its address and its map have both been
                    // read.
                    mRoomurlParser.clear();

                    // An empty result stops here and leaves roomUrl empty or null without touching
                    // the player.
                    if (TextUtils.isEmpty(roomUrl)){
                        return;
                    }
                    if (lineUrls != null && lineUrls.length > 0) {
                        // Rebuilds with the currently selected line; the result replaces roomUrl
                        // only when it is non-empty.
                        String newRoomUrl = UrlUtil.buildWsUrl(lineUrls[sourceIndex], roomUrl, roomSource == 2);
                        if (!TextUtils.isEmpty(newRoomUrl)) {
                            roomUrl = newRoomUrl;
                        }
                    }

                    DebugLogger.verbose(TAG, "==========1202 KKType.AppMessageType.TYPE_ROOM_URL = " + roomUrl);

                    // The release is posted before setVideoSource posts its own task, so on this
                    // single handler the old player is released before the new path is set.
                    if (isLive) {
                        refreshVideoAsync();
                    }
                setVideoSource(roomUrl);

            }
        }
    }

    public void pause() {
        if (null != videoView) {
            videoView.pause();
        } else {
            MediaPlayerService.getMediaPlayer().pause();
        }
    }


    /**
     * With playerType 10 and a map {level10: u1, level7: u2}, roomUrl becomes u1; any other
     * playerType gives u2; a missing or empty key leaves roomUrl as it was.
     */
    public final void updateUrlFromLevels(Map<String, String> levels) {
        if (levels != null && levels.size() > 0) {
            if (playerType == 10) {
                if (!TextUtils.isEmpty(levels.get("level10"))) {
                    roomUrl = levels.get("level10");
                }
            } else {
                if (!TextUtils.isEmpty(levels.get("level7"))) {
                    roomUrl = levels.get("level7");
                }
            }
        }
    }

    /**
     * Loads the player libraries once and starts native profiling, which reset ends.
     */
    public void loadNativeLibs() {
        KkIjkMediaPlayer.loadLibrariesOnce(null);
        KkIjkMediaPlayer.native_profileBegin("libijkplayer.so");
    }


    /**
     * 防止url为空，视频无法播放
     */
    public void setVideoSource(String url) {
        DebugLogger.verbose(TAG, "===setVideoSource mRoomSouce = " + roomSource +
                " isOffLineMode = " + offlineMode + " === url = " + url);

        // Stores the URL even when it is empty; only a non-empty one is played.
        roomUrl = url;
        if (!TextUtils.isEmpty(url)) {
            final String finalUrl = url;
            // The player work runs on the handler's thread under viewLock, so it does not
            // interleave with other code holding viewLock.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (viewLock) {
                        // The offline check also lets roomSource 30 through.
                        if (offlineMode && roomSource != 30) {
                            //退出直播间和离线模式时，不应该再有player的动作。
                            //这里做一次退出前的保护。
                            return;
                        }
                        // A view that is playing is released first, so setVideoPath starts from a
                        // fresh player and render.
                        if (isPlaying()) {
                            prepareVideoView();
                        }
                        if (null != videoView) {
                            DebugLogger.verbose("xyz", "room time node setVideoPath " + System.currentTimeMillis() % 100000);
                            videoView.setVisibility(View.VISIBLE);
                            videoView.initRender();
                            videoView.setVideoPath(finalUrl);
                        }
                    }
                }
            });
        }
    }

    public boolean isPlaying() {
        // With no view, this reports not playing.
        return null == videoView ? false : videoView.isPlaying();
    }

    public void start() {
        if (null != videoView) {
            videoView.start();
        } else {
            MediaPlayerService.getMediaPlayer().start();
        }
    }

    /**
     * Does nothing without a view; the release itself runs later on the handler's thread.
     */
    public void refreshVideoAsync() {
        if (null != videoView) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    prepareVideoView();
                }

            });
        }
    }

    /**
     * Returns at once with no view; otherwise it stops the player, then releases the player, then
     * the render.
     */
    public void prepareVideoView() {
        if (null == videoView) {
            return;
        }
        videoView.stopPlayer();
        videoView.releasePlayer(true);
        videoView.releaseRender();
    }
}
