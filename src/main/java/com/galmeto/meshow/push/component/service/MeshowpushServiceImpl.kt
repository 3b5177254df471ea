/*
 * Backs the push module's routed service: cache size reporting and clearing, plus one-time startup
 * of the push side of the app. `init` only stores the context, and `getCacheSize` and `clearCache`
 * pass that stored `appContext` to `Util`, so it is null until `init` has run.
 * `initAfterPermissions` runs at most once per instance. On the calling thread it runs the shared
 * app init, warms up room navigation and configures statistics. It then queues `initInBackground`
 * and resets the server session, with no ordering between those two.
 */
package com.galmeto.meshow.push.component.service

import android.content.Context
import android.net.http.HttpResponseCache
import android.os.Handler
import android.os.Looper
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.commonbase.respnose.CommonSetting
import com.galmeto.commonbase.util.BaseUtils
import com.galmeto.commonservice.meshowpush.service.MeshowpushProviderService
import com.galmeto.kkcommon.Global
import com.galmeto.kkcommon.util.DownloadAndZipManager
import com.galmeto.kkcommon.util.STModelDownloadManager
import com.galmeto.kkpush.PushSetting
import com.galmeto.statistics.StatisticsDBHelper
import app.async.rx.AsyncTasks
import app.common.AppInit
import app.common.AppSetting
import app.config2.ServerSettings
import app.homekey.HomeKeyListener
import app.push.engine.PushConfigStore
import app.room.audio.AudioFocusManager
import app.room.nav.RoomNavigator
import app.statistics.StatManager
import app.statistics.StatPreferences
import app.user.UserConfig
import app.util3.Logger
import app.util3.Util
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentLinkedQueue

@Route(path = "/push/service/PushService", name = "推流服务")
class MeshowpushServiceImpl : MeshowpushProviderService {

    private val TAG = "Meshowpush"

    /**
     * Public and mutable; once true, every later `initAfterPermissions` call returns immediately.
     */
    var initialized: Boolean = false

    override fun getCacheSize(): String {
        return Util.getCachedSize(appContext)
    }

    override fun clearCache() {
        Util.clearCache(appContext)
        // Stores a formatted zero rather than recomputing, so `getStoredCacheSize` reports an
        // empty cache right after clearing.
        val sizeStr = Util.formatSize(0.0)
        UserConfig.getInstance().setCacheSize(sizeStr)
    }

    /**
     * Returns the last stored string, which may differ from the live value `getCacheSize`
     * computes.
     */
    override fun getStoredCacheSize(): String {
        return UserConfig.getInstance().getCacheSize()
    }

    override fun initAfterPermissions(context: Context) {
        Logger.info(TAG, ">>123===MeshowApp init 0")
        if (initialized) {
            return
        }
        val userConfig = UserConfig.getInstance()
        // The flag is set before any init step, so a step that throws still blocks a second
        // attempt.
        initialized = true
        Logger.info(TAG, ">>123===MeshowApp init 1")
        AppInit.initAfterPermissions(context, 1)
        initSdk()
        startStatistics(context)

        Logger.info(TAG, ">>123====init 3")
        // Runs off the calling thread, so the work in `initInBackground` may still be in progress
        // when this method returns.
        AsyncTasks.runInBackground {
            initInBackground(context)
        }
        ServerSettings.resetSession()

        Logger.info(TAG, ">>123====MeshowApp init 2")
    }

    private fun initInBackground(context: Context) {
        val cacheDir = File(Global.CACHE_PATH, "http")
        try {
            // 128 * 1024 * 1024 = 134,217,728 bytes (128 MiB) of HTTP response cache; if
            // installing fails, the error is only printed and startup goes on without the cache.
            HttpResponseCache.install(cacheDir, 128 * 1024 * 1024L)
        } catch (e: IOException) {
            e.printStackTrace()
        }

        val versionCode = Util.getVersionCode()
        val userConfig = AppSetting.getInstance()
        // A stored version code that differs from the running build clears the updated flag; the
        // new code is not written back here.
        if (userConfig.getVersionCode() != versionCode) {
            userConfig.setUpdated(false)
        }
        val apkSource = BaseUtils.parseApkSource()
        val source = AppSetting.getInstance().getApkSource()
        // A missing stored APK source, or one that differs from the parsed one, also clears the
        // updated flag.
        if (null == source || source != apkSource) {
            userConfig.setUpdated(false)
        }
        onPrepare()
        PushSetting.init(context)
        AudioFocusManager.getInstance().init(context);
        HomeKeyListener.getInstance().init(context)
        // `register` follows `init` on the same listener instance, so it runs on an initialized
        // listener.
        HomeKeyListener.getInstance().register()

        val stModelDownloadManager = STModelDownloadManager.getInstance()
        // Drops any download callbacks registered before this point.
        stModelDownloadManager.clearCallback()

        // The returned instance is not kept; the call only makes sure the singleton exists.
        DownloadAndZipManager.getInstance()

        Util.loadGiftConfig()
        PushConfigStore.getInstance().requestPushConfigs()
    }

    private fun onPrepare()= Unit

    var appContext: Context? = null

    /**
     * Must run before the cache methods; it only stores the context.
     */
    override fun init(context: Context) {
        appContext = context
    }

    private fun initSdk() {
        RoomNavigator.warmUp()
    }

    /**
     * Usage statistics: events queue up, go to their database and are uploaded when the app goes
     * to the background (AppStatusBroadcastReceiver); on the debug server the upload goes to its
     * address.
     */
    private fun startStatistics(context: Context) {
        val app = context.applicationContext
        // Replaces the shared preferences holder with a new one backed by the private "statistics"
        // file.
        StatPreferences.instance = StatPreferences().apply {
            prefs = app.getSharedPreferences("statistics", Context.MODE_PRIVATE)
        }
        val stat = StatManager.getInstance()
        stat.context = app
        // The handler is bound to the main looper whatever thread this runs on.
        stat.handler = Handler(Looper.getMainLooper())
        stat.versionCode = Util.getVersionCode()
        // The database helper gets the same version code as the manager, plus the device id and
        // app id.
        stat.dbHelper = StatisticsDBHelper(app).apply {
            deviceId = CommonSetting.getInstance().deviceUId
            appId = ServerSettings.appId
            versionCode = stat.versionCode
        }
        if (CommonSetting.getInstance().isDebugServer) {
            stat.androidUploadUrl = CommonSetting.debugUrl(stat.androidUploadUrl)
        }
        // A fresh queue each time; the `initialized` guard keeps this from replacing a live queue
        // on a repeat call.
        stat.statQueue = ConcurrentLinkedQueue()
        stat.autoUpload = true
        // Enabled last, after every field above has been set.
        stat.enabled = true
    }
}
