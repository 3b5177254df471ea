/*
 * Maps a server error code and message to the text the caller should show, and can also trigger a
 * reaction: a toast, a popup, logout, ban handling, a section notice or an app-config fetch.
 * Registered ConfigSource objects sit in one shared SparseArray, and getHttpErrorStrResId scans
 * them in key order; the first that returns an item for the code decides the reaction. If none
 * matches, FeatureIds chooses between returning the message, toasting it or showing an error
 * popup. Companion booleans and UiFlags fields act as guards so each kind of popup is open only
 * once, and the popups' own callbacks reset them. Config level 6 fetches the app config, and
 * UpdateResultCallback then shows an update dialog.
 */
package com.galmeto.commonbase.api.error

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import androidx.annotation.Keep
import app.event.CustomEvent
import app.event.EventBusUtils
import app.config.ConfigSource
import app.config.FeatureIds
import app.ui.DebounceClickListener
import app.ui.UiFlags
import app.util2.PopupUtils
import app.util2.ToastUtils
import app.util2.ResultCallback
import app.res.AppUtils
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.lxj.xpopup.XPopup
import com.galmeto.commonbase.R
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonbase.respnose.CommonSetting
import com.galmeto.commonbase.util.BaseUtils
import com.galmeto.commonbase.widget.pop.UpdatePop
import com.galmeto.commonservice.login.service.LoginService
import com.galmeto.commonservice.product.bean.GetAppConfigResponse
import com.galmeto.commonservice.product.service.ProductProviderService
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import kotlin.jvm.JvmField

/**
 * Instances come only from getInstance, because the constructor is private.
 */
@Keep class ErrorCodeManager private constructor() {
    companion object {

        @Volatile
        private var instance: ErrorCodeManager? = null

        @JvmStatic
        fun getInstance(): ErrorCodeManager {
            // Double-checked locking: @Volatile on instance lets this unlocked read see a fully
            // built object, and the second check stops two threads from both creating one.
            if (instance == null) {
                synchronized(ErrorCodeManager::class.java) {
                    if (instance == null) {
                        instance = ErrorCodeManager()
                    }
                }
            }

            return instance!!
        }

        /**
         * Shared by all callers; registErrorCode assigns the keys in ascending order.
         */
        @JvmStatic
        var errorCodeArray: SparseArray<ConfigSource> = SparseArray()
        /**
         * Guard for the level-9 dialog: it is cleared when the dialog opens and set again by its
         * button.
         */
        private var needDialog = true
        /**
         * Shared by level 2 and the fallback path, so only one error popup of either kind is open
         * at a time.
         */
        private var needError = true

        /**
         * Cleared when the update dialog opens; set again by its agree button or when it is
         * dismissed.
         */
        private var needUpdatePop = true

        /**
         * Sets enableCrashReport back after level 10 cleared it, posts event 42 and opens the
         * section list with sectAllType 1, using the application object as the navigation context.
         */
        class SectAllClickListener : DebounceClickListener() {
            override fun onSafeClick(v: View) {
                UiFlags.enableCrashReport = true
                EventBusUtils.postEvent(CustomEvent<Any>(42))
                ARouter.getInstance().build("/sect/SectAllActivity").withInt("sectAllType", 1).navigation(LibApplication.getInstance())
            }
        }
    }

    /**
     * Filled by ARouter.inject in init; it stays null if no provider is registered under this
     * path.
     */
    @Autowired(name = "/login/service/LoginService")

    @JvmField
    var mLoginService: LoginService? = null

    @Autowired(name = "/product/service/ProductService")

    @JvmField
    var mProductService: ProductProviderService? = null

    init {
        // Injection runs in the constructor so both services are set before any error is handled.
        ARouter.getInstance().inject(this)
    }

    /**
     * A null msg returns a fixed string at once. With no current activity, msg is returned without
     * scanning configs or showing any UI.
     */
    fun getHttpErrorStrResId(errorCode: Long, msg: String?): String {
        val context: Context? = LibApplication.getInstance().currentActivity
        if (msg == null) return "网络错误"
        if (context == null) return msg
        // 优先用 配置返回的错误码的数据
        for (i in 0 until errorCodeArray.size()) {
            // valueAt walks ascending keys, which is registration order, so an earlier registered
            // source wins.
            val errorConfig = errorCodeArray.valueAt(i)
            val configItem = errorConfig.getConfig(errorCode) ?: continue
            // Levels 1, 5, 6, 7 and 10, and any unlisted level, fall through to return the label.
            // Levels 2, 8 and 9 return msg.
            when (configItem.level) {
                1 -> ToastUtils.showBottomShortToast(configItem.label)
                2 -> {
                    if (needError) {
                        needError = false
                        PopupUtils.showErrorPop(context, errorCode, msg) { needError = true }
                    }
                    // msg is returned even when the popup was suppressed because one was already
                    // open.
                    return msg
                }
                5 -> BaseUtils.logoutPop()
                // The result arrives later in UpdateResultCallback, which keeps the activity
                // current at this moment.
                6 -> mProductService!!.fetchAppConfig(UpdateResultCallback(context))
                7 -> {
                    UiFlags.showDebugPanel = true
                    // enableAnalytics guards the ban popup. Its button sets the flag again, then
                    // logs out and starts login.
                    if (UiFlags.enableAnalytics) {
                        UiFlags.enableAnalytics = false
                        // 封号
                        PopupUtils.showIKnownPopOptions(context, context.getString(R.string.remind), context.getString(R.string.ban_account), object : DebounceClickListener() {
                            override fun onSafeClick(v: View) {
                                UiFlags.enableAnalytics = true
                                mLoginService?.logout()
                                mLoginService?.login()
                            }
                        }, false, false)
                    }

                }
                8 -> {
                    ToastUtils.showBottomShortToast(msg)
                    return msg
                }
                9 -> {
                    if (needDialog) {
                        needDialog = false
                        PopupUtils.showIKnownPopOptions(context, context.getString(R.string.remind), msg, {
                            needDialog = true
                        }, false, false)
                    }
                    return msg
                }

                10 -> {
                    if (UiFlags.enableCrashReport) {
                        UiFlags.enableCrashReport = false
                        PopupUtils.showIKnownPopOptions(context, "门派提醒", msg, SectAllClickListener(), false, false)
                    }
                }
            }
            // The first matching config ends the scan. With {1:A, 2:B} and both knowing the code,
            // A decides and B is never asked.
            return configItem.label
        }
        // 其次判断 特性
        if (FeatureIds.INSTANCE.isEnabled(errorCode)) {
            return msg
        } else if (FeatureIds.INSTANCE.isBlocked(errorCode)) {
            ToastUtils.showBottomShortToast(msg)
            return msg
        } else {
            // A code of 0 never opens a popup; only msg is returned.
            if (needError && errorCode != 0L) {
                needError = false
                PopupUtils.showErrorPop(context, errorCode, msg) { needError = true }
            }
            return msg
        }
    }

    // 注册 存入配置信息
    fun registErrorCode(iErrorCode: ConfigSource) {
        // The new key is the last key plus one, so keys stay ascending and append stays at the
        // end. With keys 1,2,3 the next is 4; an empty array starts at 1.
        val key = if (errorCodeArray.size() == 0) 1 else errorCodeArray.keyAt(errorCodeArray.size() - 1) + 1
        errorCodeArray.append(key, iErrorCode)
    }

    fun unRegistErrorCode(iErrorCode: ConfigSource) {
        // SparseArray.indexOfValue compares with ==, so only this same instance is found, and only
        // its first entry is removed if it was registered twice.
        val index = errorCodeArray.indexOfValue(iErrorCode)
        if (index >= 0) errorCodeArray.removeAt(index)
    }

    /**
     * The stored context builds the XPopup, while the popup content and listeners use the activity
     * that is current when the result arrives.
     */
    class UpdateResultCallback(private val context: Context) : ResultCallback<GetAppConfigResponse> {
        /**
         * 请求结果
         *
         * @param response 回调传递参数
         */
        override fun onResult(response: GetAppConfigResponse) {
            val checkResult = response.data.latestVersionInfo.checkResult
            val versionName = response.data.latestVersionInfo.versionName
            val activity = LibApplication.getSyncInstance().currentActivity ?: return

            // checkResult 0 or 1 shows nothing. 3 always prompts. 2 prompts only if versionName
            // differs from the stored "update_version"; if they are equal, nothing is shown.
            if (checkResult == 1 || checkResult == 0) {

            } else {
                val lastVersionName = CommonSetting.getInstance().getKkSp().getString("update_version", "")
                if ((checkResult == 2 && lastVersionName != versionName) || checkResult == 3) {
                    //版本更新
                    val updatePop = UpdatePop(activity, response.data.latestVersionInfo)
                    updatePop.setOnAgreeListener(UpdateAgreeListener(response, activity, checkResult))
                    updatePop.setOnDismissListener { view -> handleUpdateDismiss(checkResult, versionName, view) }
                    // Stops repeated level-6 errors from stacking update dialogs.
                    if(needUpdatePop) {
                        needUpdatePop = false
                        // Touching outside and the back key cannot close it, so only the pop's own
                        // controls end it.
                        XPopup.Builder(context).dismissOnTouchOutside(false).dismissOnBackPressed(false).asCustom(updatePop).show()
                    }
                }
            }
        }

        /**
         * 请求失败
         *
         * @param errCode    错误码
         * @param msg        错误信息
         * @param throwable  抛出的异常
         * @param canToastMsg 可展示的Toast文字信息
         */
        override fun onError(errCode: Long, msg: String, throwable: Throwable, canToastMsg: String) {

        }


        @NBSInstrumented
        private class UpdateAgreeListener(private val response: GetAppConfigResponse, private val activity: Activity,
                                          private val checkResult: Int) : View.OnClickListener {
            override fun onClick(v: View?) {
                NBSActionInstrumentation.onClickEventEnter(v, this)
                needUpdatePop = true
                // An empty downloadUrl starts no view intent.
                if (!TextUtils.isEmpty(response.data.latestVersionInfo.downloadUrl)) {
                    //打开下载地址
                    val uri = Uri.parse(response.data.latestVersionInfo.downloadUrl)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    activity.startActivity(intent)
                }
                // For checkResult 3 the app exits after handing off the download link.
                if (checkResult == 3) {
                    //强制更新，退出应用
                    AppUtils.exitApp()
                }
                NBSActionInstrumentation.onClickEventExit()
            }

        }

        companion object {

            /**
             * Dismissal sets the guard again. For checkResult 2 it stores versionName so the same
             * version is not offered again, and for 3 it exits the app.
             */
            private fun handleUpdateDismiss(checkResult: Int, versionName: String, view: View) {
                needUpdatePop = true
                when (checkResult) {
                    2 -> {
                        //记录已提示过的版本
                        CommonSetting.getInstance().getKkSp().putString("update_version", versionName)
                    }
                    3 -> AppUtils.exitApp()
                }
            }
        }

    }
}
