/*
 * Runs a live-room Android screen that ties one room's video pull, its socket session and its
 * fragment UI together, and keeps them in step as the room id, source, mode or network changes.
 * onCreate and onNewIntent read the room id, source and screen type into roomConfig.
 * startRoomLoading, or the room-change branch of onNewIntent, then creates the fragments, builds
 * the SurfaceManager and PullManager, requests the pull and connects the socket. Player, engine
 * and socket callbacks feed into retryPull, reconnectSocket and roomCallback, a dispatcher that
 * forwards each event to the fragment stored under currentFragmentId. Server results reach
 * onResult, where a room-mode change may restart the pull or reopen the room. Shared state sits in
 * singletons such as FragmentCache, SocketSession, VideoManager and LibApplication's sync
 * instance, which onDestroy resets or releases.
 */
package com.galmeto.kkroom.room;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.ijkplayer.services.MediaPlayerService;
import com.galmeto.kkcommon.ijkplayer.widget.media.IjkVideoView;
import com.galmeto.kkcommon.receiver.NetWorkStateReceiver;
import com.galmeto.kkcommon.roomtemplate.RoomTemplateManager;
import com.galmeto.kkcommon.sns.socket.SocketMsgInOut;
import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.kkroom.CommonRoom;
import com.galmeto.kkroom.RoomUtil;

import app.push.engine.PushEngine;
import e.w.e.region.Region;
import app.common.AppSetting;
import app.common.SwitchState;
import app.common.TypeEncoder;
import app.http.parser.AbstractParser;
import app.http.parser.ExtraValueParser;
import app.http.request.HttpCallbackManager;
import app.http.request.HttpTaskManager;
import app.http.request.ResultCallback;
import app.http.task.AbstractTask;
import app.socket.message.ForwardingListener;
import app.socket.message.MessageFactory;
import app.socket.message.RoomListener;
import app.socket.message.SocketSession;
import app.util3.EmptyUtil;
import app.util3.DebugLogger;
import app.util3.PerfTimer;
import app.util3.EnterFromTracker;
import app.util3.ScreenHeightManager;
import app.util3.StatRemarkReporter;
import app.util3.Util;
import app.config2.ServerSettings;
import app.message.CustomEvent;
import app.message.EventBus;
import app.common.util.FragmentCache;
import app.common.util.MemberRequestQueue;
import app.common.util.PushRoomConfig;
import app.common.util.RoomActivityListener;
import app.common.util.RoomBackgroundProvider;
import app.common.util.RoomMessageFilter;
import app.kk.room.core.StageFragmentListener;
import app.common.util.SurfaceManager;
import app.common.util.VideoViewListener;
import app.room.control.FragmentEventDispatcher;
import app.room.audio.AudioFocusManager;
import app.emo.config.EmoConfigProvider;
import room.url.VideoManager;

import java.util.Iterator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseKKRoom extends CommonRoom<RoomActivityListener> implements ResultCallback<AbstractParser>, NetWorkStateReceiver.NetworkStateListener {

    public static final String TAG = BaseKKRoom.class.getSimpleName();

	/**
	 * Retries made by retryPull since the stream or channel last came up. onStreamGot, joinChannel
	 * and a room change in onNewIntent reset it to 0. Once it reaches 3, the next retry shows the
	 * network error dialog instead of pulling again.
	 */
	public volatile int reconnectCount;
	/**
	 * Screen type asked for by the last arguments read. handleDataFromIntent copies it into
	 * streamType when the two differ. The bundle default is streamType itself, so a missing
	 * "screenType" key never counts as a change.
	 */
	public int defaultScreenType = 2;
    public RoomInfo roomInfo;


	public String enterFrom;
	public int fromType;
	/**
	 * Flags of the fragment on screen. The value is -1 until applyFragmentConfig or showFragment
	 * sets it, and every roomCallback forward looks up the fragment under this key.
	 */
	public int currentFragmentId = -1;
	/**
	 * Screen type of the running stream, which is also passed to createFragment. In chat mode
	 * goFinish sets it to -1, so any screen type other than -1 read afterwards marks
	 * streamTypeChanged.
	 */
	public int streamType = 2;
    public int loadingState;
    /**
     * Set true by the socket's onReady and by roomCallback.onFocusChanged. It is cleared when
     * onNewIntent switches to another room.
     */
    public boolean socketConnected = false;
    /**
     * Drawable delivered by the event bus (see onMessageEvent). setLoadingBackground shows it for
     * most room sources, and onDestroy drops it.
     */
    public Drawable backgroundDrawable;
    /**
     * One transaction shared by beginFragmentTransaction, addFragment, showFragment,
     * rebuildFragments and commitTransaction. beginFragmentTransaction must run before any of them
     * writes to it, and commitTransaction ends it.
     */
    public FragmentTransaction fragmentTransaction;

    public StageFragmentListener stageFragmentListener = new StageFragmentListener() {};

    /**
     * Main-looper handler. scheduleReconnect queues message 2 on it, startRoomLoading posts the
     * delayed fragment build, and onStop drops pending messages 1 and 2.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Last result of checkFragmentsCreated. When the cache holds no fragments, the visitor never
     * runs and the previous value stays.
     */
    public boolean fragmentsCreated;
    /**
     * Milliseconds from enterTime to the socket's first onReady. reportRoomStats sends nothing
     * while it is 0.
     */
    public long loadDuration;
    public long enterTime;
    /**
     * Room id passed to the open-room report. It is 0 after onCreate or a room change, so
     * reportRoomStats skips it, and -1 once the room goes to mode 0.
     */
    public long reportRoomId;
    /**
     * Callbacks from PullManager, attached in initManagers. Each one logs, then forwards to the
     * surfaces, the socket, the retry logic or roomCallback.
     */
    public VideoViewListener pullListener = new VideoViewListener() {
        @Override
        public void setVideoView(IjkVideoView ijkVideoView) {
            DebugLogger.debug(TAG, "onCreateIjkView ijkVideoView = " + ijkVideoView);
            // Registers the player view as the surface for the current room id, so
            // removeAllSurface can later drop it.
            videoManager.addSurface(roomConfig.getRoomId(), ijkVideoView, false);
            // The player a call or a lost audio focus pauses ("VideoLive": PhoneReceiver, AudioFocusManager)
            VideoManager player = VideoManager.getInstance();
            player.videoView = ijkVideoView;
            // The shared VideoManager keeps its sessionId, so the "VideoLive" registration happens
            // only once, however many player views are created.
            if (player.sessionId == null) {
                player.sessionId = HttpCallbackManager.getInstance().registerWithKey(player, "VideoLive");
            }
            setRoomBackground(FragmentCache.getInstance().getCurrentFragment().getRoomDrawable());
        }

        @Override
        public void setUrl(String url) {
            DebugLogger.debug(TAG, "reqConnectSocket ws = " + url);
            // The pull side hands over the socket address, and connectSocket joins it with the
            // current room id and source.
            connectSocket(url);
        }
        @Override
        public void release() {
            DebugLogger.debug(TAG, "onStartPlaySuccess");
            // EmptyUtil skips the call while roomCallback is still null, before onCreate builds
            // the dispatcher.
            EmptyUtil.ifNotEmpty(roomCallback, roomCallback -> roomCallback.onResume3());
        }

        @Override
        public void start() {
            DebugLogger.debug(TAG, "onGotSocketFailed");
            // reconnectSocket only turns off auto-reconnect when the session already targets this
            // room; otherwise it rebuilds the socket.
            reconnectSocket();
        }

        @Override
        public void onProgress(long roomId, int roomSource, int roomScreenType) {
            DebugLogger.debug(TAG, "onRoomSourceChanged roomId = " + roomId + " roomSource = " + roomSource + " streamType = " + roomScreenType);
            // Reopens the room with the new source and screen type for the signed-in user.
            // notifyRoomSourceChanged reaches this path when the server reports a different
            // source.
            RoomUtil.openRoom(BaseKKRoom.this, AppSetting.getInstance().getUserId(), roomId, roomSource, roomScreenType);
        }

        @Override
        public void stop() {
            DebugLogger.debug(TAG, "onGotPullUrlFailed");
            // Goes through retryPull, so the reconnectCount limit and the pending-request check
            // both apply.
            retryPull();
        }


        @Override
        public void pause() {
            DebugLogger.debug(TAG, "onPullailded");
            stopLoading();
            EmptyUtil.ifNotEmpty(roomCallback, roomCallback -> roomCallback.onLayoutChanged());
        }

        @Override
        public void resume() {
            DebugLogger.debug(TAG, "onStopPullFailed");
            EmptyUtil.ifNotEmpty(roomCallback, roomCallback -> roomCallback.onKeyboardShow());
        }
    };

    /**
     * Listener for the push/RTC engine, attached to PullManager in initManagers. Several callbacks
     * only log, and each failure path ends in retryPull or a dialog.
     */
    public PushEngine rtcListener = new PushEngine() {
        @Override
        public Region createRegion(long uid) {
            DebugLogger.debug(TAG, "onGetRegion uid = " + uid);
            // No region is supplied for any uid; the engine receives null.
            return null;
        }

        @Override
        public void release() {
            DebugLogger.debug(TAG, "onConnectionInterrupted ");
            retryPull();
        }

        @Override
        public void setCameraId(int errorCode) {
            DebugLogger.debug(TAG, "onBannedByServer ");
            // Codes -100 and -101 end the room with a finish dialog posted to the UI thread; any
            // other code retries the pull. For example, -101 shows the dialog and -1 calls
            // retryPull.
            if (errorCode != -100 && errorCode != -101) {
                retryPull();
            } else {
                runOnUiThread(() -> Util.showFinishDialog(BaseKKRoom.this, Util.getStringRes(R.string.kk_error_unknow)));
            }
        }

        @Override
        public void setCropRect(int uid, int width, int height, int elapsed) {
            DebugLogger.debug(TAG, "onFirstVideoFrame uid = " + uid + " width = " + width + " height = " + height + " elapsed = " + elapsed);
            // Only a frame whose positive uid equals the room id updates the background. A frame
            // with uid 0, or from another user, leaves the background unchanged.
            if (uid > 0 && uid == roomConfig.getRoomId()) {
                if (FragmentCache.getInstance().getCurrentFragment() != null) {
                    setRoomBackground(FragmentCache.getInstance().getCurrentFragment().getRoomDrawable());
                }
            }
        }

        @Override
        public void setRenderMode(int errorCode) {
            DebugLogger.debug(TAG, "onConnectionLost ");
            retryPull();
        }

        @Override
        public void setVideoEncoder(int videoHeight, int videoWidth, int videoFps) {

        }
        @Override
        public void setLocalView(int uid, SurfaceView sufaceView) {
            DebugLogger.debug(TAG, "onCreateRemoteSurface uid = " + uid + " surfaceView = " + sufaceView);
            // Remote surfaces are keyed by uid, so a uid of 0 or below is never added.
            if (uid > 0) {
                videoManager.addSurface(uid, sufaceView, false);
            }
        }

        @Override
        public void joinChannel(String channelName, int uid) {
            DebugLogger.debug(TAG, "onJoinChannelSuccess channel = " + channelName + " uid = " + uid);
            // A successful join resets the retry budget, so later failures get three fresh
            // retries.
            reconnectCount = 0;
            EmptyUtil.ifNotEmpty(roomCallback, roomCallback -> roomCallback.onFinishView());
        }

        @Override
        public void setVideoMode(int codeRate) {
            DebugLogger.debug(TAG, "onPushSpeed codeRate = " + codeRate);
        }

        @Override
        public void stopPreview() {
            EmptyUtil.ifNotEmpty(roomCallback, roomCallback -> roomCallback.onKeyboardShow());
        }

        @Override
        public void startPreview() {
            DebugLogger.debug(TAG, "onLeaveChannelSuccess");
            // The surface removal is posted to the UI thread, as other view changes in these
            // listeners are.
            runOnUiThread(() -> videoManager.removeOtherSurface());
            EmptyUtil.ifNotEmpty(roomCallback, roomCallback -> roomCallback.onClearCache());
        }

        @Override
        public void setBeautyLevel(int i) {
            DebugLogger.debug(TAG, "onUserJoined uid = " + i);

        }


        @Override
        public void setPreviewView(SurfaceView view) {
            DebugLogger.debug(TAG, "onCreatePreviewSurface = " + view);
            // The local preview is keyed by the signed-in user id, so it sits apart from the
            // remote surfaces keyed by their uid.
            videoManager.addSurface(AppSetting.getInstance().getUserId(), view, false);
        }

        @Override
        public void setAudioMode(int errorCode) {
            DebugLogger.debug(TAG, "onJoinChannelFailed code = " + errorCode);
            // A failed join only refreshes the current fragment's layout; no retry is made here.
            EmptyUtil.ifNotEmpty(roomCallback, roomCallback -> roomCallback.onLayoutChanged());
        }


        @Override
        public void switchPushMode(int i) {
            DebugLogger.debug(TAG, "onUserOffline uid = " + i);

        }

    };

    /**
     * Listener for the ijk player's playback events, attached through
     * PullManager.setVideoListener.
     */
    public IjkVideoView.PlayerListener videoListener = new IjkVideoView.PlayerListener() {
        @Override
        public void onBuffering(int buffLoading) {
            DebugLogger.debug(TAG, "onBuffLoading per = " + buffLoading);

        }

        @Override
        public void onPrepared() {
            DebugLogger.debug(TAG, " onPrepared ");
        }

        @Override
        public void onLoadFailed() {
            DebugLogger.debug(TAG, "onLoadFailed");
            // On the UI thread the steps run in order: loading stops, the pull is retried within
            // the reconnectCount limit, then the fragment is told to update its layout.
            runOnUiThread(() -> {
                stopLoading();
                retryPull();
                EmptyUtil.ifNotEmpty(roomCallback, roomCallback -> roomCallback.onLayoutChanged());
            });
        }
        @Override
        public void onPlayEnded() {
            // Playback end removes every video surface on the UI thread.
            runOnUiThread(() -> videoManager.removeAllSurface());
        }
        @Override
        public void onPlayPaused() {
            runOnUiThread(() -> EmptyUtil.ifNotEmpty(roomCallback, roomCallback -> {
                roomCallback.onClearCache();
            }));
        }
        @Override
        public void onStreamGot() {
            DebugLogger.debug(TAG, " onStreamGot ");
            // The first stream data resets the retry count, as joinChannel does for the engine
            // path.
            reconnectCount = 0;
            runOnUiThread(() -> EmptyUtil.ifNotEmpty(roomCallback, roomCallback -> roomCallback.onFinishView()));
        }
    };

    /**
     * Created once by initManagers inside the player container view; later calls only update its
     * room id and template.
     */
    public SurfaceManager videoManager;
    /**
     * Created once by initManagers with all three listeners attached. The null checks in most
     * methods cover calls made before it exists.
     */
    public PullManager pullManager;
    public EmoConfigProvider socketCallback;
    public RoomActivityListener roomCallback;
    /**
     * Kept so showNetErrorDialog does not stack a second dialog, and so onStart can dismiss a
     * leftover one.
     */
    public Dialog errorDialog;
    /**
     * Created by initRoomConfig with room id 0 and source 9. handleDataFromIntent and
     * changeRoomConfig then update it in place, so managers holding it see the changes.
     */
    public PushRoomConfig roomConfig;
    /**
     * Key from registerWithKey for this activity's HTTP results. goFinish in chat mode and
     * onDestroy unregister it; onNewIntent registers again when it is null.
     */
    public String eventKey;

    @Override
    public PushRoomConfig getRoomConfig() {
        DebugLogger.debug(TAG, "getRoomConfig mRoomConfig = " + roomConfig);
        return roomConfig;
    }


    /**
     * Creates each manager only on the first call. Every call then pushes the current room id,
     * template and config into them, which is why room changes call it again. roomConfig must
     * already be set (initRoomConfig, through handleDataFromIntent), or the template lookup fails.
     */
    public void initManagers() {
        if (videoManager == null) {
            videoManager = new SurfaceManager((RelativeLayout) findViewById(getPlayerContainerId()));
        }
        if (pullManager == null) {
            pullManager = new PullManager(this).setCallback(pullListener).setEngineListener(rtcListener).setVideoListener(videoListener);
        }
        videoManager.setRoomId(getRoomId());
        videoManager.changeTemplate(roomConfig.getTemplate());
        pullManager.setConfig(roomConfig);

    }

    public abstract int getPlayerContainerId();

    public abstract int getRootViewId();

    public abstract int getContainerId();


    /**
     * ANDs isViewCreated over every cached fragment into fragmentsCreated. The first fragment
     * visited seeds the value, so the result is true only if every fragment has its view; for
     * example true, true, false gives false.
     */
    public boolean checkFragmentsCreated() {
        FragmentCache.getInstance().forEachFragment(new FragmentCache.FragmentVisitor() {
            public boolean first = true;

            @Override
            public void visit(int key, BaseKKFragment fragment) {
                if (first) {
                    fragmentsCreated = fragment.isViewCreated();
                    first = false;
                } else {
                    fragmentsCreated &= fragment.isViewCreated();
                }
            }
        });
        if (fragmentsCreated) {
            DebugLogger.verbose(TAG, "room time node fragment created " + System.currentTimeMillis() % 100000L);
        }
        return fragmentsCreated;
    }

    @Override
    public long getRoomId(){
        // Returns 0 before roomConfig exists.
        return roomConfig != null ? roomConfig.getRoomId() : 0L;
    }

    @Override
    public int getRoomSource() {
        // Falls back to source 9, the same default initRoomConfig and readRoomArguments use.
        return roomConfig != null ? roomConfig.getRoomSource() : 9;
    }


    /**
     * Stops the pull, clears all surfaces, then re-runs initManagers so the managers take the new
     * config. The caller starts the pull again.
     */
    public void resetEngine() {
        DebugLogger.debug(TAG, "resetEngine");
        stopPull();
        removeOldVideoSurface();
        initManagers();
    }


    @Override
    public void changeRoomConfig(PushRoomConfig newConfig) {
        DebugLogger.debug(TAG, "changeRoomConfig roomConfig = " + newConfig);
        if (newConfig != null) {
            if (pullManager == null) {
                return;
            }
            Integer oldEngineType = roomConfig.getEngineType();
            Integer newEngineType = newConfig.getEngineType();
            boolean needChangeEngine = (oldEngineType != newEngineType);
            boolean needReconnectSocket = (roomConfig.getRoomSource() != newConfig.getRoomSource());
            boolean needChangeTemplate = (roomConfig.getTemplate() != newConfig.getTemplate());
            boolean isPushModeChange = roomConfig.getPushRoomMode() != newConfig.getPushRoomMode();
            DebugLogger.debug(TAG, "changeRoomConfig " + "needChangeEngine = " + needChangeEngine + " needReconnectSocket = " + needReconnectSocket + " needChangeTemplate = " + needChangeTemplate + " isPushModeChange = " + isPushModeChange);
            if (needChangeEngine) {
                roomConfig.setEngineType(newConfig.getEngineType());
                resetEngine();
            }
            if (needChangeTemplate) {
                roomConfig.setTemplate(newConfig.getTemplate());
                videoManager.changeTemplate(newConfig.getTemplate());
            }
            if (needReconnectSocket) {
                roomConfig.setRoomSource(newConfig.getRoomSource());
            }
            if (isPushModeChange) {
                roomConfig.setPushRoomMode(newConfig.getPushRoomMode());
                roomConfig.setPkRoomId(newConfig.getPkRoomId());
            }
            // The engine was reset above, but the pull starts only here, after the template and
            // mode writes.
            if (needChangeEngine) {
                requestStartPull();
            }
            if (needReconnectSocket) {
                reconnectSocket();
            }
            // push room mode 4 shows the pk background instead of an image
            setRoomBackground(roomConfig.getPushRoomMode() != null && roomConfig.getPushRoomMode().intValue() == 4 ? null : RoomBackgroundProvider.getRoomBackground(getRoomSource()));
        }


    }

    @Override
    public void onRoomStart() {
    }

    public boolean isPullManagerActive() {
        if (pullManager != null) {
            return pullManager.isPlaying();
        }
        return false;
    }

    /**
     * True only when a manager exists and reports isRequestingPull; retryPull and
     * onRoomModeChanged use it to avoid a second request.
     */
    public final boolean isPullReady() {
        return pullManager != null && pullManager.isRequestingPull();
    }

    public boolean isPullRunning() {
        if (pullManager != null) {
            return pullManager.isPlaying();
        }
        return false;
    }


    public void stopPull() {
        EmptyUtil.ifNotEmpty(pullManager, pullManager -> pullManager.stopPlay());
    }

    public final void requestConnectSocket() {
        DebugLogger.debug(TAG, "reqConnectSocket");
        EmptyUtil.ifNotEmpty(pullManager, pullManager -> pullManager.startConnectSocket());
    }

    public final void requestStartPull() {
        DebugLogger.debug(TAG, "reqStartPull");
        EmptyUtil.ifNotEmpty(pullManager, pullManager -> pullManager.startPull());
    }

    /**
     * Synchronized, so concurrent failure callbacks cannot both pass the limit. Counting from 0,
     * three calls increment to 3 and each restarts the pull; the fourth shows the error dialog. A
     * call made while a pull request is pending, or before pullManager exists, does nothing.
     */
    public synchronized void retryPull() {
        DebugLogger.debug(TAG, "reTryPull ");
        if (pullManager == null || pullManager.isRequestingPull()) return;
        if (reconnectCount >= 3) {
            showNetErrorDialog();
            return;
        }
        reconnectCount++;
        stopPull();
        requestStartPull();
    }

    public void removeOldVideoSurface() {
        DebugLogger.debug(TAG, "removeOldVideoSurface");
        if (videoManager != null) {
            videoManager.removeAllSurface();
        }
    }

    /**
     * Rebuilds the socket-side callbacks. SocketSession.obtainPull pairs with releasePull in
     * onDestroy. socketCallback must exist before connectSocket hands it to the session, so
     * onCreate and reconnectSocket run this first.
     */
    public final void initSocketCallbacks() {
        MemberRequestQueue.init();
        SocketSession.obtainPull();
        socketCallback = new EmoConfigProvider() {
            @Override
            public void onRoomResumed() {
                // After the parent's handling, room resume and connect events are passed to the
                // fragments through roomCallback.
                super.onRoomResumed();
                if (roomCallback != null) {
                    roomCallback.onInitView();
                }
            }

            @Override
            public void onConnected() {
                super.onConnected();
                if (roomCallback != null) {
                    roomCallback.onFocusChanged();
                }
            }
        };
        SocketSession.getInstance().setStatusListener(new SocketMsgInOut.ConnectCallback() {
            @Override
            public void onReady() {
                // Marks the socket as up and measures loadDuration from enterTime, so the report
                // below can send it when reportRoomId is non-zero.
                socketConnected = true;
                loadDuration = System.currentTimeMillis() - enterTime;
                reportRoomStats();
                // A bare request is sent first, then the reset event clears the session token and
                // submits the reset task.
                sendSocketMessage(MessageFactory.buildBareRequest());
                sendRoomResetEvent();
            }
        }).addListener(new RoomMessageFilter());
    }


    /**
     * Runs on the UI thread from onResult. Mode 0 stops loading and the pull and reports with room
     * id -1. Any other mode either reopens the room for a new source or, if nothing is playing or
     * requested, rebuilds the managers and pulls again.
     */
    private void onRoomModeChanged(int newMode, int roomSource, int roomScreenType) {
        if (newMode == 0) {
            stopLoading();
            stopPull();
            reportRoomId = -1L;
            reportRoomStats();
        } else {
            DebugLogger.debug(TAG, "RoomModeChange roomMode not offline and call init mRoomId = "
                    + roomConfig.getRoomId()
                    + " mRoomSource = " + roomConfig.getRoomSource() + " roomSource = " + roomSource + " mStreamType = "
                    + streamType + " streamType = " + roomScreenType
            );

            // Source 0 means the server named no source. For example, with current source 9, a
            // reported 14 stops the pull and reopens the room, while a reported 0 or 9 restarts
            // the pull only when it is idle.
            if (roomSource != 0 && roomSource != roomConfig.getRoomSource()) {
                stopPull();
                EmptyUtil.ifNotEmpty(pullListener, listener -> notifyRoomSourceChanged(roomSource, roomScreenType, listener));
            } else if (!isPullRunning() && !isPullReady()) {
                initManagers();
                requestStartPull();

            }

        }
    }

    private void notifyRoomSourceChanged(int roomSource, int roomScreenType, VideoViewListener listener) {
        listener.onProgress(roomConfig.getRoomId(), roomSource, roomScreenType);
    }

    public int roomMode;

    /** The mode the server last announced (-65534), which the room's fragments read. */
    @Override
    public int getRoomMode() {
        return roomMode;
    }

    /**
     * Sends the open-room report only when the socket has produced a load time and reportRoomId is
     * non-zero (0 after onCreate or a room change).
     */
    public final void reportRoomStats() {
        if (loadDuration > 0L && reportRoomId != 0L) {
            StatRemarkReporter.insertRoomOpenRemark(this, Global.statChannel, reportRoomId, loadDuration, fromType);
        }
    }

    @Override
    public void onResult(AbstractParser resultTask) {
        if (resultTask != null && resultTask instanceof ExtraValueParser) {
            ExtraValueParser result = (ExtraValueParser) resultTask;
            switch (result.getType()) {
                case -65534:
                    int roomMode = result.getCount();
                    int roomSource = (Integer) result.getExtra("roomSource");
                    int roomScreenType = (Integer) result.getExtra("screenType");
                    // roomMode is stored before any callback, so getRoomMode and onBackPressed see
                    // the new mode. roomCallback runs on the calling thread, while the pull
                    // changes are posted to the UI thread.
                    this.roomMode = roomMode;
                    DebugLogger.verbose(TAG, "RoomModeChange ====ROOM_MODE " + roomMode + " roomSource = " + roomSource + " mRoomSource = " + roomConfig.getRoomSource() + " streamType = " + roomScreenType);
                    roomCallback.onRoomChanged(roomMode, result.isFlag(), result.getAmount(), roomSource);
                    runOnUiThread(() -> onRoomModeChanged(roomMode, roomSource, roomScreenType));
                    break;
                case -65533: {
                    DebugLogger.verbose(TAG, "BaseKKRoom onRoomInfoInted() 1");
                    RoomInfo roomInfo = (RoomInfo) result.getPayload();
                    // The incoming room info takes this activity's source and stream type before
                    // it is stored and added to history.
                    roomInfo.setRoomSource(roomConfig.getRoomSource());
                    roomInfo.setStreamType(streamType);
                    setRoomInfo(roomInfo);
                    AppSetting.getInstance().addRoomHistory(roomInfo.getUserId(), roomInfo.getActorTag());
                    DebugLogger.verbose(TAG, "BaseKKRoom onRoomInfoInted() 2");
                    roomCallback.onRefresh();
                    break;
                }
                case -65486:
                    DebugLogger.debug("TEST", "BaseKkRoom ****  onResponse KKType.AppMessageType.TYPE_ROOM_PROG_ON_NEWACT_CHANGE");
                    break;
                case -65498:
                    // In chat mode goFinish only moves the task back, so finish still runs to
                    // close the activity.
                    goFinish();
                    finish();
                    break;
                case -65516:
                    roomCallback.onShow();
                    break;
                case -65501:
                    roomCallback.onHide();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    /** The room owner's anchor type (actor tag) for the room's lists; 1 before the room is known. */
    public int getAnchorType() {
        return roomInfo != null ? roomInfo.getActorTag() : 1;
    }

    /**
     * Removes the cached fragment that has the same flags and queues it in the cache's fragment
     * list. rebuildFragments later takes it out of its FragmentManager. A null argument is
     * ignored.
     */
    public final void removeExistingFragment(BaseKKFragment fragment) {
        if (fragment == null) return;
        BaseKKFragment prev = FragmentCache.getInstance().removeFragment(fragment.getRoomFlags());
        FragmentCache.getInstance().addToList(prev);
    }

    /**
     * Takes every queued old fragment out of its FragmentManager and clears its shown mark. One
     * transaction then adds each cached fragment not yet marked as shown, and showFragment selects
     * the current one. Any exception is printed and swallowed, leaving whatever transactions were
     * already committed.
     */
    public final void rebuildFragments() {
        try {
            Iterator<BaseKKFragment> it = FragmentCache.getInstance().fragmentList.iterator();
            while (it.hasNext()) {
                BaseKKFragment element = it.next();
                // A fragment attached to another manager is removed through that manager, because
                // a transaction may only remove fragments of its own manager.
                if (element != null && element.getFragmentManager() != null
                        && element.getFragmentManager() != getSupportFragmentManager()) {
                    element.getFragmentManager()
                            .beginTransaction()
                            .remove(element)
                            .commit();
                } else {
                    beginFragmentTransaction();
                    fragmentTransaction.remove(element);
                    commitTransaction();
                }
                // Clearing the mark lets addFragment add a fragment under this key again.
                FragmentCache.getInstance().unmarkShownByKey(element.getRoomFlags());
                it.remove();
            }
            beginFragmentTransaction();
            FragmentCache.getInstance().forEachFragment((key, value) -> addFragment(key, value));
            commitTransaction();
            DebugLogger.verbose(TAG, "room time node show fragment " + System.currentTimeMillis() % 100000L);
            showFragment(currentFragmentId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The session is destroyed only while it reports a connection; otherwise nothing happens.
     */
    public void destroySocket() {
        DebugLogger.debug(TAG, "destorySocket");
        if (SocketSession.getInstance().isConnected()) {
            SocketSession.getInstance();
            SocketSession.destroy();
        }
    }

    /**
     * Sets the session token to the room id, then submits the leave task only when room info is
     * known. The leave and reset events share request id -65464 and differ by count 1 plus the
     * room info payload versus count 0.
     */
    public void sendRoomLeaveEvent() {
        LibApplication.getSyncInstance().setSessionToken(roomConfig.getRoomId());
        if (roomInfo != null) {
            HttpCallbackManager.getInstance().submitParams(new AbstractTask() {
                @Override
                public ExtraValueParser newResultInstance() {
                    ExtraValueParser parser = new ExtraValueParser();
                    parser.setCount(1);
                    parser.setPayload(roomInfo);
                    return parser;
                }

                @Override
                public int getRequestId() {
                    return -65464;
                }
            });
        }
    }

    /**
     * Clears the session token and submits the reset task with count 0 and no payload.
     */
    public void sendRoomResetEvent() {
        LibApplication.getSyncInstance().clearSessionToken();
        HttpCallbackManager.getInstance().submitParams(new AbstractTask() {
            @Override
            public ExtraValueParser newResultInstance() {
                ExtraValueParser parser = new ExtraValueParser();
                parser.setCount(0);
                return parser;
            }

            @Override
            public int getRequestId() {
                return -65464;
            }
        });
    }

    public final FragmentTransaction beginFragmentTransaction() {
        return fragmentTransaction = getSupportFragmentManager().beginTransaction();
    }

    public final void commitTransaction() {
        DebugLogger.verbose(TAG, "transaction commit soon!");
        // commitAllowingStateLoss lets these commits run even after the activity's state has been
        // saved, such as during onNewIntent or a delayed rebuild.
        fragmentTransaction.commitAllowingStateLoss();
    }


    /**
     * Adds only keys not yet marked as shown, and marks them, so repeated rebuilds never add the
     * same fragment twice.
     */
    private void addFragment(int key, BaseKKFragment fragment) {
        if (!FragmentCache.getInstance().isShownByKey(key)) {
            fragmentTransaction.add(getContainerId(), fragment);
            FragmentCache.getInstance().markShownByKey(key);
        }
    }

    /**
     * The task sets roomTimeTask to null when it runs, so the delayed fragment build happens at
     * most once per activity.
     */
    private void runPendingRoomTask() {
        Runnable task = roomTimeTask;
        if (task != null) {
            task.run();
        }
    }

    /**
     * First fragment build: it adds the fragments created by prepareRoomFragment, clears itself,
     * then requests the socket connection.
     */
    public Runnable roomTimeTask = new Runnable() {
        @Override
        public void run() {
            DebugLogger.verbose(TAG, "room time node fragment create start " + System.currentTimeMillis() % 100000L);
            rebuildFragments();
            roomTimeTask = null;
            requestConnectSocket();
        }
    };
    /**
     * A null drawable selects the pk background. The ViewStub is inflated the first time, and
     * later calls reuse pkBgView. A non-null drawable hides the pk view and shows the image in
     * bgImageView.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setRoomBackground(Drawable drawable) {
        DebugLogger.warn(TAG, "setBackground " + drawable + " , mRootView = " + rootView);
        if (drawable == null) {
            if (pkBgView == null) {
                DebugLogger.debug("xlg", "初始化了pk bg");
                ViewStub stub = findViewById(R.id.stub_room_pk_bg);
                stub.inflate();
                pkBgView = findViewById(R.id.bg_pk_view);
            }
            if (pkBgView != null) {
                pkBgView.setVisibility(View.VISIBLE);
            }
            if (bgImageView != null) {
                bgImageView.setVisibility(View.GONE);
                bgImageView.setImageDrawable(drawable);
            }
        } else {
            if (pkBgView != null) {
                pkBgView.setVisibility(View.GONE);
            }
            if (bgImageView != null) {
                bgImageView.setVisibility(View.VISIBLE);

                bgImageView.setImageDrawable(drawable);
            }
        }
    }

    @Override
    public void goFinish() {
        DebugLogger.debug(TAG, "=====> goFinish");
        finishClicked = true;
		HttpTaskManager.getInstance().cancelTag("BaseKKRoom");
        roomCallback.onExitRoom();
        sendRoomResetEvent();
        if (ServerSettings.chatMode) {
            if (eventKey != null) {
                HttpCallbackManager.getInstance().unregister(eventKey);
                eventKey = null;
            }
            LibApplication.getSyncInstance().removeActivity(getClass().getSimpleName());
            // Setting -1 makes the next arguments mark a stream-type change, so returning to a
            // room rebuilds the pull.
            streamType = -1;
            roomInfo = null;
            destroySocket();
            moveTaskToBack(true);
            overridePendingTransition(R.anim.kk_activity_close_enter, R.anim.kk_activity_close_exit);
            sendRoomResetEvent();
        } else {
            finish();
        }
    }

    @Override
    public void goBack() {
        DebugLogger.debug(TAG, "=====> goabck");
        // The leave event goes out in every mode. In chat mode the task moves to the back instead
        // of finishing.
        sendRoomLeaveEvent();
        overridePendingTransition(R.anim.kk_main_in, R.anim.kk_chat_room_out);
        if (ServerSettings.chatMode) {
            DebugLogger.debug(TAG, "=====> goabck mSocketConnected=" + socketConnected);
            LibApplication.getSyncInstance().removeActivity(getClass().getSimpleName());
            moveTaskToBack(true);
            overridePendingTransition(R.anim.kk_main_in, R.anim.kk_chat_room_out);
            return;
        }
        finish();
    }

    public void onRoomReady() {

    }

    public void onRoomPrepared() {

    }

    @Override
    public void switchToPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        clearTranslucentFlags();
    }

    @Override
    public void showLandscapeFragment() {
        AppSetting.getInstance().setLastOrientation(2);
        FragmentCache.getInstance().getFragment(2);
        switchFragment(FragmentCache.getInstance().getFragment(2).getRoomFlags());
    }

    @Override
    public void showPortraitFragment() {
        AppSetting.getInstance().setLastOrientation(0);
        FragmentCache.getInstance().getFragment(0);
        switchFragment(FragmentCache.getInstance().getFragment(0).getRoomFlags());

    }

    @Override
    public void switchToLandscape() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            enableFullscreen();
        }
    }

    @Override
    public void sendSocketMessage(String json) {
        // Null or empty messages are never sent.
        if (!TextUtils.isEmpty(json)) {
            SocketSession.getInstance().send(json);
        }
    }

    @Override
    public void reconnectSocket() {
        DebugLogger.debug(TAG, "reConnectSocket");
        if (SocketSession.getInstance().hasUrl() && SocketSession.getInstance().getSocketId() == roomConfig.getRoomId()) {
            SocketSession.getInstance().setAutoReconnect(false);
        } else {
            destroySocket();
            initSocketCallbacks();
            requestConnectSocket();
        }
    }


    /**
     * Joins the given address with the current room id and source; socketCallback must already be
     * set by initSocketCallbacks.
     */
    public final void connectSocket(String ws) {
        DebugLogger.debug(TAG, "connectSocket ws = " + ws);
        SocketSession.getInstance().connect(getRoomId(), getRoomSource(), ws, socketCallback);
    }

    /**
     * Reuses one receiver instance. onStart registers it and onStop unregisters it; the two must
     * stay paired, since unregistering a receiver that is not registered throws.
     */
    public final void registerNetworkReceiver() {
        if (networkReceiver == null) {
            networkReceiver = new NetWorkStateReceiver(this);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, intentFilter);
    }

    public final void unregisterNetworkReceiver() {
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
    }

    @Override
    public void onNetworkDisconnected() {
        DebugLogger.debug(TAG, "onNetWorkDisConnected");
        stopPull();
        destroySocket();
    }

    @Override
    public void onNetworkConnected() {
        DebugLogger.debug(TAG, "onNetWorkConnected");
        if (!isPullRunning() && pullManager != null && !pullManager.isRequestingPull()) {
            requestStartPull();
        }
        if (pullManager != null && !pullManager.isRequestingSocket()) {
            requestConnectSocket();
        }
    }

    public NetWorkStateReceiver networkReceiver;


	/**
	 * Returns at once while the dialog is showing, so repeated failures produce one dialog.
	 * Otherwise it informs roomCallback, stops loading and offers leave or reconnect; leave runs
	 * goFinish.
	 */
	public final void showNetErrorDialog() {
        DebugLogger.verbose("llll", "showRec dlg");
		if (errorDialog != null && errorDialog.isShowing()) {
			return;
		}
        if (this.roomCallback != null) {
            this.roomCallback.onNetWorkDisconnect();
        }
        stopLoading();
		StatRemarkReporter.insertNormalPage("room_neterror_page", "99");
		errorDialog = Util.showRetryDialogWithButton(this, getString(R.string.kk_room_force_exit_1), getString(R.string.kk_leave), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
                StatRemarkReporter.insertNormalPage("room_neterror_page", "Terminate_show");
				goFinish();
			}
		}, new Util.RetryListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
                StatRemarkReporter.insertNormalPage("room_neterror_page", "Reconnect");
				// When Util.getNetworkType returns 0, an error dialog replaces the reconnect.
				if (Util.getNetworkType(BaseKKRoom.this) == 0) {
					Util.showErrorDialogRes(BaseKKRoom.this, R.string.kk_room_force_exit_net_error);
				} else {
                    scheduleReconnect();
				}

			}
		});
	}

    /**
     * Queues message 2 after 200 ms, but only when none is pending, so repeated taps schedule one
     * reconnect; onStop removes it.
     */
    public void scheduleReconnect() {
        DebugLogger.debug("llll", "reConnect");
        if (handler != null && !handler.hasMessages(2)) {
            DebugLogger.debug("llll", "reConnect send delay");
            handler.sendMessageDelayed(handler.obtainMessage(2), 200L);
        }
    }

	public void setRoomInfo(RoomInfo roomInfo) {
		this.roomInfo = roomInfo;
	}

	public String getEnterFrom() {
		return enterFrom;
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (roomCallback != null) {
            roomCallback.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onBackPressed() {
        StatRemarkReporter.insertRoomRemark(this, "300", "97", Global.statChannel, null, null);
        DebugLogger.debug(TAG, "=====> onBackPressed()");
        if (roomMode == 0) {
            goFinish();
            return;
        }
        try {
            if (roomCallback != null && roomCallback.onBackPressed(true)) return;
            goBack();
            if (roomCallback != null) {
                roomCallback.onBackPressed(false);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DebugLogger.verbose(TAG, "BaseKKRoom roomlife onCreate() this = " + this);
        DebugLogger.debug(TAG, "id=====>  " + getTaskId());
        EventBus.registerOnce(this);
        PerfTimer.logCost("room_click_to_onCreate");
        PerfTimer.startTimer("onCreate_to_request_flv_url");

        PerfTimer.startTimer("onCreateContent");
        if (savedInstanceState != null) {
            readRoomArguments(savedInstanceState);
        }
        LibApplication.getSyncInstance().setVisible(false);
        LibApplication.getSyncInstance().pushActivity
                (getClass().getSimpleName());
        // The session token is cleared by the reset event, so a socket still active without one is
        // destroyed.
        if (!LibApplication.getSyncInstance().hasSessionToken()) {
            if (SocketSession.isActive()) {
                SocketSession.getInstance();
                SocketSession.destroy();
            }
        }
        super.onCreate(savedInstanceState);
        MediaPlayerService.setMediaPlayer(null);
        ScreenHeightManager.init();
        registerSystemUiListener();
        eventKey = HttpCallbackManager.getInstance().registerWithKey(this, "BaseKKRoom");
        // Dispatcher that forwards room events to the fragment under currentFragmentId. Most
        // forwards run on the UI thread and skip the call when no fragment is stored under that
        // key.
        roomCallback = new FragmentEventDispatcher() {

            @Override
            public void onFinishView() {
                runOnUiThread(() -> EmptyUtil.ifNotEmpty(FragmentCache.getInstance().getFragment(currentFragmentId), fragment -> fragment.onFinishView()));
            }

            @Override
            public void onInitView() {
                runOnUiThread(() -> EmptyUtil.ifNotEmpty(FragmentCache.getInstance().getFragment(currentFragmentId), fragment -> fragment.onInitView()));
            }

            @Override
            public void onLoadData() {
                if (FragmentCache.getInstance().getFragment(currentFragmentId) != null) {
                    FragmentCache.getInstance().getFragment(currentFragmentId).onLoadData();
                }

            }

            @Override
            public void onShow() {
                // onShow and onHide reach the fragment only once every cached fragment has its
                // view.
                if (checkFragmentsCreated() && FragmentCache.getInstance().getCurrentFragment() != null) {
                    FragmentCache.getInstance().getCurrentFragment().onShow();
                }
            }

            @Override
            public void onHide() {
                if (checkFragmentsCreated() && FragmentCache.getInstance().getCurrentFragment() != null) {
                    FragmentCache.getInstance().getCurrentFragment().onHide();
                }
            }

            @Override
            public void onClearCache() {
                runOnUiThread(() -> EmptyUtil.ifNotEmpty(FragmentCache.getInstance().getFragment(currentFragmentId), fragment -> fragment.onClearCache()));

            }

            @Override
            public void onFocusChanged() {
                // Socket focus counts as connected before the fragment is told.
                socketConnected = true;
                runOnUiThread(() -> EmptyUtil.ifNotEmpty(FragmentCache.getInstance().getFragment(currentFragmentId), fragment -> fragment.onFocusChanged()));
            }

            @Override
            public void onRefresh() {
                super.onRefresh();
            }


            @Override
            public void onKeyboardShow() {
                runOnUiThread(() -> EmptyUtil.ifNotEmpty(FragmentCache.getInstance().getFragment(currentFragmentId), fragment -> fragment.onKeyboardShow()));

            }

            @Override
            public void onLayoutChanged() {
                runOnUiThread(() -> EmptyUtil.ifNotEmpty(FragmentCache.getInstance().getFragment(currentFragmentId), fragment -> fragment.onLayoutChanged()));

            }

            @Override
            public void onSync() {
                // A missing fragment throws here; the exception is printed and ignored.
                try {
                    FragmentCache.getInstance().getFragment(currentFragmentId).onSync();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onResume3() {
                runOnUiThread(() -> EmptyUtil.ifNotEmpty(FragmentCache.getInstance().getFragment(currentFragmentId), fragment -> fragment.onResume3()));
            }


            @Override
            public boolean onBackPressed(boolean showTip) {
                if (showTip) {
                    if (FragmentCache.getInstance().getFragment(currentFragmentId) != null) {
                        return FragmentCache.getInstance().getFragment(currentFragmentId).onBackPressed(showTip);
                    }
                    return false;
                } else {
                    if (FragmentCache.getInstance().getFragment(currentFragmentId) != null) {
                        return FragmentCache.getInstance().getFragment(currentFragmentId).onBackPressed(showTip);
                    }
                    return false;
                }

            }

            @Override
            public void onExitRoom() {
                // Unlike the other forwards, exit goes to every cached fragment, not just the
                // current one.
                FragmentCache.getInstance().forEachFragment(new FragmentCache.FragmentVisitor() {
                    @Override
                    public void visit(int key, BaseKKFragment fragment) {
                        fragment.onExitRoom();
                    }
                });
            }

            @Override
            public void onNotify(int index, String tag) {
                if (FragmentCache.getInstance().getFragment(currentFragmentId) != null) {
                    FragmentCache.getInstance().getFragment(currentFragmentId).onNotify(index, tag);
                }
            }
        };
        // Intent arguments override any restored ones and are read after the dispatcher exists,
        // before the managers are built.
        readRoomArguments(getIntent().getExtras());
        reportRoomId = 0L;
        loadDuration = 0L;
        enterTime = System.currentTimeMillis();
        initSocketCallbacks();
        // Views are looked up before setLoadingBackground, which writes to bgImageView.
        rootView = findViewById(getRootViewId());
        bgImageView = findViewById(R.id.bg_image_view);
        setLoadingBackground();
        startRoomLoading();

    }

    @Override
    public void onDestroy() {
        DebugLogger.debug(TAG, "=====>roomlife onDestroy(),this = " + this);
        EventBus.unregister(this);
        MemberRequestQueue.clearInstance();
        ScreenHeightManager.destroy();
        SocketSession.releasePull();
        if (pullManager != null) {
            pullManager.destroy();
        }
        VideoManager.getInstance().videoView = null;
        if (videoManager != null) {
            videoManager.removeAllSurface();
        }
		HttpTaskManager.getInstance().cancelTag("BaseKKRoom");
        if (eventKey != null) {
            HttpCallbackManager.getInstance().unregister(eventKey);
            eventKey = null;
        }
        FragmentCache.getInstance().reset();
        super.onDestroy();
        backgroundDrawable = null;
        LibApplication.getSyncInstance().setLocked(false);
    }

    @Override
    public void onNewIntent(Intent intent) {
        DebugLogger.debug(TAG, "fatherClass onNewIntent()");
        if (eventKey == null) {
            eventKey = HttpCallbackManager.getInstance().registerWithKey(this, "BaseKKRoom");
        }
        LibApplication.getSyncInstance().pushActivity(getClass().getSimpleName());
        if (ServerSettings.chatMode) {
            sendRoomResetEvent();
        }
        // The flags are cleared first, so they reflect only this intent's arguments.
        roomSourceChanged = false;
        roomIdChanged = false;
        streamTypeChanged = false;
        // Without extras nothing else happens and the activity keeps its old intent.
        if (intent.getExtras() == null) return;
        super.onNewIntent(intent);
        setIntent(intent);
        readRoomArguments(intent.getExtras());
        setLoadingBackground();
        if (roomIdChanged || roomSourceChanged || streamTypeChanged) {
            socketConnected = false;
            stopPull();
            removeOldVideoSurface();
            reconnectCount = 0;
            reportRoomId = 0L;
            loadDuration = 0L;
            enterTime = System.currentTimeMillis();
            destroySocket();
            // Only a source change clears the session token; a new room id alone keeps it.
            if (roomSourceChanged) {
                LibApplication.getSyncInstance().clearSessionToken();
            }
            initManagers();
            requestStartPull();
            // True when new fragments were created and must be added; false when the cached
            // fragment for this source and type is reused.
            boolean needRebuild = prepareRoomFragment(roomSourceChanged);
            if (needRebuild) {
                rebuildFragments();
            } else {
                showFragment(currentFragmentId);
            }
            roomCallback.onNewIntent2(intent, needRebuild);
            requestConnectSocket();
            DebugLogger.debug(TAG, "onNewIntent getRoomId() = " + getRoomId() + " getRoomSource() = " + getRoomSource() + " mRoomIdChanged = " + roomIdChanged + " mRoomSourceChanged = " + roomSourceChanged);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        DebugLogger.debug(TAG, "=====>roomlife  onPause() is finish btn click" + finishClicked);
        if (ServerSettings.chatMode) {
            if (finishClicked) return;
            if (getRoomId() == 0L) return;
            sendRoomLeaveEvent();
            EmptyUtil.ifNotEmpty(pullManager, pullManager -> pullManager.enterBackground());
        }
    }

    public boolean firstResume = true;

    @Override
    public void onResume() {
        DebugLogger.debug(TAG, "=====>roomlife onresume() room in stack " + LibApplication.getSyncInstance().isKKRoomOnStack());
        super.onResume();
        try {
            if (!firstResume && !LibApplication.getSyncInstance().isKKRoomOnStack()) {
                LibApplication.getSyncInstance().returnToTopActivity(this);
            }
            firstResume = false;
            AudioFocusManager.getInstance().requestFocus();
            finishClicked = false;
            LibApplication.getSyncInstance().setLocked(false);
            SocketSession.getInstance().reconnectIfLost();
            EmptyUtil.ifNotEmpty(pullManager, pullManager -> {
                pullManager.resumeBackground();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();
    }

    public boolean finishClicked = false;

    public boolean roomSourceChanged = false;
    public boolean roomIdChanged = false;
    public boolean streamTypeChanged = false;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (getIntent() != null && getIntent().getExtras() != null) {
            super.onSaveInstanceState(getIntent().getExtras());
        } else {
            super.onSaveInstanceState(outState);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CustomEvent event) {
        // The drawable is used by the next setLoadingBackground.
        if (event.type == -65436) {
            backgroundDrawable = (Drawable) event.payload;
            DebugLogger.verbose(TAG, "on event TYPE_SLIP_MAIN_BG drawable = " + backgroundDrawable);
        }
    }

    @Override
    public void onStart() {
        DebugLogger.debug("lll", "=====>roomLife onStart");
        super.onStart();
        // A dialog left from before the stop is dismissed, and network monitoring starts again.
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        registerNetworkReceiver();
    }

    @Override
    public void onStop() {
        DebugLogger.debug("llll", "=====>roomLife onStop");
        super.onStop();
        unregisterNetworkReceiver();
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
        if (handler.hasMessages(2)) {
            handler.removeMessages(2);
        }
    }

    /**
     * Forces fresh fragments, builds the managers, clears surfaces and starts the pull at once.
     * The fragment build and socket connection wait for the delayed roomTimeTask.
     */
    public void startRoomLoading() {
        prepareRoomFragment(true);
        initManagers();
        removeOldVideoSurface();
        requestStartPull();
        onFragmentInited();
        // lower performance levels wait longer before building the fragments
        int timerOffSet = 4 - Global.getPerformanceLevel();
        int delay = 0;
        // With offset k = 4 − level, the delay is 100k² + 150k + 50 ms. Level 1 gives k = 3 and
        // 900 + 450 + 50 = 1400 ms; level 3 gives 300 ms; level 4 gives 50 ms.
        delay += timerOffSet * 100 * timerOffSet;
        delay += timerOffSet * 150;
        delay += 50;
        DebugLogger.debug(TAG, "delay transform => " + delay);
        handler.postDelayed(() -> runPendingRoomTask(), delay);
        PerfTimer.logCost("onCreateContent");
    }


    /**
     * Socket listener wrapper that passes errors to its delegate; other events use
     * ForwardingListener's handling.
     */
    public static class RoomErrorHandler extends ForwardingListener {

        public RoomErrorHandler(RoomListener delegate) {
            super(delegate);
        }

        @Override
        public void onError(Exception e) {
            delegate.onError(e);
        }

    }

    /**
     * Missing values default to room id −1, which handleDataFromIntent ignores, and source 9. A
     * null bundle passes room id 0 and source 9, so only the source is applied.
     */
    public void readRoomArguments(Bundle bundle) {
        long newRoomId = 0L;
        int newRoomSource = 9;
        if (bundle != null) {
            newRoomId = bundle.getLong("roomId", -1L);
            newRoomSource = bundle.getInt("roomSource", 9);
            defaultScreenType = bundle.getInt("screenType", streamType);
            enterFrom = bundle.getString("enterFrom");
            fromType = bundle.getInt("fromType", 0);
            DebugLogger.verbose(TAG, "room intent roomId=" + newRoomId + ",roomSource=" + newRoomSource + ",screenType=" + defaultScreenType
                    + ", roomId = " + newRoomId + ", roomSource = " + newRoomSource + ", mStreamType = " + streamType
                    + ", mEnterFrom = " + enterFrom + ", mFromType = " + fromType);
        }
        handleDataFromIntent(newRoomId, newRoomSource);
    }

    public final void registerSystemUiListener() {
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibility ->
                onStatusBarVisibilityChanged(visibility));
    }

    public boolean statusBarShown = true;
    public boolean statusBarUpdateEnabled = true;

    /**
     * The status bar counts as shown when the SYSTEM_UI_FLAG_FULLSCREEN bit is clear. The current
     * fragment hears of it only when TypeEncoder.isRequest accepts currentFragmentId. A false
     * statusBarUpdateEnabled skips one landscape update and then turns itself back on. A missing
     * fragment's NullPointerException is caught.
     */
    private void onStatusBarVisibilityChanged(int flags) {
        boolean shown = (flags & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0;
        statusBarShown = !shown;
        DebugLogger.verbose(TAG, "on status bar shown=" + shown);
        try {
            if (TypeEncoder.isRequest(currentFragmentId)) {
                FragmentCache.getInstance().getFragment(currentFragmentId).onPreviewChanged(shown);
                if (statusBarUpdateEnabled) {
                    FragmentCache.getInstance().getFragment(currentFragmentId).onLandscapeChanged(shown);
                } else {
                    statusBarUpdateEnabled = true;
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * Ensures roomConfig exists, then applies the arguments. A positive new room id replaces the
     * old one and sets roomIdChanged. A positive source is always written with its default
     * template, but sets roomSourceChanged only if it differs. For example, id 0 with source 14
     * over source 9 keeps the id and marks a source change.
     */
    public final void handleDataFromIntent(long roomId, int roomSource) {
        EnterFromTracker.getInstance().setEnterFrom(enterFrom);
        DebugLogger.debug(TAG, "handleDataFromIntent roomId = " + roomId + " roomSource" + roomSource + " screenType = " + defaultScreenType);
        initRoomConfig();
        if (roomId > 0L && roomConfig.getRoomId() != roomId) {
            roomConfig.setRoomId(roomId);
            roomIdChanged = true;
        }
        if (roomSource > 0 && roomConfig.getRoomSource() != roomSource) {
            roomSourceChanged = true;
        }
        if (roomSource > 0) {
            roomConfig.setRoomSource(roomSource);
            roomConfig.setTemplate(RoomTemplateManager.Companion.getInstance().getDefaultTemplate(roomSource));
        }
        if (defaultScreenType != streamType) {
            streamTypeChanged = true;
            streamType = defaultScreenType;
        }
    }

    public RoomActivityListener getRoomCallback() {
        return roomCallback;
    }

    /**
     * Builds the fragment for the current source and stream type. If one of that type is cached
     * and no source change is forced, it only applies the cached fragment's orientation and id and
     * returns false. Otherwise it caches the new fragment plus any landscape one and returns true,
     * so the caller rebuilds.
     */
    public final boolean prepareRoomFragment(boolean roomSourceChange) {
        DebugLogger.verbose(TAG, "roomSourceChange " + roomSourceChange);
        BaseKKFragment fragment = createFragment(getRoomSource(), streamType);
        if (FragmentCache.getInstance().hasFragmentOfType(fragment.getRoomFlags()) && !roomSourceChange) {
            applyFragmentConfig(fragment);
            return false;
        } else {
            addFragmentToManager(fragment);
            // The landscape fragment waits in the cache for RoomFragmentController.onReset.
            BaseKKFragment landscape = createHoriFragment(getRoomSource(), streamType);
            if (landscape != null) {
                addFragmentToManager(landscape);
            }
            return true;
        }
    }

    /**
     * A cached fragment with the same flags is replaced and queued for removal before the new one
     * is stored and its orientation applied.
     */
    public final void addFragmentToManager(BaseKKFragment fragment) {
        if (FragmentCache.getInstance().hasFragment(fragment.getRoomFlags())) {
            removeExistingFragment(fragment);
        }
        DebugLogger.verbose(TAG, "fragment count =" + FragmentCache.getInstance().size());
        FragmentCache.getInstance().addFragmentByType(fragment);
        applyFragmentConfig(fragment);
    }


    public abstract BaseKKFragment createFragment(int roomSource, int streamType);

    public abstract BaseKKFragment createHoriFragment(int roomSource, int streamType);

    public final void onFragmentInited() {
        DebugLogger.verbose(TAG, "BaseKKRoom onFragmentInited()");
        PerfTimer.logCost("onCreate_to_request_flv_url");
    }


    /**
     * Creates the config only once, with room id 0, source 9 and source 9's default template;
     * later calls keep the existing one.
     */
    public final void initRoomConfig() {
        DebugLogger.debug(TAG, "initRoomConfig");
        if (roomConfig == null) {
            roomConfig = new PushRoomConfig(0L, 9, null, null, RoomTemplateManager.Companion.getInstance().getDefaultTemplate(9));
        }
    }

    // bit 0 of the masked room type marks a fragment that applies its orientation
    public final boolean isFragmentVisible(int t) {
        return (t & 1) == 1;
    }

    /**
     * True only for values 2 and 3 after the shift; for example 3 is landscape and visible, while
     * 1 is portrait.
     */
    public final boolean isLandscape(int t) {
        return (t >> 1) == 1;
    }

    /**
     * A masked type with bit 0 clear leaves orientation and the current id unchanged. For example,
     * 3 switches to landscape and makes this fragment current, while 2 returns at once.
     */
    public final void applyFragmentConfig(BaseKKFragment fragment) {
        int maskedType = fragment.getMaskedRoomType(getRoomSource());
        if (!isFragmentVisible(maskedType)) return;
        if (isLandscape(maskedType)) {
            switchToLandscape();
        } else {
            switchToPortrait();
        }
        currentFragmentId = fragment.getRoomFlags();
        FragmentCache.getInstance().setCurrentType(currentFragmentId);
    }

    public void enableFullscreen() {
        if (Util.getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN) {
            // statusBarShown is set before the system UI is hidden; the visibility listener then
            // updates it.
            statusBarShown = true;
            Util.hideSystemUi(this);

        }
    }

    public void clearTranslucentFlags() {
        // From Jelly Bean on, the layout goes fullscreen, and from KitKat the translucent status
        // and navigation flags are cleared as well.
        if (Util.getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN) {
            Util.setLayoutFullscreen(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        }
    }


    public final void switchFragment(int flagByScreenType) {
        showFragment(flagByScreenType);
    }

    public void stopLoading() {
        DebugLogger.verbose(TAG, "stopLoading()");
    }

    public final void setLoadingBackground() {
        // The event-bus drawable is used unless it is absent or the source is 14, 16, 17, 23, 24,
        // 27 or 31. Source 18 gets the pk background; every other case takes the provider's image
        // for the source.
        DebugLogger.verbose(TAG, "setLoadingBackground()");
        loadingState = 0;
        if (backgroundDrawable != null && getRoomSource() != 14 && getRoomSource() != 17 && getRoomSource() != 16
                && getRoomSource() != 23 && getRoomSource() != 24 && getRoomSource() != 31 && getRoomSource() != 27) {
            setRoomBackground(backgroundDrawable);
        } else if (getRoomSource() == 18){
            setRoomBackground(null);
        } else {
            setRoomBackground(RoomBackgroundProvider.getRoomBackground(getRoomSource()));
        }
    }

    public View rootView;

    public ImageView bgImageView;

    public View pkBgView;


    /**
     * Records the id in the cache and SwitchState, then in one transaction shows the cached
     * fragment whose key equals bit 1 of the id and hides the rest, telling each one whether it is
     * shown. For example, id 3 gives 3 & 2 = 2, so key 2 is shown and key 0 hidden.
     */
    public void showFragment(int currentFragmentId) {
        beginFragmentTransaction();
        this.currentFragmentId = currentFragmentId;
        FragmentCache.getInstance().setCurrentType(currentFragmentId);
        SwitchState.getInstance().setFlags(this.currentFragmentId);
        FragmentCache.getInstance().forEachFragment(new FragmentCache.FragmentVisitor() {
            @Override
            public void visit(int key, BaseKKFragment fragment) {
                if ((currentFragmentId & 2) == key) {
                    fragmentTransaction.show(fragment);
                    PerfTimer.startTimer("frag_show_to_create");
                } else {
                    fragmentTransaction.hide(fragment);
                }
                fragment.onShown((key == (currentFragmentId & 2)));
            }
        });
        commitTransaction();
        PerfTimer.startTimer("fragment_create");
    }

    /**
     * Does nothing until every cached fragment has its view; then it logs the creation time and
     * closes the socket session.
     */
    public void onFragmentsReady() {
        if (!checkFragmentsCreated())
            return;
        PerfTimer.logCost("fragment_create");
        SocketSession.getInstance().close();
    }

    @Override
    public void finish() {
        LibApplication.getSyncInstance().setLocked(true);
        super.finish();
    }


}
