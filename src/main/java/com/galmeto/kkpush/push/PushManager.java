/*
 * Runs a live push by fetching a push URL, and for some engine types a socket URL and channel
 * details, then handing them to a push engine controller. init sets the user id, source and
 * config, asks the URL repository for a push URL with force on, and builds the engine through
 * initEngine. initEngine then replays any preview or push call that arrived before the engine
 * existed. startPush, rePush and startPkPush each wrap their requests in RxJava observables on the
 * io scheduler and zip the answers into one string map. On the main thread that map goes to
 * startRealPush, which applies channel info, any changed config and the push URL to the engine.
 * The isRequestPushing flag and pushDisposable are shared by these paths, so one request runs at a
 * time and stopPush, destroyEngine or clear can cancel it.
 */
package com.galmeto.kkpush.push;

import android.content.Context;
import android.text.TextUtils;

import com.galmeto.commonpush.PushEngineBuilder;
import com.galmeto.kkcommon.okhttp.bean.PushEngineConfigs;
import com.galmeto.kkcommon.util.STModelDownloadManager;

import app.push.engine.PushConfigStore;
import app.push.engine.PushController;
import app.push.engine.PushEngine;
import app.util3.EmptyUtil;
import app.util3.DebugLogger;
import app.callback.Callback3;
import app.callback.InputCallback;
import app.callback.ValueCallback;
import app.callback.VoidCallback;
import app.push.url.PushUrlCallback;
import app.push.url.PushUrlManager;
import app.common.util.PushRoomConfig;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * Engine, repository, callbacks and request state are public mutable fields. Callers set user,
 * source, config and callbacks through the chained setters before init or a push call, because
 * initEngine and startRealPush read them at that moment.
 */
public class PushManager {

    public static final String TAG = "PushManager";

    /**
     * 推流引擎
     */
    public PushController pushEngine;

    /**
     * Passed to the repository and engine builders; initRepository creates no repository while it
     * is null.
     */
    public Context context;

    /**
     * Volatile because it is written by the calling thread and also inside request callbacks,
     * which may run on another thread. While it is true, a new rePush, startPkPush or startPush
     * returns at once.
     */
    public volatile boolean isRequestPushing;

    /**
     * 推流引擎 Callback
     */
    public PushEngine engineCallback;

    /**
     * 引擎类型
     */
    public int engineType = 1;

    /**
     * 引擎配置
     */
    public PushEngineConfigs.PushEngineConfig engineConfig = PushConfigStore.getInstance().getDefaultVideoConfig();

    /**
     * Supplies push URLs, socket URLs and channel details. It is null after clear, and then each
     * request method reports failure at once instead of calling out.
     */
    public PushUrlManager pushRepository;

    /**
     * Forwarded to the repository by setUserId and used for the channel request in startPush and
     * rePush, where it must be above 0. initEngine also passes it, cast to int, as the engine
     * priority.
     */
    public long userId;
    /**
     * Must be above 0 for channel details to be requested; set from PushRoomConfig in init or
     * through setRoomSource.
     */
    public int roomSource;

    /**
     * Subscription of the latest push request. stopPush and destroyEngine dispose it to cancel the
     * request and clear isRequestPushing with it.
     */
    public Disposable pushDisposable;

    /**
     * Set by setEngineConfig when the config changes and cleared by startRealPush once it hands
     * the config to the engine. A config chosen after the engine is built therefore reaches it at
     * the next push.
     */
    public volatile boolean needConfigUpdate;

    /**
     * One slot for a push call made while no engine existed. A later rePush, startPkPush or
     * startPush replaces it, so only the last one runs when initEngine builds the engine; stopPush
     * and clear drop it.
     */
    public Runnable pendingPushTask;
    /**
     * Deferred startPreview call, run by initEngine before the pending push task; stopPreview and
     * clear drop it.
     */
    public Runnable pendingPreviewTask;

    /**
     * Receives onFailure for request errors and onSuccess with the socket URL. startRealPush
     * returns without touching the engine while it is null.
     */
    public PushUrlCallback statusCallback;

    /**
     * The repository is created right away with userId still 0; setUserId later forwards the real
     * id to it.
     */
    public PushManager(Context context) {
        this.context = context;
        initRepository();
    }

    /**
     * Returns the engine's isFrontCamera result, or false when no engine exists yet.
     */
    public boolean isFlashOn() {
        DebugLogger.debug(TAG, "onOffFlash ");
        if (pushEngine != null) {
            return pushEngine.isFrontCamera();
        }
        return false;
    }

    /**
     * Returns the engine's isRunning result. With no engine it returns true, unlike the other
     * state queries here, which return false.
     */
    public boolean isCameraFlipOn() {
        DebugLogger.debug(TAG, "onOffFlip ");
        return pushEngine != null ? pushEngine.isRunning() : true;
    }

    /**
     * True when no engine exists; otherwise the engine's isInitialized result decides.
     */
    public boolean isEngineIdle() {
        if (pushEngine == null) {
            return true;
        }
        return pushEngine.isInitialized();
    }

    /**
     * 仅重新推流
     */
    public void rePush() {
        DebugLogger.debug(TAG, "onlyRepush isRequestPusing = " + isRequestPushing + " isPushing() = " + isPushing());
        // Without an engine the call is stored and replayed by initEngine once the engine is
        // built, so the repush can run long after it was asked for.
        if (pushEngine == null) {
            pendingPushTask = new Runnable() {
                @Override
                public void run() {
                    rePush();
                }
            };
            return;
        }
        // Skips the call when a request is already in flight or when isPushing reports the
        // engine's video as enabled. The flag is set below before any request starts, so a second
        // call sees it.
        if (isRequestPushing || isPushing()) {
            return;
        }

        isRequestPushing = true;
        // The push URL request runs on subscribe, not here; nothing is sent until pushObservable
        // is subscribed below.
        Observable<HashMap<String, String>> requestPushUrl = Observable.create(new ObservableOnSubscribe<HashMap<String, String>>() {
            @Override
            public void subscribe(final ObservableEmitter<HashMap<String, String>> emitter) throws Exception {
                // handleDisposed clears isRequestPushing when the subscription is already gone, so
                // a cancelled request does not keep later pushes blocked.
                if (handleDisposed(emitter)) {
                    return;
                }
                // force is false on the push paths, while init passes true.
                requestPushUrl(false, new InputCallback<Integer, String>() {
                    @Override
                    public void invoke(Integer serverPushType, String pushUrl) {
                        DebugLogger.debug(TAG, "onlyRepush on got push url serverPushType = " + serverPushType + " pushUrl = " + pushUrl);
                        final HashMap<String, String> stringStringHashMap = new HashMap<>();
                        stringStringHashMap.put("push_url", pushUrl);
                        // The answer can arrive after stopPush or destroyEngine disposed the
                        // subscription; checking again keeps a late answer from being emitted.
                        if (handleDisposed(emitter)) {
                            return;
                        }
                        emitter.onNext(stringStringHashMap);
                        emitter.onComplete();
                    }
                }, new VoidCallback() {
                    @Override
                    public void invoke() {
                        if (handleDisposed(emitter)) {
                            return;
                        }
                        emitter.onError(new Throwable("requestPushUrl failed"));
                    }
                });
            }
        });

        Observable<HashMap<String, String>> pushObservable;
        // Engine types 2 and 3 also need app id, channel id and token, so both requests are
        // zipped. zip emits only after both have emitted, and an error from either ends the stream
        // in the error handler.
        if (engineType == 3 || engineType == 2) {
            pushObservable = Observable.zip(requestPushUrl,
                    Observable.create(new ObservableOnSubscribe<HashMap<String, String>>() {
                        @Override
                        public void subscribe(final ObservableEmitter<HashMap<String, String>> emitter) throws Exception {
                            if (handleDisposed(emitter)) {
                                return;
                            }
                            // Uses this manager's userId and roomSource. With either at 0 the
                            // failure callback runs at once and the zip fails with
                            // requestAppIdAndChannelId failed.
                            requestAppIdAndChannelId(userId, roomSource, new Callback3<String, String, String>() {
                                @Override
                                public void invoke(String appId, String channelId, String token) {
                                    final HashMap<String, String> stringStringHashMap = new HashMap<>();
                                    stringStringHashMap.put("app_id", appId);
                                    stringStringHashMap.put("channel_id", channelId);
                                    stringStringHashMap.put("token", token);
                                    if (handleDisposed(emitter)) {
                                        return;
                                    }
                                    emitter.onNext(stringStringHashMap);
                                    emitter.onComplete();
                                }
                            }, new VoidCallback() {
                                @Override
                                public void invoke() {
                                    if (handleDisposed(emitter)) {
                                        return;
                                    }
                                    emitter.onError(new Throwable("requestAppIdAndChannelId failed"));
                                }
                            });
                        }
                    }), new BiFunction<HashMap<String, String>, HashMap<String, String>, HashMap<String, String>>() {
                @Override
                public HashMap<String, String> apply(HashMap<String, String> zegoAppIdAndChannelIdHashMap, HashMap<String, String> pushUrlHashMap) throws
                        Exception {
                    // The first argument is the push-url map and the second the channel map. Their
                    // keys do not overlap, so the merged map carries push_url, app_id, channel_id
                    // and token.
                    pushUrlHashMap.putAll(zegoAppIdAndChannelIdHashMap);
                    return pushUrlHashMap;
                }
            });
        } else {
            pushObservable = requestPushUrl;
        }

        // Subscribing starts the requests on the io scheduler. Results and errors come back on the
        // main thread, where the flag is cleared before the engine is touched.
        pushDisposable = pushObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe
                (pushMap -> {
                     // Cleared before startRealPush so the guard opens again even when
                     // startRealPush returns early.
                     isRequestPushing = false;
                     if (pushMap == null) {
                         EmptyUtil.ifNotEmpty(statusCallback, new ValueCallback<PushUrlCallback>() {
                                                  @Override
                                                  public void invoke(PushUrlCallback callback) {
                                                      callback.onFailure("some url empty");
                                                  }
                                              }
                         );
                         return;
                     }
                     // For type 1 the map holds only push_url, so startRealPush skips channel
                     // info.
                     startRealPush(pushMap);
                 }, throwable -> {
                     // A failure from any zipped request lands here; the message is the one given
                     // to the Throwable, for example requestPushUrl failed.
                     isRequestPushing = false;
                     EmptyUtil.ifNotEmpty(statusCallback, new ValueCallback<PushUrlCallback>() {
                                              @Override
                                              public void invoke(PushUrlCallback callback) {
                                                  callback.onFailure(throwable.getMessage());
                                              }
                                          }
                     );

                 }
                );

    }

    /**
     * Last step shared by startPush, rePush and startPkPush. It runs on the main thread and
     * applies the merged map to the engine.
     */
    public final void startRealPush(HashMap<String, String> pushMap) {
        // Example for startPush on engine type 2: push_url, socket_url, app_id, channel_id and
        // token are all set. For rePush on type 1, only push_url is set and the other keys read as
        // null.
        String pushUrl = pushMap.get("push_url");
        String socketUrl = pushMap.get("socket_url");
        String appId = pushMap.get("app_id");
        String channelId = pushMap.get("channel_id");
        String token = pushMap.get("token");

        DebugLogger.debug(TAG, "realStartPush pushUrl = " + pushUrl + " socketUrl = " + socketUrl + " appId = " + appId + " channelId = " + channelId +
                " token = " + (token != null ? "***" : null));
        // The map is dropped if the engine has been destroyed in the meantime.
        if (pushEngine == null) {
            return;
        }

        // Without a status callback the push does not proceed at all, so a caller must set one
        // before pushing.
        if (statusCallback == null) {
            return;
        }

        // Only startPush puts socket_url in the map, so only that path reports it through
        // onSuccess.
        if (!TextUtils.isEmpty(socketUrl)) {
            statusCallback.onSuccess(socketUrl);
        }

        // Channel info goes to the engine only for types 2 and 3, the ones whose request includes
        // the channel lookup.
        if (engineType == 3 || engineType == 2) {
            pushEngine.setChannelInfo(appId, channelId, token);
        }
        // A config changed since the last push is applied before the push URL. The flag is then
        // cleared so the same config is not sent again.
        if (needConfigUpdate) {
            pushEngine.setPushConfig(engineConfig);
            needConfigUpdate = false;
        }
        // The push URL is passed last, once channel info and config are already set on the engine.
        pushEngine.setRoomId(pushUrl);
    }

    /**
     * Both ids must be positive and the repository present. For example, userId 0 before
     * setUserId, or roomSource 0, fails at once without calling the repository.
     */
    public void requestAppIdAndChannelId(long userId, int roomSource, Callback3<String, String, String> successCallback, VoidCallback failedCallback) {
        DebugLogger.debug(TAG, "requestAppIdAndChannelId userId = " + userId + " roomSource = " + roomSource + " successCallback = " +
                successCallback + " failedCallback = " + failedCallback);

        if (userId > 0 && roomSource > 0 && pushRepository != null) {
            pushRepository.requestAppIdAndChannelId(userId, roomSource, successCallback, failedCallback);
            return;
        }
        // The failure callback is handed to EmptyUtil.ifNotEmpty together with a ValueCallback
        // that invokes it. The same pattern recurs in the other request methods and in the status
        // reports.
        EmptyUtil.ifNotEmpty(failedCallback, new ValueCallback<VoidCallback>() {
            @Override
            public void invoke(VoidCallback callback) {
                callback.invoke();
            }
        });
    }

    /**
     * Pending tasks are dropped first so nothing replays. Then the engine and any request in
     * flight go, and the repository is reset and released. Afterwards each request fails at once
     * until initRepository builds a new repository, which it does because pushRepository is null.
     */
    public void clear() {
        DebugLogger.debug(TAG, "clear");
        pendingPushTask = null;
        pendingPreviewTask = null;
        destroyEngine();
        if (pushRepository != null) {
            pushRepository.reset();
            pushRepository = null;
        }

        // Callbacks are released last. An engine built after clear gets a null callback unless
        // setEngineCallback is called again.
        statusCallback = null;
        engineCallback = null;
    }

    /**
     * force is passed straight to the repository; init passes true and the push paths pass false.
     */
    public void requestPushUrl(boolean force, InputCallback<Integer, String> successCallback, VoidCallback failedCallback) {
        DebugLogger.debug(TAG, "requestPushUrl force " + force + " successCallback = " + successCallback + " failedCallback = " + failedCallback);
        if (pushRepository != null) {
            pushRepository.requestPushUrl(force, successCallback, failedCallback);
        } else {
            EmptyUtil.ifNotEmpty(failedCallback, new ValueCallback<VoidCallback>() {
                @Override
                public void invoke(VoidCallback callback) {
                    callback.invoke();
                }
            });
        }
    }

    /**
     * 销毁引擎
     */
    public void destroyEngine() {
        // A request in flight is cancelled only when an engine exists. The flag is cleared with it
        // because disposal stops the handlers that would otherwise clear it.
        DebugLogger.debug(TAG, "destroyEngine");
        if (pushEngine != null) {
            if (pushDisposable != null && !pushDisposable.isDisposed()) {
                pushDisposable.dispose();
                isRequestPushing = false;
            }
            // The engine's switchCamera is called before the reference is dropped; the next
            // initEngine builds a fresh engine.
            pushEngine.switchCamera();
            pushEngine = null;
        }
    }

    /**
     * Used only by startPush; the socket URL it returns ends up in statusCallback.onSuccess.
     */
    public void requestSocketUrl(ValueCallback<String> successCallback, VoidCallback failedCallback) {
        DebugLogger.debug(TAG, "requestSocketUrl successCallback = " + successCallback + " failedCallback = " + failedCallback);
        if (pushRepository != null) {
            pushRepository.requestSocketUrl(successCallback, failedCallback);
        } else {
            EmptyUtil.ifNotEmpty(failedCallback, new ValueCallback<VoidCallback>() {
                @Override
                public void invoke(VoidCallback callback) {
                    callback.invoke();
                }
            });
        }
    }

    /**
     * 进入后台
     */
    public void enterBackground() {
        // Calls the engine's prepare when going to the background; does nothing before the engine
        // exists.
        DebugLogger.debug(TAG, "enterBackgroud");
        if (pushEngine != null) {
            pushEngine.prepare();
        }
    }

    /**
     * 从后台切换到前台
     */
    public void resumeFromBackground() {
        // Calls the engine's reset on return to the foreground; does nothing without an engine.
        DebugLogger.debug(TAG, "resumeFromBackgroud");
        if (pushEngine != null) {
            pushEngine.reset();
        }
    }

    /**
     * Maps a room mode to a default config from PushConfigStore: 1 and 2 give video, 3 gives pk, 4
     * gives audio, 6 gives multi video. Other values, such as 5, give null, which setEngineConfig
     * ignores, so the previous config stays.
     */
    public PushEngineConfigs.PushEngineConfig getEngineConfigByType(int roomType) {
        PushEngineConfigs.PushEngineConfig config = null;
        switch (roomType) {
            case 1:
            case 2:
                config = PushConfigStore.getInstance().getDefaultVideoConfig();
                break;
            case 3:
                config = PushConfigStore.getInstance().getDefaultPkConfig();
                break;
            case 4:
                config = PushConfigStore.getInstance().getDefaultAudioConfig();
                break;
            case 6:
                config = PushConfigStore.getInstance().getDefaultMultiVideoConfig();
                break;
        }
        return config;
    }

    /**
     * 设置人脸贴纸
     */
    public void setBeautyFaceStick(String faceModelPath) {
        // Passes the path to the engine's setLicensePath. It is ignored with no engine and not
        // stored for a later one.
        DebugLogger.debug(TAG, "setBeautyFaceStick path = " + faceModelPath);
        if (pushEngine != null) {
            pushEngine.setLicensePath(faceModelPath);
        }
    }

    /**
     * 设置滤镜参数
     */
    public void setBeautyFilter(String filterPath, int index) {
        // Forwards path and index to setParam. Like the other beauty setters, the call is lost if
        // no engine exists yet.
        DebugLogger.debug(TAG, "setBeautyFilter filterPath = " + filterPath + " strenth = " + index);
        if (pushEngine != null) {
            pushEngine.setParam(filterPath, index);
        }
    }

    /**
     * Holds the type set by the last initEngine that built an engine; it is 1 until then.
     */
    public int getEngineType() {
        return engineType;
    }

    /**
     * Forwards both values, in this order, to the engine's setSize.
     */
    public void setBeautyPara(int borderWhite, int level) {
        DebugLogger.debug(TAG, "setBeautyPara lv = " + borderWhite + " flag = " + level);
        if (pushEngine != null) {
            pushEngine.setSize(borderWhite, level);
        }
    }

    /**
     * Without a repository, requestPushUrl reports failure and statusCallback gets Get Push Url
     * Failed; no engine is built in that case.
     */
    public void init(PushRoomConfig pushRoomConfig) {
        DebugLogger.debug(TAG, "init pushRoomConfig = " + pushRoomConfig);

        // setUserId also forwards the id to the repository, so the repository has it before the
        // request below.
        setUserId(pushRoomConfig.getRoomId());
        setRoomSource(pushRoomConfig.getRoomSource());
        // Picks the default config for the room mode; an unknown mode keeps the current config.
        setEngineConfigByType(pushRoomConfig.getPushRoomMode());
        // force is true here, unlike the push paths.
        requestPushUrl(true, new InputCallback<Integer, String>() {
                             @Override
                             public void invoke(Integer serverPushType, String pushUrl) {
                                 DebugLogger.debug(TAG, "init Got PushUrl ,serverPushType = " + serverPushType + " pushUrl = " + pushUrl);
                                 // An engine type given in the config wins; otherwise
                                 // resolvePushType decides. For example, server type 1 with room
                                 // mode 3 gives 2, server type 2 gives 2 for any mode, and server
                                 // type 1 with mode 1 gives 1.
                                 int pushType = pushRoomConfig.getEngineType() != null ? pushRoomConfig.getEngineType() :
                                         resolvePushType(serverPushType, pushRoomConfig.getPushRoomMode());
                                 // Building the engine here also replays any preview or push call
                                 // made before the URL arrived.
                                 initEngine(pushType);
                             }
                         }, new VoidCallback() {
                             @Override
                             public void invoke() {
                                 DebugLogger.debug(TAG, "init Got PushUrl failed");
                                 EmptyUtil.ifNotEmpty(statusCallback, new
                                         ValueCallback<PushUrlCallback>() {
                                             @Override
                                             public void invoke(PushUrlCallback callback) {
                                                 callback.onFailure("Get Push Url Failed");
                                             }
                                         });
                             }
                         }
        );
    }


    public void setFollowGiftStick(String followGiftModelPath) {
        // Forwards the path to setVideoModelPath; nothing is kept when there is no engine.
        DebugLogger.debug(TAG, "setFollowGiftStick path = " + followGiftModelPath);
        if (pushEngine != null) {
            pushEngine.setVideoModelPath(followGiftModelPath);
        }
    }

    /**
     * 初始化引擎，设置推流模式
     *
     * @param engineType 推流模式类型
     */
    public final PushManager initEngine(int engineType) {
        // With no config nothing is built, and pending tasks stay queued for a later call.
        DebugLogger.debug(TAG, "initEngine engineType = " + engineType + " mPushEngineConfig = " + engineConfig);
        if (engineConfig == null) {
            return this;
        }

        // An existing engine is kept when the type is unchanged. A different type builds a new
        // engine and replaces the reference, and engineType is updated only on this branch.
        if (pushEngine == null || this.engineType != engineType) {
            this.engineType = engineType;
            // The builder takes the current config and engineCallback, so setEngineConfig and
            // setEngineCallback must come before this call to reach the new engine. Later config
            // changes reach it through needConfigUpdate.
            pushEngine = new PushEngineBuilder(context)
                    .setEngineType(engineType)
                    .setConfig(engineConfig)
                    .setAccessKey(STModelDownloadManager.getInstance().getLicenseFilePath())
                    .setSecretKey(STModelDownloadManager.getInstance().getFaceVideoModelPath())
                    .setPriority((int) userId)
                    .setAutoReconnect(true)
                    .setCallback(engineCallback)
                    .setBitrateMode(1)
                    .build();
        }
        // The preview task runs before the push task, and each slot is cleared after it runs. The
        // push task calls its method again, which now finds the engine and starts the request.
        if (pendingPreviewTask != null) {
            pendingPreviewTask.run();
            pendingPreviewTask = null;
        }
        if (pendingPushTask != null) {
            pendingPushTask.run();
            pendingPushTask = null;
        }
        return this;
    }

    public PushManager setEngineCallback(PushEngine engineCallback) {
        this.engineCallback = engineCallback;
        return this;
    }

    /**
     * Builds the repository only once and only with a context. It uses userId as it stands at call
     * time, which is 0 when called from the constructor.
     */
    public final void initRepository() {
        if (pushRepository == null && context != null) {
            pushRepository = new PushUrlManager(context, userId);
        }
    }

    /**
     * For example, room type 4 selects the default audio config; if that differs from the current
     * one, needConfigUpdate is set.
     */
    public PushManager setEngineConfigByType(int roomType) {
        return setEngineConfig(getEngineConfigByType(roomType));
    }

    /**
     * Shared by every emitter, and true means stop emitting. It also clears isRequestPushing,
     * since a disposed stream never reaches the subscriber handlers that would clear it.
     */
    public final boolean handleDisposed(ObservableEmitter<?> emitter) {
        if (emitter == null || emitter.isDisposed()) {
            isRequestPushing = false;
            return true;
        }
        return false;
    }

    public PushManager setEngineConfig(PushEngineConfigs.PushEngineConfig pushEngineConfig) {
        // A null config, or one equal to the current one, keeps the current config and leaves the
        // pending-update flag as it is.
        if (pushEngineConfig != null && !engineConfig.equals(pushEngineConfig)) {
            needConfigUpdate = true;
            engineConfig = pushEngineConfig;
        }
        return this;
    }

    /**
     * True when the engine reports isPreviewing; false with no engine.
     */
    public boolean isStreaming() {
        return pushEngine != null ? pushEngine.isPreviewing() : false;
    }

    public PushManager setStatusCallback(PushUrlCallback statusCallback) {
        this.statusCallback = statusCallback;
        return this;
    }

    /**
     * Uses the engine's isVideoEnabled; the push paths skip new requests while it is true.
     */
    public boolean isPushing() {
        return pushEngine != null ? pushEngine.isVideoEnabled() : false;
    }

    /**
     * Forwards the id to the repository when one exists; a repository made later by initRepository
     * picks up this stored value.
     */
    public PushManager setUserId(long userId) {
        this.userId = userId;
        if (pushRepository != null) {
            pushRepository.setRoomId(userId);
        }
        return this;
    }

    public PushManager setRoomSource(int roomSource) {
        this.roomSource = roomSource;
        return this;
    }

    /**
     * Same flow as rePush, but the channel details are requested for the given pk user and source
     * rather than this manager's own. The push URL still comes from the repository.
     */
    public void startPkPush(long pkUserId, int pkRoomSouce) {
        DebugLogger.debug(TAG, "startPKPush isRequestPusing = " + isRequestPushing + " isPushing() = " + isPushing()
                + " pkUserId = " + pkUserId + " pkRoomSouce = " + pkRoomSouce);
        if (pushEngine == null) {
            // The deferred call keeps the pk ids, so the replay after initEngine targets the same
            // user.
            pendingPushTask = new Runnable() {
                @Override
                public void run() {
                    startPkPush(pkUserId, pkRoomSouce);
                }
            };
            return;
        }
        if (isRequestPushing || isPushing()) {
            return;
        }

        isRequestPushing = true;
        Observable<HashMap<String, String>> requestPushUrl = Observable.create(new ObservableOnSubscribe<HashMap<String, String>>() {
            @Override
            public void subscribe(final ObservableEmitter<HashMap<String, String>> emitter) throws Exception {
                if (handleDisposed(emitter)) {
                    return;
                }
                requestPushUrl(false, new InputCallback<Integer, String>() {
                    @Override
                    public void invoke(Integer serverPushType, String pushUrl) {
                        DebugLogger.debug(TAG, "startPKPush on got pushurl serverPushType = " + serverPushType + " pushUrl = " + pushUrl);
                        final HashMap<String, String> stringStringHashMap = new HashMap<>();
                        stringStringHashMap.put("push_url", pushUrl);
                        if (handleDisposed(emitter)) {
                            return;
                        }
                        emitter.onNext(stringStringHashMap);
                        emitter.onComplete();
                    }
                }, new VoidCallback() {
                    @Override
                    public void invoke() {
                        if (handleDisposed(emitter)) {
                            return;
                        }
                        emitter.onError(new Throwable("requestPushUrl failed"));
                    }
                });
            }
        });
        Observable<HashMap<String, String>> pushObservable;
        if (engineType == 3 || engineType == 2) {
            pushObservable = Observable.zip(requestPushUrl,
                    Observable.create(new ObservableOnSubscribe<HashMap<String, String>>() {
                        @Override
                        public void subscribe(final ObservableEmitter<HashMap<String, String>> emitter) throws Exception {
                            if (handleDisposed(emitter)) {
                                return;
                            }

                            // pkUserId and pkRoomSouce must both be above 0, or the zip fails with
                            // requestAppIdAndChannelId failed.
                            requestAppIdAndChannelId(pkUserId, pkRoomSouce, new Callback3<String, String, String>() {
                                @Override
                                public void invoke(String appId, String channelId, String token) {
                                    final HashMap<String, String> stringStringHashMap = new HashMap<>();
                                    stringStringHashMap.put("app_id", appId);
                                    stringStringHashMap.put("channel_id", channelId);
                                    stringStringHashMap.put("token", token);

                                    if (handleDisposed(emitter)) {
                                        return;
                                    }
                                    emitter.onNext(stringStringHashMap);
                                    emitter.onComplete();
                                }
                            }, new VoidCallback() {
                                @Override
                                public void invoke() {
                                    if (handleDisposed(emitter)) {
                                        return;
                                    }
                                    emitter.onError(new Throwable("requestAppIdAndChannelId failed"));
                                }
                            });
                        }
                    }), new BiFunction<HashMap<String, String>, HashMap<String, String>, HashMap<String, String>>() {
                @Override
                public HashMap<String, String> apply(HashMap<String, String> zegoAppIdAndChannelIdHashMap, HashMap<String, String> pushUrlHashMap) throws
                        Exception {
                    pushUrlHashMap.putAll(zegoAppIdAndChannelIdHashMap);
                    return pushUrlHashMap;
                }
            });
        } else {
            pushObservable = requestPushUrl;
        }
        // Same handlers as rePush: the flag is cleared first, then the merged map goes to
        // startRealPush or the failure goes to statusCallback.
        pushDisposable = pushObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe
                (pushMap -> {
                     isRequestPushing = false;
                     if (pushMap == null) {
                         EmptyUtil.ifNotEmpty(statusCallback, new ValueCallback<PushUrlCallback>() {
                                                  @Override
                                                  public void invoke(PushUrlCallback callback) {
                                                      callback.onFailure("some url empty");
                                                  }
                                              }
                         );
                         return;
                     }

                     startRealPush(pushMap);
                 }, throwable -> {
                     isRequestPushing = false;
                     EmptyUtil.ifNotEmpty(statusCallback, new ValueCallback<PushUrlCallback>() {
                                              @Override
                                              public void invoke(PushUrlCallback callback) {
                                                  callback.onFailure(throwable.getMessage());
                                              }
                                          }
                     );
                 }
                );

    }

    /**
     * With an engine, calls its getCameraId at once; otherwise it stores a task that initEngine
     * runs once the engine exists. The task checks the engine again before calling it.
     */
    public void startPreview() {
        DebugLogger.debug(TAG, "PushManager startPreview");
        if (pushEngine != null) {
            pushEngine.getCameraId();
        } else {
            pendingPreviewTask = new Runnable() {
                @Override
                public void run() {
                    if (pushEngine != null) {
                        pushEngine.getCameraId();
                    }
                }
            };
        }
    }

    /**
     * Unlike rePush and startPkPush, also fetches the socket URL, which startRealPush reports
     * through onSuccess.
     */
    public void startPush() {
        DebugLogger.debug(TAG, "startPush() isRequestPusing = " + isRequestPushing + " isPushing() " + isPushing());
        if (pushEngine == null) {
            pendingPushTask = new Runnable() {
                @Override
                public void run() {
                    startPush();
                }
            };
            return;
        }
        if (isRequestPushing || isPushing()) {
            return;
        }

        isRequestPushing = true;
        Observable<String> requestPushUrlObservable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                if (handleDisposed(emitter)) {
                    return;
                }
                requestPushUrl(false, new InputCallback<Integer, String>() {
                    @Override
                    public void invoke(Integer serverPushType, String pushUrl) {
                        DebugLogger.debug(TAG, "startPush on Got push Url serverPushType = " + serverPushType + " pushUrl = " + pushUrl);
                        if (handleDisposed(emitter)) {
                            return;
                        }
                        // RxJava 2 turns onNext with a null value into an error, so a null push
                        // URL or socket URL ends in onStartPushFailed rather than in the map.
                        emitter.onNext(pushUrl);
                        emitter.onComplete();
                    }
                }, new VoidCallback() {
                    @Override
                    public void invoke() {
                        if (handleDisposed(emitter)) {
                            return;
                        }
                        emitter.onError(new Throwable("requestPushUrl failed"));
                    }
                });
            }
        });

        Observable<String> requestSocketUrlObservable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                if (handleDisposed(emitter)) {
                    return;
                }
                requestSocketUrl(new ValueCallback<String>() {
                    @Override
                    public void invoke(String socketUrl) {
                        if (handleDisposed(emitter)) {
                            return;
                        }
                        emitter.onNext(socketUrl);
                        emitter.onComplete();
                    }
                }, new VoidCallback() {
                    @Override
                    public void invoke() {
                        if (handleDisposed(emitter)) {
                            return;
                        }
                        emitter.onError(new Throwable("requestSocketUrl failed"));
                    }
                });
            }
        });

        // Emits once both URLs arrive, as a map with push_url and socket_url; if either request
        // fails, the zip fails.
        Observable<HashMap<String, String>> pushObservable = Observable.zip(requestPushUrlObservable, requestSocketUrlObservable, new BiFunction<String, String,
                HashMap<String, String>>() {
            @Override
            public HashMap<String, String> apply(String pushUrl, String socketUrl) throws Exception {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("push_url", pushUrl);
                hashMap.put("socket_url", socketUrl);
                return hashMap;
            }
        });

        // For types 2 and 3 the URL map is zipped again with the channel map. Here the first
        // argument is the URL map, so the merged result has five keys.
        if (engineType == 3 || engineType == 2) {
            pushObservable = pushObservable.zipWith(
                    Observable.create(new ObservableOnSubscribe<HashMap<String, String>>() {
                        @Override
                        public void subscribe(final ObservableEmitter<HashMap<String, String>> emitter) throws Exception {
                            if (handleDisposed(emitter)) {
                                return;
                            }
                            requestAppIdAndChannelId(userId, roomSource, new Callback3<String, String, String>() {
                                @Override
                                public void invoke(String appId, String channelId, String token) {
                                    final HashMap<String, String> stringStringHashMap = new HashMap<>();
                                    stringStringHashMap.put("app_id", appId);
                                    stringStringHashMap.put("channel_id", channelId);
                                    stringStringHashMap.put("token", token);

                                    if (handleDisposed(emitter)) {
                                        return;
                                    }
                                    emitter.onNext(stringStringHashMap);
                                    emitter.onComplete();
                                }
                            }, new VoidCallback() {
                                @Override
                                public void invoke() {
                                    if (handleDisposed(emitter)) {
                                        return;
                                    }
                                    emitter.onError(new Throwable("requestAppIdAndChannelId failed"));
                                }
                            });
                        }
                    }), new BiFunction<HashMap<String, String>, HashMap<String, String>, HashMap<String, String>>() {
                @Override
                public HashMap<String, String> apply(HashMap<String, String> urlHashMap, HashMap<String, String> zegoAppIdAndChannelIdHashMap) throws
                        Exception {
                    urlHashMap.putAll(zegoAppIdAndChannelIdHashMap);
                    return urlHashMap;
                }
            });
        }

        // Method references route the result and the error to the helpers below, which take Object
        // and cast it.
        pushDisposable = pushObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                pushMap -> onStartPushReceived(pushMap),
                throwable -> onStartPushFailed(throwable)
        );
    }

    /**
     * Drops a deferred preview and calls the engine's enableVideo; no flags are changed here.
     */
    public void stopPreview() {
        DebugLogger.debug(TAG, "stopPreview");
        pendingPreviewTask = null;
        if (pushEngine != null) {
            pushEngine.enableVideo();
        }
    }

    /**
     * The pending push is dropped first, then any request is cancelled and its flag cleared, and
     * last the engine's start is called.
     */
    public void stopPush() {
        DebugLogger.debug(TAG, "stopPush mPushEngine");
        pendingPushTask = null;

        if (pushDisposable != null && !pushDisposable.isDisposed()) {
            pushDisposable.dispose();
            isRequestPushing = false;
        }

        if (pushEngine != null) {
            pushEngine.start();
        }
    }

    /**
     * -1 means no engine; any other value is the engine's getStatus result.
     */
    public int getEngineState() {
        return pushEngine == null ? -1 : pushEngine.getStatus();
    }

    /**
     * 服务端类型为 2 时直接采用，否则按房间模式决定引擎类型，未知模式返回 -1
     */
    public int resolvePushType(int serverType, int clientType) {
        // For example, server type 1 with mode 4 gives 2, and server type 1 with mode 5 gives -1.
        if (serverType == 2) {
            return 2;
        }

        switch (clientType) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 2;
            case 4:
                return 2;
            case 6:
                return 2;
            default:
                return -1;
        }
    }

    /**
     * The cast holds because the only caller passes the map built by startPush.
     */
    private void onStartPushReceived(Object result) throws Exception {
        // Mirrors the inline handlers of rePush: the flag is cleared first, then the map is
        // applied or a failure is reported.
        isRequestPushing = false;
        if (result == null) {
            EmptyUtil.ifNotEmpty(statusCallback, new ValueCallback<PushUrlCallback>() {
                                         @Override
                                         public void invoke(PushUrlCallback callback) {
                                             callback.onFailure("some url empty");
                                         }
                                     }
            );
            return;
        }
        startRealPush((HashMap<String, String>) result);
    }

    /**
     * result is the Throwable from the failed request; its message, for example requestSocketUrl
     * failed, is passed to onFailure.
     */
    private void onStartPushFailed(Object result) throws Exception {
        isRequestPushing = false;
        EmptyUtil.ifNotEmpty(statusCallback, new ValueCallback<PushUrlCallback>() {
                                 @Override
                                 public void invoke(PushUrlCallback callback) {
                                     callback.onFailure(((Throwable) result).getMessage());
                                 }
                             }
        );
    }
}
