/*
 * Fetches a room's socket address and stream information through RoomRequestHelper on an IO thread
 * and handles the answers on the main thread. Playback then starts on one of two engines: type 2,
 * a PushController built by PushEngineBuilder, or type 4, an IjkVideoView. The requestingSocket
 * and requestingPull flags turn a second start call made while a request is in flight into a
 * no-op. They are cleared on success, on failure, when the emitter is disposed and in stopPlay.
 * Outcomes go to the VideoViewListener callback. setConfig and the listener setters should run
 * before the start calls, because requests read the config and the engines pick up the listeners
 * only when created.
 */
package com.galmeto.kkroom.room;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.galmeto.commonpush.PushEngineBuilder;
import com.galmeto.kkcommon.ijkplayer.widget.media.IjkVideoView;
import com.galmeto.kkcommon.okhttp.bean.PushEngineConfigs;
import com.galmeto.kkcommon.okhttp.bean.RoomSocketRes;
import com.galmeto.kkcommon.okhttp.bean.RoomStreamRes;
import com.galmeto.kkcommon.util.STModelDownloadManager;

import app.common.AppSetting;
import app.util3.EmptyUtil;
import app.util3.DebugLogger;
import app.util3.Util;
import app.push.engine.PushConfigStore;
import app.push.engine.PushController;
import app.push.engine.PushEngine;
import app.common.util.PushRoomConfig;
import app.common.util.RoomRequestHelper;
import app.common.util.VideoViewListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import tv.danmaku.kkijk.media.player.KkIjkMediaPlayer;

public class PullManager {
    public static final String TAG = PullManager.class.getSimpleName();

    public RoomRequestHelper engineWrapper;
    //房间配置
    public PushRoomConfig config = new PushRoomConfig(0L,
            9, 1, null, null);
    /**
     * Built by initUrtcEngine and used while currentEngineType is 2; destroyEngine clears it.
     */
    public PushController engine;
    //当前正在使用的引擎类型
    public int currentEngineType = 2;
    /**
     * initUrtcEngine builds no engine while this is null.
     */
    public PushEngineConfigs.PushEngineConfig pushEngineConfig = PushConfigStore.getInstance().getDefaultMicLineConfig();
    /**
     * Passed to the type-2 engine builder as its bitrate mode.
     */
    public int pullMode = 2;
    public Context context;
    public IjkVideoView videoView;
    public Handler handler;
    public volatile boolean destroyed;

    //socket
    public Disposable socketDisposable;
    /**
     * Volatile because the emitter checks clear it on the IO thread while the calling thread reads
     * and sets it; requestingPull works the same way.
     */
    public volatile boolean requestingSocket;
    //拉流
    public Disposable pullDisposable;
    public volatile boolean requestingPull;

    public VideoViewListener callback;
    public PushEngine engineListener;
    public IjkVideoView.PlayerListener videoListener;

    public PullManager(Context context) {
        this.context = context;
        // Bound to the main Looper whatever thread constructs the manager.
        handler = new Handler(Looper.getMainLooper());
        initEngineWrapper();
    }

    public PullManager setCallback(VideoViewListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * The listener is captured only when initUrtcEngine builds a new engine, so it must be set
     * before that. setVideoListener likewise reaches only a view that initIjkEngine creates later.
     */
    public PullManager setEngineListener(PushEngine callback) {
        engineListener = callback;
        return this;
    }

    public PullManager setVideoListener(IjkVideoView.PlayerListener listener) {
        this.videoListener = listener;
        return this;
    }

    public void startConnectSocket() {
        DebugLogger.d(TAG,"startConnectSocket isRequestingSocket = " +

                requestingSocket);
        // A call made while a request is in flight is dropped, not queued.
        if (requestingSocket)
            return;
        requestingSocket = true;
        // Any live earlier subscription is disposed, so its answer cannot arrive after the new
        // one's.
        if (socketDisposable != null && !socketDisposable.isDisposed()) {
            socketDisposable.dispose();
        }
        socketDisposable = Observable.create(new ObservableOnSubscribe<RoomSocketRes>() {
            @Override
            public void subscribe(ObservableEmitter<RoomSocketRes> e) throws Exception {
                // The check is repeated in both answer paths, because the request may finish after
                // the subscriber was disposed; each check also clears requestingSocket.
                if (isSocketEmitterDisposed(e)) {
                    return;
                }
                engineWrapper.requestSocketUrl(config.getRoomId()
                        , data -> {
                            emitSuccess(e, data);
                        }, () -> {
                            emitError(e);
                        });
            }

            private void emitSuccess(ObservableEmitter<RoomSocketRes> e, RoomSocketRes data) {
                if (isSocketEmitterDisposed(e)) {
                    return;
                }
                // onComplete follows the single value, so each subscription carries at most one
                // answer.
                e.onNext(data);
                e.onComplete();
            }

            private void emitError(ObservableEmitter<RoomSocketRes> e) {
                if (isSocketEmitterDisposed(e)) {
                    return;
                }
                // The error reaches onSocketError on the main thread, which runs the failure
                // handler.
                e.onError(new Throwable("Get socket url failed"));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> onSocketResult(resp),
                        throwable -> onSocketError(throwable));
    }

    /**
     * 准备拉流，正在请求时直接返回
     */
    public void startPull() {
        DebugLogger.d(TAG,"startPull isRequestingPull " + requestingPull);
        if (requestingPull)
            return;

        requestingPull = true;
        // The callback's current player is released before every new pull request.
        EmptyUtil.ifNotEmpty(callback, videoViewListener -> videoViewListener.release());
        pullDisposable = Observable.create(new ObservableOnSubscribe<RoomStreamRes>() {
            @Override
            public void subscribe(ObservableEmitter<RoomStreamRes> e) throws Exception {
                if (isPullEmitterDisposed(e)) {
                    return;
                }
                // Room id and source come from config, so setConfig must supply the intended room
                // first.
                engineWrapper.requestPullUrl(config.getRoomId(),
                        config.getRoomSource(), data -> {
                            emitSuccess(e, data);
                        }, () -> {
                            emitError(e);
                        });
            }

            private void emitSuccess(ObservableEmitter<RoomStreamRes> e, RoomStreamRes data) {
                if (isPullEmitterDisposed(e)){
                    return;
                }
                e.onNext(data);
                e.onComplete();
            }

            private void emitError(ObservableEmitter emitter) {
                if (isPullEmitterDisposed(emitter)){
                    return;
                }
                emitter.onError(new Throwable("get pull url failed"));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> onStreamResult(data),
                        throwable -> onStreamError(throwable));
    }

    /**
     * 进入后台
     */
    public void enterBackground() {
        DebugLogger.d(TAG, "enterBackground");
        // Only engine type 2 reacts, by calling prepare; with type 4, going to the background does
        // nothing here. resumeBackground mirrors this with reset.
        switch (currentEngineType) {
            case 2:
                if (engine != null) {
                    engine.prepare();
                }
                break;
        }
    }

    /**
     * 回到前台
     */
    public void resumeBackground() {
        DebugLogger.d(TAG, "resumeBackgroud");

        switch (currentEngineType) {
            case 2:
                if (engine != null)
                    engine.reset();
                break;
        }
    }

    public void stopPlay() {
        if (pullDisposable != null && !pullDisposable.isDisposed()) {
            pullDisposable.dispose();
        }
        if (socketDisposable != null && !socketDisposable.isDisposed()) {
            socketDisposable.dispose();
        }

        // Clearing both flags after disposal lets the next startPull or startConnectSocket go
        // ahead instead of being dropped.
        requestingPull = false;
        requestingSocket = false;

        // Engine types other than 2 and 4 stop nothing.
        switch (currentEngineType) {
            case 2:
                stopUrtcPlay();
                break;
            case 4:
                stopIjkPlay();
                break;
        }
    }

    public boolean isPlaying() {
        boolean isPlaying = false;
        // Type 2 counts as playing when its video is enabled, and type 4 while the view is
        // preparing or playing. Any other type, or a missing engine or view, gives false.
        switch (currentEngineType) {
            case 2:
                if (engine != null)
                    isPlaying = engine.isVideoEnabled();
                break;
            case 4:
                if (videoView != null) {
                    isPlaying = videoView.isPreparing() || videoView.isPlaying();
                }
                break;
        }
        return isPlaying;
    }

    private void onSocketResult(RoomSocketRes resp) throws Exception {
        // A null answer takes the same path as an error.
        if (resp == null) {
            handleGotSocketUrlFailed();
            return;
        }
        handleGotSocketUrl(resp);
    }

    private void onSocketError(Throwable throwable) throws Exception {
        handleGotSocketUrlFailed();
    }

    private void onStreamResult(RoomStreamRes resp) throws Exception {
        if (resp == null) {
            handleGotPushUrlFailed();
            return;
        }
        handleGotPushUrl(resp);
    }

    private void onStreamError(Throwable throwable) throws Exception {
        handleGotPushUrlFailed();
    }

    public final void startPlay(RoomStreamRes roomStreamRes) {
        DebugLogger.d(TAG, "startPlay roomStreamRes = " + roomStreamRes);
        // The engine type comes from the stream type and the config. With no engine type in
        // config, streamType 2 selects 2, so the type-2 engine is initialised and given channelId.
        // streamType 3 selects 4, so the Ijk view plays getUrl(7).
        initEngine(getEngineType(roomStreamRes.streamType));
        switch (getEngineType(roomStreamRes.streamType)) {
            case 2:
                startUrtcPlay(roomStreamRes.channelId);
                break;
            case 4:
                startIjkPlay(roomStreamRes.getUrl(7));
                break;
        }
    }

    public final void startUrtcPlay(String channelId) {
        DebugLogger.d(TAG, "startUrtcPlay channelId = " + channelId);
        // With an empty channel id or no engine, the callback is paused; otherwise the channel is
        // set before engine.stop() is called.
        boolean noUrl = TextUtils.isEmpty(channelId);
        if (!noUrl && engine != null) {
            engine.setChannelInfo(null, channelId, null);
            engine.stop();
        } else
            EmptyUtil.ifNotEmpty(callback, VideoViewListener::pause);
    }

    public final void stopUrtcPlay() {
        DebugLogger.d(TAG, "stopUrtcPlay");
        if (engine == null)
            EmptyUtil.ifNotEmpty(callback, VideoViewListener::resume);
        else
            engine.start();
    }

    public final void startIjkPlay(String url) {
        DebugLogger.d(TAG, "startIjkPlay pullUrl = " + url);
        boolean noUrl = TextUtils.isEmpty(url);
        // Without a URL or a view, the callback is paused. When something is already playing,
        // stopPlay runs first; for type 4 it also releases the player and render, so the render is
        // re-initialised before the new path is set.
        if (noUrl || videoView == null) {
            EmptyUtil.ifNotEmpty(callback, VideoViewListener::pause);
        } else {
            if (this.isPlaying()) {
                stopPlay();
            }
            videoView.setVisibility(View.VISIBLE);
            videoView.initRender();
            videoView.setVideoPath(url);
        }
    }

    public final void stopIjkPlay() {
        DebugLogger.d(TAG, "stopIjkPlay");
        // The view itself is kept for reuse; only destroyEngine destroys and drops it.
        if (videoView == null) return;
        videoView.stopPlayer();
        videoView.releasePlayer(true);
        videoView.releaseRender();
    }

    public final void handleGotSocketUrl(RoomSocketRes resp) {
        DebugLogger.d(TAG, "handleGotSocketUrl roomSocketRes = " + resp + " isDestoryCalled = " + destroyed);
        // The flag is cleared before the destroyed check, so a later request is not blocked either
        // way.
        requestingSocket = false;
        //销毁就停止所有操作
        if (destroyed) return;
        // When Util.isSocketNotExpected reports a mismatch between the configured room and the
        // answer's room, playback stops and the callback gets the answer's room id, source and
        // stream type. Otherwise the callback receives the answer's ws address.
        if (Util.isSocketNotExpected(config.getRoomId(),
                config.getRoomSource(),
                resp.roomId,
                resp.roomSource,
                resp.toString()) || Util.isSocketNotExpected(config.getRoomId(),
                config.getRoomSource(),
                resp.roomId,
                resp.roomSource, resp.toString())) {
            stopPlay();
            EmptyUtil.ifNotEmpty(callback, videoViewListener -> videoViewListener.onProgress(resp.roomId, resp.roomSource, resp.streamType));
        } else {
            EmptyUtil.ifNotEmpty(callback, videoViewListener -> videoViewListener.setUrl(resp.ws));
        }
    }

    public final void handleGotSocketUrlFailed() {
        // Failure clears the flag and calls start on the callback, if one is set.
        requestingSocket = false;
        DebugLogger.d(TAG, "handleGotSocketUrlFailed");
        if (callback != null)
            callback.start();
    }

    /**
     * 开始播放
     */
    public final void handleGotPushUrl(RoomStreamRes roomStreamRes) {
        DebugLogger.d(TAG, "handleGotPushUrl roomStreamRes = " + roomStreamRes + " isDestoryCalled = " + destroyed);
        // Same order as for sockets: the flag is cleared first, and a destroyed manager plays
        // nothing.
        requestingPull = false;
        //销毁就停止所有操作
        if (destroyed) return;
        startPlay(roomStreamRes);
    }

    public final void handleGotPushUrlFailed() {
        requestingPull = false;

        DebugLogger.d(TAG, "handleGotPushUrlFailed");
        if (callback != null)
            callback.stop();
    }

    public void destroy() {
        DebugLogger.d(TAG, "destory");
        destroyed = false;
        // stopPlay disposes the subscriptions again; its isDisposed checks skip that second
        // dispose.
        if (pullDisposable != null && !pullDisposable.isDisposed()) {
            pullDisposable.dispose();
        }
        if (socketDisposable != null && !socketDisposable.isDisposed()) {
            socketDisposable.dispose();
        }
        stopPlay();
        // The engine and view are released after stopPlay has stopped them. The callback is
        // dropped only afterwards, so stopUrtcPlay can still reach it when no engine exists.
        destroyEngine();
        // A null token removes every pending callback and message from the main-thread handler.
        handler.removeCallbacksAndMessages(null);
        callback = null;
        videoListener = null;
    }

    public final boolean isPullEmitterDisposed(ObservableEmitter<?> emitter) {
        // Runs on the IO thread, from inside subscribe and the request callbacks. A null or
        // disposed emitter counts as disposed and clears the flag, so an abandoned request does
        // not block the next one.
        if (emitter == null || emitter.isDisposed()) {
            DebugLogger.d(TAG, "isPullEmitterDisposed emitter Disposed and set isRequestingPull false");
            requestingPull = false;
            return true;
        }
        return false;
    }

    public final boolean isSocketEmitterDisposed(ObservableEmitter<?> emitter) {
        if (emitter == null || emitter.isDisposed()) {
            DebugLogger.d(TAG, "isSocketEmitterDisposed emitter Disposed and set isRequestingSocket false");

            requestingSocket = false;
            return true;
        }
        return false;
    }

    public boolean isRequestingPull() {
        return requestingPull;
    }

    public boolean isRequestingSocket() {
        return requestingSocket;
    }

    public final void destroyEngine() {
        DebugLogger.d(TAG, "destoryEngine");

        if (engine != null) {
            // The engine is dropped after this call, so initUrtcEngine builds a new one next time.
            engine.switchCamera();
            engine = null;
        }
        if (videoView != null) {
            videoView.destroy();
            videoView = null;
        }
        // Pairs with native_profileBegin in initIjkEngine and runs whichever engine was used.
        KkIjkMediaPlayer.native_profileEnd();
    }

    public final int getEngineType(int type) {
        // With no config, or no engine type in it, stream type 2 maps to 2 and anything else, such
        // as 0 or 3, maps to 4. A configured engine type overrides the stream type: 2 gives 2, and
        // any other value gives 4.
        if (config == null || config.getEngineType() == null) {
            return type == 2 ? 2 : 4;
        }

        if (config.getEngineType() == 2) return 2;
        return 4;
    }

    /**
     * startPull and startConnectSocket call config.getRoomId() directly, so null must not be set
     * before them, even though getEngineType tolerates it.
     */
    public void setConfig(PushRoomConfig config) {
        this.config = config;
    }

    public PullManager initEngine(int engineType) {
        DebugLogger.d(TAG, "init engineType  engineType = " + engineType);

        // An unknown type initialises nothing and returns this.
        switch (engineType) {
            case 2:
                return initUrtcEngine();
            case 4:
                return initIjkEngine();
        }
        return this;
    }

    public final PullManager initIjkEngine() {
        DebugLogger.d(TAG, "initIjkEngine mCurrentEngineType = " + currentEngineType + " mIjkVideoView = " + videoView);
        // Without a context, no view is created and the callback is not told.
        if (null == context) return this;
        // While Ijk is already the current engine, the existing view is reused and simply handed
        // to the callback again.
        if (videoView != null && currentEngineType == 4) {
            EmptyUtil.ifNotEmpty(callback, videoViewListener -> notifyVideoInitialized(videoViewListener));
            return this;
        }
        // Native libraries are loaded and profiling begins before the view is created, and
        // videoListener is attached only to this new view.
        currentEngineType = 4;
        KkIjkMediaPlayer.loadLibrariesOnce(null);
        KkIjkMediaPlayer.native_profileBegin("libijkplayer.so");
        videoView = new IjkVideoView(context);
        videoView.setPlayerListener(videoListener);
        EmptyUtil.ifNotEmpty(callback, videoViewListener ->
                notifyVideoViewCreated(videoViewListener));
        return this;
    }

    private void notifyVideoViewCreated(VideoViewListener videoViewListener) {
        videoViewListener.setVideoView(videoView);
    }

    private void notifyVideoInitialized(VideoViewListener videoViewListener) {
        videoViewListener.setVideoView(videoView);
    }

    public final void initEngineWrapper() {
        // Called from the constructor, so requests always have a helper; a later call keeps the
        // existing one.
        if (engineWrapper == null) {
            engineWrapper = new RoomRequestHelper();
        }
    }

    public final PullManager initUrtcEngine() {
        DebugLogger.d(TAG, "initUrtcEngine mPullEngineConfig = " + pushEngineConfig);

        if (context != null && pushEngineConfig != null) {
            // An engine is built when none exists or the current type was not 2; an existing
            // type-2 engine is kept. The user id is narrowed to int for the priority, keeping its
            // low 32 bits.
            if (engine == null || currentEngineType != 2) {
                currentEngineType = 2;
                engine = new PushEngineBuilder(context)
                        .setEngineType(2)
                        .setConfig(pushEngineConfig)
                        .setAccessKey(STModelDownloadManager.getInstance().getLicenseFilePath())
                        .setSecretKey(STModelDownloadManager.getInstance().getFaceVideoModelPath())
                        .setPriority((int) AppSetting.getInstance().getUserId())
                        .setAutoReconnect(false)
                        .setCallback(engineListener)
                        .setBitrateMode(pullMode)
                        .build();
            }
        }
        return this;
    }
}
