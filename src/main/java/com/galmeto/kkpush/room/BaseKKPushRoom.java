/*
 * Runs an abstract Android activity for a streamer's room that ties together a push manager, a
 * room socket session, a set of screen-type fragments, and network and lifecycle handling.
 * onCreate reads the intent into a PushRoomConfig and opens the socket session. It then finds the
 * views and asks for camera and microphone permission; once both are granted, the loading view is
 * shown while a model download is checked, and that check's state callback builds the push engine
 * and adds the default fragment. Push failures from the URL callback or the engine callback all go
 * to handlePushFailed, which restarts the push up to three times before offering a retry-or-leave
 * dialog. Fragments are kept by screen type in a shared registry, and every add, show/hide or
 * remove goes through beginRoomTransaction and commitTransaction on the shared fragmentTransaction
 * field. Subclasses supply the container ids, the loading view id and the fragment for each screen
 * type.
 */
package com.galmeto.kkpush.room;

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
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.receiver.NetWorkStateReceiver;
import com.galmeto.kkcommon.roomtemplate.RoomTemplateManager;
import com.galmeto.kkcommon.sns.socket.SocketMsgInOut;
import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.kkcommon.util.STModelDownloadManager;
import com.galmeto.kkpush.PushSetting;
import com.galmeto.kkpush.R;
import com.galmeto.kkpush.notification.PushBackgroundService;
import com.galmeto.kkpush.push.PushManager;
import com.galmeto.kkroom.CommonRoom;
import com.galmeto.kkroom.room.BaseKKFragment;

import app.push.engine.PushEngine;
import e.w.e.region.Region;
import app.common.AppSetting;
import app.common.FlagMasks;
import app.http.parser.AbstractParser;
import app.http.parser.ExtraValueParser;
import app.http.request.HttpCallbackManager;
import app.http.request.HttpTaskManager;
import app.http.request.ResultCallback;
import app.socket.message.MessageFactory;
import app.socket.message.SocketSession;
import app.util3.CacheUtil;
import app.util3.EmptyUtil;
import app.util3.DebugLogger;
import app.util3.ScreenHeightManager;
import app.util3.StatRemarkReporter;
import app.util3.Util;
import app.permission.PermissionCallback;
import app.permission.PermissionMessages;
import app.permission.PermissionRequest;
import app.message.CustomEvent;
import app.message.EventBus;
import app.push.url.PushUrlCallback;
import app.push.control.PushFragmentDispatcher;
import app.push.control.PushFragmentRegistry;
import app.push.control.PushMessageFilter;
import app.push.control.impl.FragmentPushDispatcher;
import app.room.listener.RoomStateProvider;
import app.common.util.MemberRequestQueue;
import app.common.util.PushRoomConfig;
import app.common.util.RoomBackgroundProvider;
import app.common.util.SurfaceManager;
import app.room.audio.AudioFocusManager;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 主播房间
 */
public abstract class BaseKKPushRoom extends CommonRoom<PushFragmentDispatcher> implements ResultCallback<AbstractParser>, ScreenHeightManager.ScreenListener, NetWorkStateReceiver.NetworkStateListener {

    /**
     * Overwritten in initDataFromIntent from the "push_type" extra, which falls back to
     * PushSetting's mic mode, so 1 only holds until an intent with extras has been read.
     */
    public int requestPushType = 1;

    /**
     * 屏幕类型
     */
    public int screenType;
    /**
     * 请求创建的屏幕类型
     */
    public int requestScreenType = screenType = FlagMasks.CODE_REQUEST_4;
    /**
     * Created in onCreate; callbacks wrap it in EmptyUtil.ifNotEmpty, but onNewIntent, onResult,
     * showFinishDialog and onActivityResult call it directly and so rely on onCreate having run.
     */
    public PushFragmentDispatcher presenter;
    /**
     * Shared by every fragment change: beginRoomTransaction replaces it and commitTransaction
     * commits whatever it holds, so each begin must be followed by its commit before another begin
     * starts.
     */
    public FragmentTransaction fragmentTransaction;
    /**
     * Created lazily in registerNetReceiver on each onStart and reused after that; it is
     * unregistered in onStop and its listener is released in onDestroy.
     */
    public NetWorkStateReceiver netStateReceiver;
    /**
     * Key returned by HttpCallbackManager.registerWithKey in onCreate; onDestroy unregisters it
     * and nulls it so the unregister happens once.
     */
    public String pageTag;

    public View mRootView;
    /**
     * bgImageView and bgPkView are switched as a pair by setBackground: a drawable shows the image
     * view and a null drawable shows the pk view.
     */
    public ImageView bgImageView;
    public View bgPkView;
    /**
     * Both loading views come from the subclass layout in onCreate; the loading helpers do nothing
     * when loadingView is missing.
     */
    public View loadingView;
    public TextView loadingProgress;

    /**
     * 主播signed态
     */
    public boolean isSignedActor;
    /**
     * Remembered by setPushUrl so that applyPushUrl, given an empty url, can fall back to the last
     * value set; onDestroy clears it.
     */
    public String pushUrl;

    /* push相关 */
    public PushRoomConfig pushRoomConfig;

    /**
     * 当前房间信息
     */
    public RoomInfo roomInfo;

    /**
     * Built once in initPushCallback and handed to the push manager through setEngineCallback on
     * every initPush; onDestroy drops it.
     */
    public PushEngine rtcListener;

    public volatile boolean isStarting = false;

    /**
     * Guard that lets only one restart run at a time: reStartPush sets it, and resetRetryingState
     * clears it. It is volatile so that writes from the engine callbacks are seen by the check
     * that handlePushFailed runs on the UI thread.
     */
    public volatile boolean isRetryingPush;
    /**
     * Restarts since the last full reset; handlePushFailed restarts while it is below 3 and
     * otherwise shows the recover dialog. Only resetRetryingState(true) sets it back to 0, which
     * happens on a joined channel and on stopPush(true).
     */
    public volatile int retryPushCount;

    /**
     * Created once in initPush and kept across resetPush. Most methods null-check it, but
     * changeRoomConfig and connectSocketAndPush use it directly, so initPush must have run first.
     */
    public PushManager mPushManager;
    /**
     * Wraps the RelativeLayout found by getPushRoomContainerId and holds the preview and remote
     * surfaces keyed by user id; created once in initPush.
     */
    public SurfaceManager pushRoomView;
    /**
     * Push URL callback: onSuccess connects the socket to the given URL, and onFailure enters the
     * retry cycle through handlePushFailed.
     */
    public PushUrlCallback pushCallback;

    /**
     * Set when a result of type -65497 arrives, which also stops the live, and cleared when a
     * result of type -65501 arrives.
     */
    public boolean invalidDialogShown;

    public static final String TAG = BaseKKPushRoom.class.getSimpleName();

    /**
     * Shared by showErrorDialog and showNetErrorDialog: while either dialog is showing, neither
     * method opens another one. hideErrorDialog dismisses it.
     */
    public Dialog mErrorDialog;

    /**
     * Set when the finish dialog is confirmed and cleared on every onResume; onPause writes it to
     * the log.
     */
    public boolean finishClicked = false;

    /**
     * onDestroy removes every queued callback and message and nulls this field, so any later post
     * must check for null.
     */
    public Handler handler = new Handler();

    /**
     * Download callbacks may touch views, so both are posted to the UI thread with runOnUiThread.
     */
    public STModelDownloadManager.DownloadListener downloadListener = new STModelDownloadManager.DownloadListener() {
        @Override
        public void onProgress(final int progress) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateProgress(progress);
                }
            });
        }

        @Override
        public void onStateChanged(STModelDownloadManager.StateCode code) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The state code is not examined, so every state change runs the same steps.
                    // initPush runs before showDefaultFragment, so mPushManager already exists
                    // when the fragments are added.
                    hidePushLoading();
                    initPush();
                    showDefaultFragment();
                }
            });

        }
    };

    /**
     * startTime is reset in onCreate and onNewIntent; socketCreateDelay is set to 0 at those
     * points and later holds the milliseconds from startTime to the socket's onReady.
     */
    public long startTime;
    public long socketCreateDelay;

    /**
     * Reached only after permissions are granted. It shows the loading view and lets the download
     * listener finish setup, so no push exists before the model check reports a state.
     */
    public final void initRoomView() {
        DebugLogger.d(TAG, "init");
        showLoading();
        STModelDownloadManager.getInstance().checkDownload(downloadListener);
    }

    /**
     * Obtained from SocketSession.obtainPush in initSocket and nulled by destroySocket;
     * connectSocket calls initSocket again when it finds it null.
     */
    public SocketSession socketManager;

    /**
     * 初始化socket
     */
    public final void initSocket() {
        DebugLogger.d(TAG, "initSocket");
        // Paired with MemberRequestQueue.clearInstance in onDestroy.
        MemberRequestQueue.init();
        socketManager = SocketSession.obtainPush();
        // A new state provider is made with each session and passed as the listener when
        // connectSocket connects.
        socketListener = new RoomStateProvider();
        socketManager.setStatusListener(new SocketMsgInOut.ConnectCallback() {
            @Override
            public void onReady() {
                DebugLogger.d(getTag(), "socket created ---------- >>>>>> ");
                // For example, with startTime at 1000 ms and onReady at 1450 ms, socketCreateDelay
                // becomes 450.
                socketCreateDelay = System.currentTimeMillis() - startTime;
            }
        }).addListener(new PushMessageFilter());
    }

    public RoomStateProvider socketListener;

    /**
     * Null until the first onResume2 or onPause2 call, then TRUE or FALSE, so null means neither
     * callback has run yet.
     */
    public Boolean navigationShown = null;

    @Override
    public void onResume2() {
        navigationShown = Boolean.TRUE;
        DebugLogger.a("hsw", "KKpushRoom onNavigationShow()");

    }

    @Override
    public void onPause2() {
        navigationShown = Boolean.FALSE;
        DebugLogger.a("hsw", "KKpushRoom onNavigationHide()");
    }

    /**
     * Visits each registered fragment and, through onFragmentSwitched, removes every one whose
     * type differs from the current screenType.
     */
    public void registerFragmentListener() {
        PushFragmentRegistry.getInstance().forEachFragment((fragmentType, fragment) -> onFragmentSwitched(fragmentType, fragment));
    }


    /**
     * Creates the fragment for the requested type if the registry has none. It then shows the
     * fragment whose getRoomFlags matches the new type and hides all others in one transaction.
     * onShown(true) goes to the entry whose registry index equals the type.
     */
    public void switchScreenType(int screenType) {

        if (PushFragmentRegistry.getInstance().getFragment(screenType) == null) {
            addFragment(createFragment(screenType));
        }

        // Must come after addFragment, because addFragment opens and commits its own transaction
        // in the shared field; beginning earlier would have that transaction replaced and
        // committed twice.
        beginRoomTransaction();

        // Set before the visit because the visitor compares each fragment against
        // BaseKKPushRoom.this.screenType.
        this.screenType = screenType;
        // Makes this type the one that getActiveFragment returns, which onSonViewCreated uses to
        // decide whether to start the preview.
        PushFragmentRegistry.getInstance().setActiveIndex(screenType);
        PushFragmentRegistry.getInstance().forEachFragment(new PushFragmentRegistry.FragmentVisitor() {
            @Override
            public void accept(int index, BaseKKPushFragment baseKKPushFragment) {
                if (BaseKKPushRoom.this.screenType == baseKKPushFragment.getRoomFlags()) {
                    fragmentTransaction.show(baseKKPushFragment);
                } else {
                    fragmentTransaction.hide(baseKKPushFragment);
                }
                baseKKPushFragment.onShown(index == BaseKKPushRoom.this.screenType);
            }
        });

        // Commits with state loss allowed, so a switch made after the activity's state is saved
        // does not throw.
        commitTransaction();
    }

    /**
     * Called by showDefaultFragment for every default setup and by switchScreenType only when no
     * fragment of that type is registered.
     */
    public abstract BaseKKPushFragment createFragment(int screenType);

    /**
     * Commits whatever beginRoomTransaction last put in fragmentTransaction, so it must follow a
     * begin.
     */
    public final void commitTransaction() {
        DebugLogger.a("hsw", "transaction commit soon!");
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void showPortraitFragment() {
        switchFragment(FlagMasks.CODE_REQUEST_4);
    }

    @Override
    public void showLandscapeFragment() {
        switchFragment(FlagMasks.CODE_RESPONSE_4);
    }

    /**
     * 切换屏幕类型并移除其他fragment
     */
    public final void switchFragment(int fragmentType) {
        switchScreenType(fragmentType);
        PushFragmentRegistry.getInstance().forEachFragment(new PushFragmentRegistry.FragmentVisitor() {
            @Override
            public void accept(int index, BaseKKPushFragment baseKKFragment) {
                if (screenType != index) {
                    if (screenType == FlagMasks.CODE_REQUEST_4) {
                        // The empty branch is what keeps the CODE_REQUEST_8 fragment alive next to
                        // portrait.
                        if (index == FlagMasks.CODE_REQUEST_8) {
                        } else {
                            removeFragment(PushFragmentRegistry.getInstance().getFragment(index));
                        }
                    } else {
                        removeFragment(PushFragmentRegistry.getInstance().getFragment(index));
                    }
                }
            }
        });
    }

    /**
     * Removes the fragment by looking it up again in the registry by type; nothing is removed for
     * the current type.
     */
    private void onFragmentSwitched(int fragmentType, BaseKKPushFragment fragment) {
        if (screenType != fragmentType) {
            removeFragment(PushFragmentRegistry.getInstance().getFragment(fragmentType));
        }
    }

    /**
     * statusBarShown receives the inverse of the flag computed in the system UI listener, and
     * hideStatusBar sets it to true.
     */
    public boolean statusBarShown = true;
    /**
     * While true, every landscape visibility change is passed to onLandscapeChanged. When false,
     * the next change is not passed on and the flag goes back to true.
     */
    public boolean skipStatusBarCallback = true;

    /**
     * 监听系统ui状态变化
     */
    public final void setupSystemUiListener() {
        // Only reacts in landscape (CODE_RESPONSE_4); in any other screen type the only effect is
        // updating statusBarShown.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // If the visibility has the SYSTEM_UI_FLAG_FULLSCREEN bit set, this is false; if
                // the bit is clear, it is true.
                boolean tempStatusBarShown = (visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0;
                statusBarShown = !tempStatusBarShown;
                DebugLogger.a("hsw", "on status bar shown=" + tempStatusBarShown);
                if (screenType == FlagMasks.CODE_RESPONSE_4) {
                    BaseKKPushFragment fragment = PushFragmentRegistry.getInstance().getFragment(screenType);
                    if (fragment != null) {
                        fragment.onPreviewChanged(tempStatusBarShown);
                    }
                    if (skipStatusBarCallback) {
                        if (fragment != null) {
                            fragment.onLandscapeChanged(tempStatusBarShown);
                        }
                    } else {
                        skipStatusBarCallback = true;
                    }
                }
            }
        });
    }


    /**
     * Does nothing when the subclass layout has no loading view.
     */
    public final void showLoading() {
        if (loadingView == null) {
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
    }

    public final void hidePushLoading() {

        if (loadingView == null) {
            return;
        }
        loadingView.setVisibility(View.GONE);
    }

    /**
     * 更新进度
     * @param progress
     */
    public final void updateProgress(int progress) {
        if (loadingView == null || loadingView.getVisibility() != View.VISIBLE) {
            return;
        }

        loadingProgress.setText(progress + "%");
    }

    public abstract int getPushRoomContainerId();

    public abstract int getFragmentContainerId();

    /**
     * For CODE_REQUEST_16 or CODE_REQUEST_24 the requested fragment is added; for any other type a
     * portrait fragment is added first. For example, a request for CODE_RESPONSE_4 adds portrait,
     * then switchScreenType finds no CODE_RESPONSE_4 fragment and creates it too.
     */
    public final void showDefaultFragment() {
        if (requestScreenType == FlagMasks.CODE_REQUEST_16 || requestScreenType == FlagMasks.CODE_REQUEST_24) {
            addFragment(createFragment(requestScreenType));
        } else {
            addFragment(createFragment(FlagMasks.CODE_REQUEST_4));
        }
        switchScreenType(requestScreenType);
    }

    /**
     * 初始化push
     */
    public final void initPush() {
        DebugLogger.d(TAG, "initPush");
        initPushCallback();
        if (pushRoomView == null) {
            pushRoomView = new SurfaceManager((RelativeLayout) findViewById(getPushRoomContainerId()));
        }

        if (mPushManager == null) {
            mPushManager = new PushManager(this);
        }
        pushRoomView.setRoomId(pushRoomConfig.getRoomId());
        if (pushRoomConfig.getTemplate() != null) {
            pushRoomView.changeTemplate(pushRoomConfig.getTemplate());
        }
        mPushManager.setEngineCallback(rtcListener)
                .setStatusCallback(pushCallback)
                .init(pushRoomConfig);
    }

    public static String getTag() {
        return TAG;
    }

    public boolean isSignedActorState() {
        return this.isSignedActor;
    }

    /**
     * Returns -1 in pk mode or before the push manager exists; otherwise it returns the engine
     * state.
     */
    public int getPushStatus() {
        if (isPkMode()) {
            return -1;
        } else if (mPushManager != null) {
            return mPushManager.getEngineState();
        } else {
            return -1;
        }
    }

    public boolean isPkMode() {
        // True only for mode value 3; a null mode counts as false. isPkLine below does the same
        // for value 4.
        return (pushRoomConfig.getPushRoomMode() != null && pushRoomConfig.getPushRoomMode().intValue() == 3);
    }

    public boolean isPkLine() {
        return (pushRoomConfig.getPushRoomMode() != null && pushRoomConfig.getPushRoomMode().intValue() == 4);
    }

    /**
     * stopPush(false) only stops the engine, so the retry count and isLiving survive, as the retry
     * and disconnect paths need. With true, it also clears retry state, sends the stop-live socket
     * message and marks the room as not living.
     */
    public void stopPush(boolean needStopLive) {
        DebugLogger.d(TAG, "stopPush needStopLive = " + needStopLive);
        if (mPushManager != null) {
            mPushManager.stopPush();
        }
        if (needStopLive) {
            resetRetryingState(true);
            sendStopLiveMessage();
            onStopLive();
        }
    }

    @Override
    public long getRoomId() {
        return pushRoomConfig.getRoomId();
    }

    @Override
    public int getRoomSource() {
        return pushRoomConfig.getRoomSource();
    }

    @Override
    public PushRoomConfig getPushRoomConfig() {
        return pushRoomConfig;
    }

    @Override
    public RoomInfo getRoomInfo() {
        return this.roomInfo;
    }

    /**
     * Drops empty or null messages, and messages sent while there is no socket session.
     */
    @Override
    public void sendSocketMessage(String message) {
        if (socketManager != null && !TextUtils.isEmpty(message)) {
            socketManager.send(message);
        }
    }

    /**
     * Rebuilds the config from the new extras and restarts the socket timing before the presenter
     * sees the intent; a null extras bundle falls back to the user id and room source 1.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DebugLogger.d(TAG, "roomlife onNewIntent()");
        initDataFromIntent(intent.getExtras());
        socketCreateDelay = 0L;
        startTime = System.currentTimeMillis();
        presenter.onNewIntent2(intent, true);

    }

    /**
     * With a bundle, the room id defaults to the user id and the room source to 9, and the screen
     * type, push type and signed flag are reread. Without a bundle, only the source falls back to
     * 1 and the other fields keep their values. Both cases end with a fresh config.
     */
    public void initDataFromIntent(Bundle intent) {
        long roomId = AppSetting.getInstance().getUserId();
        int roomSource;
        if (intent != null) {

            roomId = intent.getLong("roomId", AppSetting.getInstance().getUserId());
            roomSource = intent.getInt("roomSource", 9);
            requestScreenType = intent.getInt("screenType", FlagMasks.CODE_REQUEST_4);
            requestPushType = intent.getInt("push_type", PushSetting.getInstance().getPushMicMode());

            isSignedActor = intent.getBoolean("isSign", false);

            DebugLogger.d(TAG, "initDataFromIntent roomId = " + roomId + " mRoomSource = " + roomSource + " mRequestScreenType"
                    + " = " + requestScreenType + " mRequestPushType = " + requestPushType + " mIsSignedActor = "
                    + isSignedActor);
        } else {
            roomSource = 1;
        }
        initPushRoomConfig(roomId, roomSource);
    }

    public void initPushRoomConfig(long roomId, int roomSource) {
        DebugLogger.d(TAG, "initPushRoomConfig roomId = " + roomId + " roomSource = " + roomSource);
        // Replaces any earlier config with a new one built from the room source's default
        // template, dropping whatever changeRoomConfig had merged into the previous one.
        pushRoomConfig = new PushRoomConfig(roomId, roomSource, 1, null,
                RoomTemplateManager.Companion.getInstance().getDefaultTemplate(roomSource));
    }

    /**
     * Merges the relevant fields into the existing config instead of adopting the passed object.
     * For example, going from mode null to 4 sets isPushModeChange and needRepush; if a push is
     * running, isPkLine is now true, so the plain push stops and a pk push starts. Going from 3 to
     * 1 changes the mode without a repush.
     */
    @Override
    public void changeRoomConfig(@NonNull PushRoomConfig pushRoomConfig) {
        DebugLogger.d(TAG, "changeRoomConfig pushRoomConfig = " + pushRoomConfig);
        if (this.pushRoomConfig == pushRoomConfig) {
            return;
        }
        // An engine change is requested only when the new config names an engine type that differs
        // from the manager's current one.
        boolean needChangeEngine = pushRoomConfig.getEngineType() == null ? false : (pushRoomConfig.getEngineType() != mPushManager.getEngineType()) ? true : false;
        boolean isCurrentPushing = isCurrentPushing();
        boolean needReconnectSocket = this.pushRoomConfig.getRoomSource() != pushRoomConfig.getRoomSource();
        // Templates are compared by reference, so an equal but distinct template object still
        // counts as a change.
        boolean needChangeTemplate = this.pushRoomConfig.getTemplate() != pushRoomConfig.getTemplate();
        boolean isPushModeChange = this.pushRoomConfig.getPushRoomMode() == null ? pushRoomConfig.getPushRoomMode() != null : !this.pushRoomConfig.getPushRoomMode().equals(pushRoomConfig.getPushRoomMode());
        // A repush is needed only when the mode changes to or from 4.
        boolean needRepush = (isPushModeChange) && (Integer.valueOf(4).equals(this.pushRoomConfig.getPushRoomMode()) || Integer.valueOf(4).equals(pushRoomConfig.getPushRoomMode()));
        DebugLogger.d(TAG, "changeRoomConfig needChangeEngine = " + needChangeEngine + " isCurrentPushing = " + isCurrentPushing + " needReconnectSocket = " + needReconnectSocket +
                " needChangeTemplate = " + needChangeTemplate + " isPushModeChange = " + isPushModeChange + " needRepush = " + needRepush);

        if (needChangeTemplate) {
            this.pushRoomConfig.setTemplate(pushRoomConfig.getTemplate());
            pushRoomView.changeTemplate(this.pushRoomConfig.getTemplate());
        }
        if (needReconnectSocket) {
            this.pushRoomConfig.setRoomSource(pushRoomConfig.getRoomSource());
        }
        if (isPushModeChange) {
            this.pushRoomConfig.setPushRoomMode(pushRoomConfig.getPushRoomMode());
            this.pushRoomConfig.setPkRoomId(pushRoomConfig.getPkRoomId());
        }
        // resetPush calls initPush, which reads this.pushRoomConfig, so the merges above must come
        // before it.
        if (needChangeEngine) {
            this.pushRoomConfig.setEngineType(pushRoomConfig.getEngineType());
            resetPush();
        }
        mPushManager.setEngineConfigByType(this.pushRoomConfig.getPushRoomMode());
        // isCurrentPushing was captured before resetPush stopped the engine, so a push that was
        // running is restarted on the new engine.
        if (isCurrentPushing && needChangeEngine) {
            startPushing();
        } else if (isCurrentPushing && needRepush) {
            if (isPkLine()) {
                stopPush(false);
                mPushManager.startPkPush(this.pushRoomConfig.getPkRoomId(), this.pushRoomConfig.getReserved());
            } else {
                rePush();
            }
        } else if (needReconnectSocket) {
            // Reached only when neither an engine restart nor a repush happened, but the room
            // source changed.
            connectSocketAndPush();
        }
        // A pk line gets a null background, which setBackground shows as the pk background view.
        setBackground(!isPkLine() ? RoomBackgroundProvider.getRoomBackground(getRoomSource()) : null);
    }

    public final void initPushCallback() {
        DebugLogger.d(TAG, "initPushCallBack");
        // Both callbacks are created only once and then reused by every later initPush.
        if (pushCallback == null) {
            pushCallback = new PushUrlCallback() {

                @Override
                public void onSuccess(String socketUrl) {
                    DebugLogger.d(getTag(), "reqConnnectSocket socketUrl = " + socketUrl);
                    connectSocket(socketUrl);
                }

                @Override
                public void onFailure(String errorMsg) {
                    DebugLogger.d(getTag(), "onStartPushFailed reason = " + errorMsg);
                    handlePushFailed();
                }
            };
        }

        if (rtcListener == null) {
            // Each engine callback below logs and then routes to a room action; those that end in
            // handlePushFailed enter the retry cycle.
            rtcListener = new PushEngine() {

                @Override
                public Region createRegion(long actorId) {
                    DebugLogger.d(getTag(), "onGetRegion uid = " + actorId);

                    // Returns null when the surface manager does not exist yet.
                    Region region = null;
                    if (pushRoomView != null) {
                        region = pushRoomView.getPositionTranslateRegion(actorId);
                    }

                    return region;
                }

                @Override
                public void release() {
                    DebugLogger.d(getTag(), "onConnectionInterrupted");
                    handlePushFailed();
                }

                @Override
                public void setCameraId(int i) {
                    DebugLogger.d(getTag(), "onError errorCode = " + i);
                    // Only -100 shows the finish dialog with the unknown-error text; other values
                    // are only logged.
                    if (i == -100) {
                        showErrorDialog(Util.getStringRes(R.string.kk_error_unknow));
                    }
                }

                @Override
                public void setCropRect(int i, int i1, int i2, int i3) {
                    DebugLogger.d(getTag(), "onCreateRemoteSurface uid = " + i + " width = " + i1 + " height = " + i2 + " elapsed = " + i3);
                }

                @Override
                public void setRenderMode(int code) {
                    DebugLogger.d(getTag(), "onConnectionLost code = " + code);
                    handlePushFailed();
                }

                @Override
                public void setLocalView(int i, SurfaceView surfaceView) {
                    DebugLogger.d(getTag(), "onCreateRemoteSurface surfaceView = " + surfaceView);
                    EmptyUtil.ifNotEmpty(pushRoomView, roomView -> roomView.addSurface(i, surfaceView, Boolean.FALSE));
                }

                @Override
                public void joinChannel(String channel, int i1) {
                    DebugLogger.d(getTag(), "onJoinChannelSuccess channel = " + channel + " uid = " + i1);
                    // A successful join clears both the in-flight flag and the count, so the retry
                    // budget starts again at 3.
                    resetRetryingState(true);
                    EmptyUtil.ifNotEmpty(presenter, dispatcher -> dispatcher.onMessage(channel, i1));
                }

                @Override
                public void setVideoMode(int i) {
                    DebugLogger.d(getTag(), "onPushSpeed codeRate = " + i);
                    EmptyUtil.ifNotEmpty(presenter, dispatcher -> dispatcher.onStatusChanged(i));
                }

                @Override
                public void setVideoEncoder(int i, int i1, int i2) {
                    DebugLogger.d(getTag(), "onAudioVolumeIndication ");
                    EmptyUtil.ifNotEmpty(presenter, dispatcher -> dispatcher.onLayoutChanged(i, i1, i2));
                }

                @Override
                public void stopPreview() {
                    DebugLogger.d(getTag(), "onLeaveChannelFailed");
                    // Keeps the retry count, so repeated failures still use up the budget.
                    resetRetryingState(false);
                    EmptyUtil.ifNotEmpty(presenter, dispatcher -> dispatcher.onReady());
                }

                @Override
                public void startPreview() {
                    DebugLogger.d(getTag(), "onLeaveChannelSuccess");
                    // Surface removal touches views and is posted to the UI thread, while the
                    // presenter is told right away on the calling thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            EmptyUtil.ifNotEmpty(pushRoomView, roomView -> roomView.removeOtherSurface());
                        }
                    });
                    resetRetryingState(false);
                    EmptyUtil.ifNotEmpty(presenter, dispatcher -> dispatcher.onClose2());
                }

                @Override
                public void setBeautyLevel(int i) {
                    DebugLogger.d(getTag(), "onUserJoined uid = " + i);
                    EmptyUtil.ifNotEmpty(presenter, dispatcher -> dispatcher.onSwitch(i));
                }

                @Override
                public void setPreviewView(SurfaceView surfaceView) {
                    DebugLogger.d(getTag(), "onCreatePreviewSurface previewSurface = " + surfaceView);
                    // The preview surface is keyed by the signed-in user's id.
                    EmptyUtil.ifNotEmpty(pushRoomView, roomView -> roomView.addSurface(AppSetting.getInstance().getUserId(), surfaceView, Boolean.FALSE));
                }

                @Override
                public void setAudioMode(int i) {
                    // Clearing the in-flight flag first stops handlePushFailed from ignoring this
                    // failure as part of a restart already running.
                    resetRetryingState(false);
                    DebugLogger.d(getTag(), "onJoinChannelFailed code = " + i);
                    /* push 失败，进行推流重试 */
                    EmptyUtil.ifNotEmpty(presenter, dispatcher -> dispatcher.onStop3());
                    handlePushFailed();
                }

                @Override
                public void switchPushMode(int i) {
                    DebugLogger.d(getTag(), "onUserOffline uid = " + i);
                    // The remote surface for this id is removed on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            EmptyUtil.ifNotEmpty(pushRoomView, roomView -> roomView.removeSurface(i));
                        }
                    });
                    EmptyUtil.ifNotEmpty(presenter, dispatcher -> dispatcher.updateDuration(i));
                }
            };
        }
    }

    public final void resetRetryingState(boolean resetRetryCount) {
        DebugLogger.d(TAG, "resetRetryingState resetRetryCount = " + resetRetryCount);
        isRetryingPush = false;
        if (resetRetryCount) {
            retryPushCount = 0;
        }
    }

    /**
     * The check is posted to the UI thread and skipped while a restart is in flight. Starting from
     * 0, failures restart at counts 0, 1 and 2, raising it to 3, and the next failure shows the
     * recover dialog.
     */
    public void handlePushFailed() {
        DebugLogger.d(TAG, "handlePushFailed mRetryPushCount = " + retryPushCount + " mIsRetryingPush = " + isRetryingPush);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isRetryingPush) {
                    return;
                }
                if (retryPushCount < 3) {
                    reStartPush();
                } else {
                    showRecoverDialog();
                }
            }
        });
    }

    /**
     * The flag makes any further call a no-op until a callback or the network handler clears it.
     * The push is stopped without ending the live and the socket is dropped, then the push is
     * restarted from a fresh default config; the socket reconnects when pushCallback.onSuccess
     * next calls connectSocket.
     */
    public void reStartPush() {
        DebugLogger.d(TAG, "reStartPush mIsRetryingPush = " + isRetryingPush);
        if (isRetryingPush) {
            return;
        }
        isRetryingPush = true;
        retryPushCount++;
        stopPush(false);
        destroySocket();
        initPushRoomConfig(pushRoomConfig.getRoomId(), pushRoomConfig.getRoomSource());
        pushRoomView.changeTemplate(pushRoomConfig.getTemplate());
        startPushing();
    }

    /**
     * Stops the engine without the stop-live message and lets the manager push again with its
     * current settings.
     */
    public void rePush() {
        DebugLogger.d(TAG, "rePush");
        stopPush(false);
        if (mPushManager != null) {
            mPushManager.rePush();
        }
    }

    /**
     * Called only through hideErrorDialog's UI-thread runnable.
     */
    private void dismissErrorDialog() {
        if (mErrorDialog != null && mErrorDialog.isShowing()) {
            mErrorDialog.dismiss();
        }
    }

    /**
     * 显示恢复弹窗
     */
    public final void showRecoverDialog() {
        DebugLogger.a("llll", "showRec dlg");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showNetErrorDialog();
            }
        });

    }

    /**
     * Only destroys when this room holds a session; nulling the field makes the next connectSocket
     * build a new one.
     */
    public final void destroySocket() {
        DebugLogger.d(TAG, "destorySocket");
        if (socketManager != null) {
            SocketSession.destroy();
            socketManager = null;
        }
    }

    public boolean isSocketConnected() {
        return socketManager != null && socketManager.isConnected();
    }

    /**
     * Creates a session if none exists and connects with the current config's room id and source;
     * it does nothing when already connected.
     */
    public final void connectSocket(String socketUrl) {
        DebugLogger.d(TAG, "connectSocket socketUrl = " + socketUrl);
        if (socketManager == null) {
            initSocket();
        }
        if (!socketManager.isConnected()) {
            socketManager.connect(pushRoomConfig.getRoomId(), pushRoomConfig.getRoomSource(), socketUrl, socketListener);
        }
    }

    /**
     * Drops the old session first so that connectSocket builds a new one for the current room
     * source; if the URL request fails, the recover dialog is shown.
     */
    public final void connectSocketAndPush() {
        DebugLogger.d(TAG, "connectSocket ");

        destroySocket();
        mPushManager.requestSocketUrl(socketUrl -> connectSocket(socketUrl), () -> showRecoverDialog());
    }

    @Override
    public void onResult(AbstractParser p) throws Exception {
        if (null != p && p instanceof ExtraValueParser) {
            ExtraValueParser result = (ExtraValueParser) p;
            switch (result.getType()) {
                case -65501:
                    DebugLogger.a(TAG, "BaseKKPushRoom onResponse LOG_IN() ");
                    invalidDialogShown = false;
                    presenter.onHide();
                    break;
                case -65516:
                    DebugLogger.a(TAG, "BaseKKPushRoom onResponse LOG_OUT() ");
                    presenter.onShow();
                    goFinish();
                    break;
                case -65533:
                    DebugLogger.a(TAG, "BaseKKPushRoom onRoomInfoInted() 1");
                    // The payload is cast to RoomInfo, its room source is overwritten with the
                    // config's, and it is stored before the presenter refreshes.
                    RoomInfo r = ((RoomInfo) result.getPayload());
                    r.setRoomSource(pushRoomConfig.getRoomSource());
                    setRoomInfo(r);
                    //记录主播历史
                    AppSetting.getInstance().addRoomHistory(r.getUserId(), r.getActorTag());
                    DebugLogger.a(TAG, "BaseKKPushRoom onRoomInfoInted() 2");

                    presenter.onRefresh();
                    break;
                case -65500:
                    DebugLogger.d(TAG, "onResponse ----- > TYPE_START_PUSH ***  p.isBoolResult() = " + result.isFlag() + " isPushPKLine() = " + isPkLine());
                    // In screen types that pass isCode10, no start-live action is taken.
                    if (FlagMasks.isCode10(screenType)) {
                        return;
                    }


                    // A true flag starts the live locally; a false flag asks the server through
                    // the socket to start it.
                    if (result.isFlag()) {
                        onStartLive();
                    } else {
                        sendStartLiveMessage();
                    }
                    break;
                case -65497:
                    DebugLogger.d(TAG, "BaseKKPushRoom onResponse ** TYPE_SHOW_INVALID_DLG");
                    invalidDialogShown = true;
                    // A full stop, which also sends the stop-live message and resets the retry
                    // state.
                    stopPush(true);
                    break;
                // 电话监听
                case -65514:
                    // Call states are only logged.
                    switch (result.getCount()) {
                        case TelephonyManager.CALL_STATE_IDLE:
                            DebugLogger.a("hsw", "CALL_STATE_IDLE");
                            break;
                        case TelephonyManager.CALL_STATE_RINGING:
                            DebugLogger.a("hsw", "CALL_STATE_RINGING");
                            break;
                        case TelephonyManager.CALL_STATE_OFFHOOK:
                            DebugLogger.a("hsw", "CALL_STATE_OFFHOOK");
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Replaces the shared transaction, dropping any uncommitted one held there.
     */
    public final FragmentTransaction beginRoomTransaction() {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        return fragmentTransaction;
    }

    /**
     * In pk mode the value is neither stored nor applied; otherwise it is stored even when there
     * is no manager yet.
     */
    public void setPushUrl(String pushUrl) {

        // pk直接返回
        if (isPkMode()) {
            return;
        }
        this.pushUrl = pushUrl;
        if (mPushManager != null) {
            mPushManager.setBeautyFaceStick(pushUrl);
        }
    }

    /**
     * An empty url falls back to the url stored by setPushUrl, and if that is also empty, null is
     * passed.
     */
    public void applyPushUrl(String url) {
        // pk直接返回
        if (isPkMode()) {
            return;
        }
        if (mPushManager == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            mPushManager.setBeautyFaceStick(TextUtils.isEmpty(pushUrl) ? null : pushUrl);
        } else {
            mPushManager.setBeautyFaceStick(url);
        }
    }

    /**
     * Does nothing in pk mode or when there is no manager; setPushTitle and setPushMode follow the
     * same rule.
     */
    public void setPushSize(int w, int h) {

        // pk直接返回
        if (isPkMode()) {
            return;
        }

        if (mPushManager != null) {
            mPushManager.setBeautyPara(w, h);
        }

    }

    public void setPushTitle(String t, int isSelect) {

        // pk直接返回
        if (isPkMode()) {
            return;
        }

        if (mPushManager != null) {
            mPushManager.setBeautyFilter(t, isSelect);
        }
    }

    public void setPushMode(String m) {
        // pk直接返回
        if (isPkMode()) {
            return;
        }

        if (mPushManager != null) {
            mPushManager.setFollowGiftStick(m);
        }
    }

    /**
     * 发送开始直播消息
     */
    public void sendStartLiveMessage() {
        DebugLogger.d(TAG, "sendStartLiveMsg");
        if (socketManager != null) {
            int roomType = FlagMasks.typeOf(screenType);
            socketManager.send(MessageFactory.buildStartLive(pushRoomConfig.getPushRoomMode(), roomType, getRoomSource()));
        }
    }

    /**
     * 发送停止直播消息
     */
    public void sendStopLiveMessage() {
        DebugLogger.d(TAG, "sendStopLiveMsg");
        if (socketManager != null) {
            socketManager.send(MessageFactory.buildLiveTypeRequest());
        }
    }

    public PushFragmentDispatcher getPresenter() {
        return presenter;
    }

    /**
     * Posted to the UI thread. It does nothing while another error dialog is showing, and the new
     * dialog replaces mErrorDialog.
     */
    public final void showErrorDialog(final String msg) {
        DebugLogger.a(TAG, "showErrorDialog msg = " + msg);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mErrorDialog != null && mErrorDialog.isShowing()) {
                    return;
                }
                mErrorDialog = Util.showFinishDialog(BaseKKPushRoom.this, msg);
            }
        });
    }

    /**
     * Must run on the UI thread, as showRecoverDialog arranges. Leave finishes the room. Retry
     * restarts the push, unless getNetworkType returns 0: then nothing happens if a retry is
     * running, and otherwise an error dialog is shown.
     */
    private void showNetErrorDialog() {

        if (mErrorDialog != null && mErrorDialog.isShowing()) {
            return;
        }
        StatRemarkReporter.insertNormalPage("room_neterror_page", "99");
        mErrorDialog = Util.showTwoButtonDialog(this, getString(R.string.kk_room_force_exit_net_error), getString(R.string.kk_room_retry_push), getString(R.string.kk_room_leave_push), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StatRemarkReporter.insertNormalPage("room_neterror_page", "Terminate_show");
                goFinish();
            }
        }, new Util.RetryListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StatRemarkReporter.insertNormalPage("room_neterror_page", "Reconnect");
                if (Util.getNetworkType(BaseKKPushRoom.this) == 0) {
                    if (isRetryingPush) {
                        return;
                    } else {
                        Util.showErrorDialogRes(BaseKKPushRoom.this, R.string.kk_room_force_exit_1);
                        return;
                    }
                }

                // Itself a no-op while another restart is in flight.
                reStartPush();
            }
        });
    }

    @Override
    public void onNetworkShake() {
        DebugLogger.d(TAG, "onNetWorkShake");
        EmptyUtil.ifNotEmpty(presenter, dispatcher -> dispatcher.onPause3());
    }

    /**
     * 网络重新连接
     */
    @Override
    public void onNetworkConnected() {
        DebugLogger.d(TAG, "onNetWorkConnected mIsLiviing = " + isLiving);
        EmptyUtil.ifNotEmpty(presenter, dispatcher -> dispatcher.onReconnect());
        if (isLiving) {
            hideErrorDialog();
            resetRetryingState(false);
            reStartPush();
        }
    }

    /**
     * 网络重新连接之后隐藏错误dialog
     */
    public final void hideErrorDialog() {
        DebugLogger.d(TAG, "hideErrorDialog");
        runOnUiThread(() -> dismissErrorDialog());
    }

    /**
     * Stops the engine without ending the live, so isLiving stays true and onNetworkConnected can
     * restart the push later.
     */
    @Override
    public void onNetworkDisconnected() {
        DebugLogger.d(TAG, "onNetWorkConnected");
        stopPush(false);
        showRecoverDialog();
        EmptyUtil.ifNotEmpty(presenter, dispatcher -> dispatcher.onFinish());
    }

    /**
     * 推流开始
     */
    public void onStartLive() {
        DebugLogger.d(TAG, "onStartLive");
        isLiving = true;
        // Reads the field once into a local variable so the null check and the call use the same
        // object; onStopLive does the same.
        PushFragmentDispatcher presenter = this.presenter;
        if (presenter != null) {
            presenter.onDestroy2();
        }
    }

    /**
     * 停止直播
     */
    public void onStopLive() {
        DebugLogger.d(TAG, "onStopLive");
        isLiving = false;
        PushFragmentDispatcher presenter = this.presenter;
        if (presenter != null) {
            presenter.onStop3();
        }
    }

    /**
     * Written by onStartLive and onStopLive and read by the network callbacks.
     */
    public volatile boolean isLiving;

    /**
     * Returns to portrait and then removes the CODE_REQUEST_8 fragment, which a switch to portrait
     * alone would keep.
     */
    public void leaveProgram() {
        DebugLogger.d(TAG, "leaveProgram ");
        switchScreenType(FlagMasks.CODE_REQUEST_4);
        removeFragment(PushFragmentRegistry.getInstance().getFragment(FlagMasks.CODE_REQUEST_8));
    }

    public void toProgram(long programRoomId) {
        DebugLogger.d(TAG, "toProgram programRoomId = " + programRoomId);
        // Ids of zero or below are ignored; otherwise switchScreenType creates the CODE_REQUEST_8
        // fragment if needed.
        if (programRoomId <= 0L) {
            return;
        }

        switchScreenType(FlagMasks.CODE_REQUEST_8);
    }

    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    /**
     * On SDK 16 and above the layout goes fullscreen; on KitKat and above the translucent status
     * and navigation flags are cleared as well.
     */
    public void setFullScreenFlags() {
        if (Util.getSdkVersion() >= 16) {
            Util.setLayoutFullscreen(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        }
    }

    /**
     * 进入全屏横屏
     */
    @Override
    public void switchToLandscape() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        if (Build.VERSION.SDK_INT < 16) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            hideStatusBar();
        }
    }

    /**
     * 退出全屏
     */
    @Override
    public void switchToPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setFullScreenFlags();
    }

    /**
     * 隐藏状态栏
     */
    public void hideStatusBar() {
        if (Util.getSdkVersion() >= 16) {
            statusBarShown = true;
            Util.hideSystemUi(this);
        }
    }

    /**
     * Order matters: stop any push, stop the preview if streaming, destroy the engine and clear
     * the surfaces. Only then does initPush rebuild the engine with the current config, and the
     * preview is started last.
     */
    public void resetPush() {
        if (isCurrentPushing()) {
            stopPush(false);
        }
        if (isPushingInBackground()) {
            resumePushing();
        }
        releasePush();
        pushRoomView.removeAllSurface();
        initPush();
        startPreview();
    }

    /**
     * Calls the manager's stopPreview; resetPush uses it when isStreaming reports true.
     */
    public void resumePushing() {
        if (mPushManager != null) {
            mPushManager.stopPreview();
        }
    }

    public void releasePush() {
        if (mPushManager != null) {
            mPushManager.destroyEngine();
        }
    }

    public void startPushing() {
        if (mPushManager != null) {
            mPushManager.startPush();
        }
    }

    public boolean isPushingInBackground() {
        return mPushManager != null ? mPushManager.isStreaming() : false;
    }

    public boolean isCurrentPushing() {
        return mPushManager != null ? mPushManager.isPushing() : false;
    }

    /**
     * False in pk mode, true without a manager, and otherwise the manager's isCameraFlipOn.
     */
    public boolean canPushAgain() {
        return !isPkMode() ? (mPushManager != null ? mPushManager.isCameraFlipOn() : true) : false;
    }

    /**
     * False in pk mode or without a manager; otherwise the manager's isFlashOn.
     */
    public boolean canSwitchScreen() {
        return !isPkMode() ? (mPushManager != null ? mPushManager.isFlashOn() : false) : false;
    }

    /**
     * True when there is no manager; otherwise the manager's isEngineIdle.
     */
    public boolean isPushAvailable() {
        if (mPushManager != null) {
            return mPushManager.isEngineIdle();
        } else {
            return true;
        }
    }

    public final void startPreview() {
        DebugLogger.d(TAG, "startPreview()");
        if (mPushManager != null) {
            mPushManager.startPreview();
        }
    }

    /**
     * The preview starts only once the active fragment's view exists.
     */
    public void onSonViewCreated() {
        DebugLogger.d(TAG, "sonViewCreated");
        BaseKKFragment fragment = PushFragmentRegistry.getInstance().getActiveFragment();
        if (fragment != null && fragment.isViewCreated()) {
            DebugLogger.d(TAG, "sonViewCreated currentFragment ViewCreated");
            startPreview();
        }
    }

    public boolean isRetryingPushState() {
        return isRetryingPush;
    }

    /**
     * 设置房间背景，为空时显示pk背景
     *
     * @param drawable
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setBackground(Drawable drawable) {
        DebugLogger.f(TAG, "setBackground " + drawable + " , mRootView = " + mRootView);
        if (drawable == null) {
            if (bgPkView != null) {
                bgPkView.setVisibility(View.VISIBLE);
            }
            if (bgImageView != null) {
                bgImageView.setVisibility(View.GONE);
                bgImageView.setImageDrawable(drawable);
            }
        } else {
            if (bgPkView != null) {
                bgPkView.setVisibility(View.GONE);
            }
            if (bgImageView != null) {
                bgImageView.setVisibility(View.VISIBLE);
                bgImageView.setImageDrawable(drawable);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DebugLogger.d(TAG, "roomlife onCreate()");
        DebugLogger.d(TAG, "id=====>  " + getTaskId());
        EventBus.registerOnce(this);
        // Saved state is read before super.onCreate, and the intent extras read later overwrite
        // it.
        if (savedInstanceState != null) {
            initDataFromIntent(savedInstanceState);
        }
        super.onCreate(savedInstanceState);
        LibApplication.getSyncInstance().setVisible(true);

        // Dispatches -65498 under the "BaseKKRoom" key before this room registers its own key
        // below.
        HttpCallbackManager.getInstance().dispatch("BaseKKRoom", -65498);

        ScreenHeightManager.init();
        ScreenHeightManager.addListener(this);

        setupSystemUiListener();
        pageTag = HttpCallbackManager.getInstance().registerWithKey(this, "BaseKKPushRoom");

        presenter = new FragmentPushDispatcher();

        initDataFromIntent(getIntent().getExtras());

        socketCreateDelay = 0L;
        startTime = System.currentTimeMillis();

        // The session is only created here; connectSocket connects it later once a URL is known.
        initSocket();
        mRootView = findViewById(getLoadingViewId());
        bgImageView = findViewById(R.id.bg_image_view);
        bgPkView = findViewById(R.id.bg_pk_view);
        loadingView = findViewById(R.id.push_loading_progress_rl);
        loadingProgress = findViewById(R.id.push_loading_progress_tv);

        // Runs last because its grant path leads to initRoomView, which needs the views and the
        // config found above.
        requestPermissionsAndInit();

    }

    /**
     * Asks for camera and microphone permissions together. A denial is only logged, so the room
     * stays without a push engine. A grant checks the mic again and either shows the permission
     * dialog or continues to initRoomView.
     */
    public final void requestPermissionsAndInit() {
        DebugLogger.d(getTag(), "requestPermissionsAndInit");
        PermissionRequest.withActivity(this).configure(true, true).permissions(PermissionMessages.PermissionGroups.cameraPermissions).permissions(PermissionMessages.PermissionGroups.microphonePermissions).request(new PermissionCallback() {
            @Override
            public void onDenied(List<String> granted, boolean foreverDenied) {
                DebugLogger.d(getTag(), "noPermission denied =" + granted);
            }

            @Override
            public void onGranted(List<String> shouldShowRequestPermissionRationale) {
                // called only when every permission asked for is granted
                boolean needOpenSettingsPage = true;
                DebugLogger.d(getTag(), "hasPermission granted = " + shouldShowRequestPermissionRationale + " isAll = " + needOpenSettingsPage);
                if (needOpenSettingsPage) {
                    if (!Util.checkMicPermission()) {
                        Util.showPermissionDialogArray(PermissionMessages.PermissionGroups.microphonePermissions, true);
                    } else {
                        initRoomView();
                    }
                }
            }
        });
    }

    public abstract int getLoadingViewId();

    /**
     * The fragment is committed in its own transaction and then registered; the logged count is
     * taken before it is added.
     */
    public final void addFragment(BaseKKPushFragment fragment) {
        FragmentTransaction fragmentTransaction = beginRoomTransaction();
        fragmentTransaction.add(getFragmentContainerId(), fragment);
        commitTransaction();
        DebugLogger.a("hsw", "fragment count =" + PushFragmentRegistry.getInstance().size());
        PushFragmentRegistry.getInstance().addFragment(fragment);

    }

    /**
     * Null is ignored. The registry's fragment for the same flags is removed and then
     * unregistered, so the transaction and the registry stay in step.
     */
    public final void removeFragment(BaseKKPushFragment pushFragment) {

        if (pushFragment == null) {
            return;
        }
        FragmentTransaction fragmentTransaction = beginRoomTransaction();
        fragmentTransaction.remove(PushFragmentRegistry.getInstance().getFragment(pushFragment.getRoomFlags()));
        commitTransaction();
        PushFragmentRegistry.getInstance().removeFragment(pushFragment.getRoomFlags());
    }

    /**
     * 退出房间的对话框
     */
    public void showFinishDialog() {
        // The message depends on whether a pk line is running. Confirming logs a stat, sets
        // finishClicked, tells the presenter and finishes; the other button has no listener.
        Util.showConfirmDialog(this, "", getString(isPkLine() ? R.string.kk_push_close_pking_tip : R.string.kk_push_confirm_finish_video), getString(R.string.kk_push_finish_video), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StatRemarkReporter.insertRemarkPairs("300", "30002", "roomId", "" + Global.currentRoomId);
                finishClicked = true;
                presenter.onExitRoom();
                dialog.dismiss();
                DebugLogger.d(getTag(), "goCheckFinish **** isPushing() = " + isCurrentPushing());
                goFinish();
            }
        }, getString(R.string.kk_push_think_again), null, true);
    }

    @Override
    public void goFinish() {
        DebugLogger.d("hsw", "=====> goFinish");
        finishRoom();
    }

    /**
     * Whether to show the finish page is decided before stopPush and destroySocket clear the
     * state. stopPush(true) runs while the socket still exists, so the stop-live message can be
     * sent before the session is destroyed.
     */
    public final void finishRoom() {
        boolean isPushing = isCurrentPushing() || isSocketConnected();

        stopPush(true);


        /* 取消 pushRoom任务 */
        HttpTaskManager.getInstance().cancelTag("BaseKKPushRoom");

        destroySocket();

        if (isPushing) {
            // The finish page opens only when something was pushing or connected and
            // Util.shouldShowPushFinish allows it.
            if (Util.shouldShowPushFinish()) {
                Util.openActivityByName(this, "com.galmeto.meshow.push.activity.PushFinishActivity");
            }
        }
        finish();
    }

    @Override
    public void goBack() {
        onBackPressed();
    }

    /**
     * The presenter first gets the chance to handle back with true; if it does not, the finish
     * dialog is shown and the presenter is called again with false.
     */
    @Override
    public void onBackPressed() {

        if (presenter != null && presenter.onBackPressed(true)) {
            return;
        }

        showFinishDialog();

        if (presenter != null && presenter.onBackPressed(false)) {
            return;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter must exist, so this relies on onCreate having run.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        DebugLogger.d(TAG, "onDestroy");
        super.onDestroy();

        // Releases the receiver's listener, download callbacks, event bus, push manager, socket,
        // queues, HTTP tasks, callbacks and surfaces. The background-push attribute is set to
        // false so that no service keeps pushing for a destroyed room.
        if (netStateReceiver != null) {
            netStateReceiver.releaseListener();
        }
        STModelDownloadManager.getInstance().clearCallback();
        hidePushLoading();
        EventBus.unregister(this);
        LibApplication.getSyncInstance().putAttribute("need_pushing_background", Boolean.FALSE);
        if (mPushManager != null) {
            mPushManager.clear();
        }
        destroySocket();
        MemberRequestQueue.clearInstance();
        LibApplication.getSyncInstance().setVisible(false);
        /* 取消 pushRoom任务 */
        HttpTaskManager.getInstance().cancelTag("BaseKKPushRoom");

        ScreenHeightManager.destroy();
        if (pageTag != null) {
            HttpCallbackManager.getInstance().unregister(pageTag);
            pageTag = null;
        }

        if (pushRoomView != null) {
            pushRoomView.removeAllSurface();
        }

        pushUrl = null;
        rtcListener = null;
        pushCallback = null;

        PushFragmentRegistry.getInstance().reset();
        SocketSession.releasePush();
        socketListener = null;

        final Handler handler = this.handler;
        if (handler != null) {
            // Passing null removes every pending callback and message on this handler.
            handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
        CacheUtil.clearCache();

    }

    /**
     * Runs on the main thread; only event type -65419 finishes the room.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CustomEvent event) {
        DebugLogger.d(TAG, "onMessageEvent event.type = " + event.type);
        if (event.type == -65419) {
            finishRoom();
        }
    }

    @Override
    public void onStart() {
        DebugLogger.d(TAG, "=====>roomLife onStart");
        super.onStart();
        /* 注册广播 */
        registerNetReceiver();
    }

    @Override
    public void onStop() {
        DebugLogger.d(TAG, "=====>roomLife onStop");
        super.onStop();
        unregisterNetReceiver();
    }

    /**
     * A fresh filter for connectivity changes is registered each time, reusing the receiver
     * object.
     */
    public final void registerNetReceiver() {
        if (netStateReceiver == null) {
            netStateReceiver = new NetWorkStateReceiver(this);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netStateReceiver, filter);
    }

    public final void unregisterNetReceiver() {
        if (netStateReceiver != null) {
            unregisterReceiver(netStateReceiver);
        }
    }

    @Override
    public void onResume() {
        DebugLogger.d(TAG, "=====>roomlife onresume()");
        super.onResume();
        // Coming back to the foreground turns off the background service before the manager
        // resumes and the socket reconnects if it was lost.
        stopBackgroundPushService();
        AudioFocusManager.getInstance().requestFocus();
        finishClicked = false;
        if (mPushManager != null) {
            mPushManager.resumeFromBackground();
        }
        if (socketManager != null) {
            socketManager.reconnectIfLost();
        }
    }

    /**
     * 停止后台service
     */
    public final void stopBackgroundPushService() {
        DebugLogger.d(TAG, "stopBackgroundPushService");
        LibApplication.getSyncInstance().putAttribute("need_pushing_background", Boolean.FALSE);
        EventBus.postCustom(new CustomEvent<>(-65389));
    }

    /**
     * The manager enters the background first. The background service starts only if a push is
     * still running and the activity is not finishing.
     */
    @Override
    public void onPause() {
        DebugLogger.d(TAG, "=====>roomlife  onPause() is finish btn click" + finishClicked);
        super.onPause();
        if (mPushManager != null) {
            mPushManager.enterBackground();
        }

        DebugLogger.d(TAG, "onPause isPushing() = " + isCurrentPushing() + " isFinishing() = " + isFinishing());

        if (isCurrentPushing() && !isFinishing()) {
            startBackgroundPushService();
        }
    }

    /**
     * 启动后台service
     */
    public final void startBackgroundPushService() {
        DebugLogger.d(TAG, "startBackgroundPushService");
        // The attribute is set before the service starts.
        LibApplication.getSyncInstance().putAttribute("need_pushing_background", Boolean.TRUE);
        try {
            Intent i = new Intent(this, PushBackgroundService.class);
            // From Android O a service started from the background must be started with
            // startForegroundService; any exception is printed and swallowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(i);
            } else {
                startService(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
