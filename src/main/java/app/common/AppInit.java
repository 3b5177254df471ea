/*
 * Sets up process-wide app state in two phases and tears it down again. Results are kept in static
 * fields of Global and ServerSettings. initNoNeedPermissions fills in screen metrics, loads native
 * libraries and creates the settings, HTTP and config singletons. initAfterPermissions creates
 * folders, starts the download manager, clears old logs and creates room templates off the calling
 * thread. shutdown releases those managers and flushes analytics; none of these methods checks
 * which phase already ran, so callers set the order.
 */
package app.common;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.galmeto.analytics.KKAgent;
import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.roomtemplate.RoomTemplateManager;
import com.galmeto.kkcommon.sns.filetrans.Uploadmanager;

import app.async.rx.AsyncTasks;
import app.config2.AppConfigHolder;
import app.config2.ServerSettings;
import app.download.DownloadManager;
import app.http.request.HttpCallbackManager;
import app.util3.LogManager;
import app.util3.DebugLogger;
import app.util3.Util;

import room.url.VideoManager;

import java.io.File;

public class AppInit {
    public static final String TAG = "f";
    /**
     * Two seconds, held as 2000 milliseconds.
     */
    public static long bootDelayMs = 2 * 1000;
    public static boolean inBackground;
    /**
     * Read and written through the synchronized getter and setter; shutdown sets it back to 0
     * directly.
     */
    public static long startTime;
    public static boolean initDone = false;

    /**
     * Deletes files in Global.logDir that Util.daysBetween counts as more than two days old, then sets
     * up file logging in that same directory. Cleanup runs first, so old log files are removed
     * before new logging starts.
     */
    public static void cleanExpiredFiles() {
        AsyncTasks.runInBackground(() -> {
            try {
                File dir = new File(Global.logDir);
                if (dir.exists() && dir.isDirectory()) {
                    File[] files = dir.listFiles();
                    if (files != null) {
                        for (int i = 0; i < files.length; i++) {
                            // daysBetween gets the current time first and the file's modification
                            // time second, and a file is deleted only when the result is above 2.
                            if (Util.daysBetween(System.currentTimeMillis(), files[i].lastModified()) > 2)
                                files[i].delete();
                        }
                    }
                }
            } catch (Exception e) {
                // A failure while listing or deleting is only printed, so the logging setup below
                // still runs.
                e.printStackTrace();
            }
            // The isInitialized check keeps a second call from initializing the file logger again.
            if (AppSetting.getInstance().isNeedLogToFile()
                    && !LogManager.isInitialized()) {
                ServerSettings.chatDebug = true;
                LogManager.initialize(new LogManager.LogConfigBuilder().setWriteToFile(true).logDir(Global.logDir).setFileName("sk_log"));
            }
            // A log type of 1 from the common settings turns chat debugging on even when file
            // logging is off.
            if (CommonSetting.getInstance().getLogType() == 1) {
                ServerSettings.chatDebug = true;
            }
        });
    }

    /**
     * Queued analytics data is flushed only when the agent reports it was initialized, but
     * onDestroy is called in every case.
     */
    public static void stopAnalytics() {
        if (KKAgent.isInit())
            KKAgent.sendAllData();
        KKAgent.onDestroy();
    }

    public static synchronized long getStartTime() {
        return startTime;
    }

    public static void initAfterPermissions(Context context, int option) {
        DebugLogger.warn(TAG, "==initAfterPermissions==");
        // Runs before cleanExpiredFiles, whose background task reads Global.logDir.
        Global.initFolders(option);
        DownloadManager.getInstance();
        cleanExpiredFiles();

        // The room template manager is created on a background thread so its setup does not hold
        // up the caller.
        AsyncTasks.runInBackground(() -> {
            RoomTemplateManager.Companion.getInstance();
        });
    }

    public static void initNoNeedPermissions(Context context, int isTest, boolean isNeedParameter) {
        DebugLogger.warn(TAG, "==initNoNeedPermissions==");
        // initParameters already sets density, screen size and status bar height. The block below
        // sets density and screen size again, and it skips the status bar lookup unless that
        // lookup returned 0.
        initParameters(context);
        loadNativeLibrary(context);
        AppSetting.getInstance();
        HttpCallbackManager.init();
        AppConfigHolder.getInstance();
        VideoManager.getInstance().loadNativeLibs();
        // Only environment type 1 overwrites ServerSettings.refreshMinutes and Global.chatRoomName
        // here; other types leave both unchanged.
        if (ServerSettings.envType == 1) {
            // one week, in minutes
            ServerSettings.refreshMinutes = 60 * 24 * 7;
            Global.chatRoomName = "meshow.chatroom";
        }

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        Global.density = dm.density;
        final int dmWidthPixels = dm.widthPixels;
        final int dmHeightPixels = dm.heightPixels;
        // Global.screenWidth always holds the shorter side and Global.screenHeight the longer. A 2340x1080 landscape
        // screen gives screenWidth=1080 and screenHeight=2340, the same as portrait.
        if (dmWidthPixels > dmHeightPixels) {
            Global.screenWidth = dmHeightPixels;
            Global.screenHeight = dmWidthPixels;
        } else {
            Global.screenWidth = dmWidthPixels;
            Global.screenHeight = dmHeightPixels;
        }
        // Navigation bar height and width are measured only here, not in initParameters.
        Global.navigationBarHeight = Util.getNavigationBarHeight(context);
        Global.navigationBarWidth = Util.getNavBarWidth(context);
        // A nonzero value counts as already measured, so the lookup repeats only while it keeps
        // returning 0.
        if (Global.statusBarHeight == 0) {
            Global.statusBarHeight = Util.getStatusBarHeightCompat(context);
            DebugLogger.warn(TAG, "statusBarHeight = " + Global.statusBarHeight);
        }
        DebugLogger.warn(TAG, "==initNoNeedPermissions end==");
    }

    /**
     * Smaller form of initNoNeedPermissions: it sets density, screen size with the shorter side as
     * width (1080x2340 in either orientation), and status bar height when still 0.
     */
    public static void initParameters(Context context) {
        DebugLogger.warn(TAG, ">>>initParameters<<<<");

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        Global.density = dm.density;
        final int dmWidthPixels = dm.widthPixels;
        final int dmHeightPixels = dm.heightPixels;
        if (dmWidthPixels > dmHeightPixels) {
            Global.screenWidth = dmHeightPixels;
            Global.screenHeight = dmWidthPixels;
        } else {
            Global.screenWidth = dmWidthPixels;
            Global.screenHeight = dmHeightPixels;
        }

        if (Global.statusBarHeight == 0) {
            Global.statusBarHeight = Util.getStatusBarHeightCompat(context);
            DebugLogger.warn(TAG, "statusBarHeight = " + Global.statusBarHeight);
        }
    }

    public static void loadNativeLibrary(Context context) {
        int version = Build.VERSION.SDK_INT;
        DebugLogger.debug(TAG, "loadSo , SDK Version: " + version);
        // The SDK version above is only logged, so the library is loaded on every version;
        // System.loadLibrary throws UnsatisfiedLinkError if it cannot be found.
        System.loadLibrary("magic");
    }

    public static synchronized void setStartTime(long time) {
        startTime = time;
    }

    public static synchronized void setInBackground(boolean isInBackground) {
        inBackground = isInBackground;
    }

    /**
     * Releases HTTP callbacks, logs out AppSetting, releases downloads, cancels uploads and resets
     * video state in that order, then flushes analytics last; startTime reads 0 afterwards.
     */
    public static void shutdown() {
        HttpCallbackManager.getInstance().release();
        AppSetting.getInstance().logout();
        DownloadManager.getInstance().release();
        Uploadmanager.getInstance().cancelAll();
        VideoManager.getInstance().reset();
        stopAnalytics();
        startTime = 0;
    }
}
