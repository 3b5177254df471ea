/*
 * Sets up and tears down the process-wide state of the live push module as the Android
 * Application. onCreate stores the instance and runs onInit, which registers the activity
 * callbacks and event subscriber indexes, runs the shared init, creates the status manager, loads
 * properties and then calls initSdk and initApp. initApp and exitApp are paired through the static
 * initialized flag, so the status monitor and receiver start at most once until exitApp clears the
 * flag. Teardown runs from onTerminate or from any finishAllActivities call, since both route into
 * exitApp.
 */
package com.galmeto.meshow.push.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.util.STModelDownloadManager;
import com.galmeto.meshow.push.component.service.MeshowpushServiceImpl;
import com.galmeto.meshow.util.AppStatusBroadcastReceiver;

import app.async.rx.AsyncTasks;
import app.common.AppInit;
import app.common.CityManager;
import app.config2.ServerSettings;
import app.homekey.HomeKeyListener;
import app.http.request.HttpTaskManager;
import app.task.TaskRegistry;
import app.util3.CacheUtil;
import app.util3.ConfigProperties;
import app.util3.Logger;
import app.util3.Util;
import app.eventindex.live.LiveSubscriberIndex;
import app.lib.events.liveroom.LiveRoomSubscriberIndex;
import app.eventindex.push.PushSubscriberIndex;
import app.room.events.RoomSubscriberIndex;
import app.user.UserConfig;
import app.monitor.AppStatusManager;
import app.room.touch.RoomTouchManager;
import app.room.audio.AudioFocusManager;
import app.chat.emo.ApngDrawableCache;
import app.chat.emo.FrameDrawableCache;
import app.sdk.core.setup.init.SdkInitializer;

import java.io.File;

/**
 * 视频直播app
 */
public class MeshowPushApplication extends LibApplication {

    /**
     * Created by initApp and released and set to null by exitApp, so it is null before init and
     * after exit.
     */
    public AppStatusBroadcastReceiver statusReceiver;
    /**
     * Once in the process: MyApplication makes this module anew for each Application, and a host that makes
     * more than one (a test runner, one a test) would else start one more status monitor and receiver each time.
     */
    public static boolean initialized = false;
    /**
     * Made in onInit just before initApp, which starts its status monitor; exitApp stops it.
     */
    public AppStatusManager pushManager;

    /**
     * Set to the Application in onInit, so it stays null until onCreate has run.
     */
    public static Context appContext;

    /**
     * Set first in onCreate, before onInit runs.
     */
    public static MeshowPushApplication instance;

    /**
     * Runs its body only while initialized is false, so repeated calls do nothing until exitApp
     * resets the flag; pushManager must already exist or startStatusMonitor throws
     * NullPointerException, which is why onInit creates it first.
     */
    public void initApp(Context context) {
        Logger.info("MeshowApp", ">>123===MeshowApp init 0");
        if (!initialized) {
            // The flag is set before the receiver and monitor are made, so if either of them
            // throws, later calls still skip this block.
            UserConfig.getInstance();
            initialized = true;
            Logger.info("MeshowApp", ">>123===MeshowApp init 1");
            statusReceiver = new AppStatusBroadcastReceiver(context);
            pushManager.startStatusMonitor();
            Logger.info("MeshowApp", ">>123====MeshowApp init 2");
        }
    }

    public final void initSdk(Application application) {
        SdkInitializer.init(application);
    }

    /**
     * Teardown happens only when initialized is true; clearing the flag first makes a second
     * exitApp skip it and lets a later initApp start again, while the cache deletion at the end
     * runs on every call.
     */
    public void exitApp() {
        Logger.info("MeshowApp", ">>123====MeshowApp onAppExit<<");
        if (initialized) {
            initialized = false;
            clearActivityStack();
            HttpTaskManager.getInstance().cancelAll();
            pushManager.stopStatusMonitor();
            if (statusReceiver != null) {
                statusReceiver.release();
                statusReceiver = null;
            }
            RoomTouchManager.release();
            TaskRegistry.destroy();
            STModelDownloadManager.getInstance().release();
            AppInit.shutdown();
            AudioFocusManager.getInstance().release();
            HomeKeyListener.getInstance().unregister();
            ApngDrawableCache.getInstance().clear();
            FrameDrawableCache.getInstance().clear();
            CityManager.getInstance().setRegionList(null);
        }

        // Deletes the http folder under Global.CACHE_PATH off the calling thread, so exit does not
        // wait on disk work.
        AsyncTasks.runInBackground(() -> Util.deleteRecursive(new File(Global.CACHE_PATH, "http")));
    }

    /**
     * Order matters here: pushManager must be set before initApp, and initSdk runs before initApp.
     */
    @Override
    public void onInit(Application application) {
        super.onInit(application);
        appContext = application;
        ServerSettings.switchServer(1, Boolean.FALSE);
        // Registered here and unregistered in onTerminate; only onActivityDestroyed does any work.
        registerActivityLifecycleCallbacks(lifecycleCallbacks);
        CommonSetting.getInstance()
                .addIndex(new PushSubscriberIndex())
                .addIndex(new RoomSubscriberIndex())
                .addIndex(new LiveSubscriberIndex())
                .addIndex(new LiveRoomSubscriberIndex());
        AppInit.initNoNeedPermissions(application, 1, false);
        // Preload the AsyncTask class
        try {
            // Loading the class runs its static setup on the thread that calls onInit; any failure
            // is ignored because this is only a warm-up.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
        }
        pushManager = new AppStatusManager();
        // 读取配置文件
        ConfigProperties.getInstance().loadProperties(application, "kk");
        initSdk(application);
        initApp(appContext);
    }

    /**
     * finishAllActivities runs first so exitApp releases the module state before the base class
     * handles termination, and the callbacks are removed last.
     */
    @Override
    public void onTerminate() {
        Logger.info("MeshowApp", ">>>>123====MeshowApp onTerminate<<<<");
        finishAllActivities();
        super.onTerminate();
        unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Every call that closes all activities also runs exitApp, so the module state is released
     * whoever triggers it.
     */
    @Override
    public void finishAllActivities() {
        super.finishAllActivities();
        exitApp();
    }

    /**
     * 单个Activity被回收时的处理
     */
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {


        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        // Clears CacheUtil's cache each time any activity is destroyed, not only on exit.
        @Override
        public void onActivityDestroyed(Activity activity) {
            Logger.debug("MeshowApp", "onActivityDestroyed activity = " + activity);
            CacheUtil.clearCache();
        }
    };

    /**
     * instance is set before onInit so code reached during init can read it; the service starts
     * only after init has finished.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        this.onInit(this);
        new MeshowpushServiceImpl().init(this);
    }
}
