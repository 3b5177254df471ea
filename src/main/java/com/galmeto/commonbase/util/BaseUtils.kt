/*
 * Gathers app-wide helpers around the single LibApplication instance: resource and string lookup,
 * package and channel info, relative-time and money formatting, intent building and navigation.
 * The debug switches show a confirm pop, write the chosen value into CommonSetting and then exit
 * the app, so a choice only takes effect after a restart. Login and share calls go through service
 * fields that ARouter injects when the object is first touched; with no provider those fields stay
 * null and the calls do nothing. logoutPop and LoginClickListener share UiFlags.enableAnalytics as
 * a gate, so the token-expired pop shows once until the user taps it.
 */
package com.galmeto.commonbase.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.TextUtils

import androidx.annotation.Keep

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.commonbase.R
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonbase.respnose.CommonSetting
import com.galmeto.commonbase.scheme.GalmetoLinkHelper
import com.galmeto.commonres.widget.pop.CustomConfirmPop
import com.galmeto.commonres.widget.pop.ThreeCustomConfirmPop
import com.galmeto.commonservice.login.service.LoginService
import com.galmeto.commonservice.share.ShareService
import com.galmeto.magic.Magic
import com.meituan.android.walle.ChannelInfo
import com.meituan.android.walle.WalleChannelReader

import com.hongjay.api.service.ApiClient
import app.util3.DebugLogger
import app.event.CustomEvent
import app.event.EventBusUtils
import app.res.AppUtils
import app.ui.UiFlags
import app.util2.PopupUtils
import app.util2.ToastUtils

import java.io.Serializable
import java.util.ArrayList

import kotlin.math.floor

@Keep
object BaseUtils {

    /**
     * Looks the name up among the string resources of the app's own package. The name must exist,
     * because an unknown name yields 0, which is not a usable string id for getString.
     */
    @JvmStatic
    fun getStringId(name: String): Int {
        return LibApplication.getInstance().getResources().getIdentifier(name, "string", LibApplication.getInstance().getPackageName())
    }

    /**
     * Both service fields start null and are filled by the inject call in init. Every use goes
     * through ?., so a missing provider turns login, logout and sharing into silent no-ops.
     */
    @Autowired(name = "/login/service/LoginService")
    @JvmField
    var mLoginService: LoginService? = null

    @Autowired(name = "/login/service/ShareService")
    @JvmField
    var mShareService: ShareService? = null

    /**
     * Runs once, when the object is first accessed, so injection is done before any method can
     * read the service fields.
     */
    init {
        ARouter.getInstance().inject(this)
    }

    /**
     * The label names the action that confirming will take, based on the current 0/1 log type.
     * Confirming flips the value, saves it and exits, since the switch needs a restart. Cancel
     * changes nothing.
     */
    @JvmStatic
    fun changeLog(context: Context) {
        PopupUtils.showConfirm(
            context,
            if (CommonSetting.getInstance().getLogType() == 0) "打开日志" else "关闭日志",
            object : CustomConfirmPop.ConfirmCallback {
                override fun onConfirm() {
                    CommonSetting.getInstance().setLogType(if (CommonSetting.getInstance().getLogType() == 0) 1 else 0)
                    ToastUtils.showBottomLongToast("切换监听功能需要重启app")
                    AppUtils.exitApp()
                }

                override fun onCancel() {

                }
            })
    }

    /**
     * Follows the same flip-save-exit pattern as changeLog, but for the open-room type.
     */
    @JvmStatic
    fun changeOpenRoom(context: Context) {
        PopupUtils.showConfirm(
            context,
            if (CommonSetting.getInstance().getOpenRoomType() == 0) "开启首页跳转" else "关闭首页跳转",
            object : CustomConfirmPop.ConfirmCallback {
                override fun onConfirm() {
                    CommonSetting.getInstance().setOpenRoomType(if (CommonSetting.getInstance().getOpenRoomType() == 0) 1 else 0)
                    ToastUtils.showBottomLongToast("切换需要重启app")
                    AppUtils.exitApp()
                }
                override fun onCancel() {

                }
            })
    }

    /**
     * Each callback of the three-button pop picks a server. onConfirm applies the test base URL
     * and server type 1, onThree the qa URL and type 2, and onCancel the release URL and type 0.
     * Each of these sets Magic.signKey before calling changeAndClose. onFour instead toggles the
     * HTTP scan flag, whose label reflects its current state, and exits without touching the
     * server.
     */
    @JvmStatic
    fun changeServer(context: Context) {
        PopupUtils.showThreeConfirmPop(context,
            "Change Server?",
            "release",
            "test",
            "qa",
            if (CommonSetting.getInstance().isHttpScan()) {
                "关闭监听"
            } else {
                "开启监听"
            },
            false, false,
            object : ThreeCustomConfirmPop.ThreeConfirmCallback {
                override fun onConfirm() {
                    ApiClient.getInstance().setBaseUrl(CommonSetting.debugUrl("http://api.test.app.example/"))
                    Magic.signKey = Magic.fallbackKey
                    CommonSetting.getInstance().setServerType(1)
                    changeAndClose(context)
                }

                override fun onThree() {
                    ApiClient.getInstance().setBaseUrl("http://api.qa.app.example/")
                    Magic.signKey = Magic.fallbackKey
                    CommonSetting.getInstance().setServerType(2)
                    changeAndClose(context)
                }

                override fun onFour() {
                    CommonSetting.getInstance().setHttpScan(!CommonSetting.getInstance().isHttpScan())
                    ToastUtils.showBottomLongToast("切换需要重启app")
                    AppUtils.exitApp()
                }

                override fun onCancel() {
                    ApiClient.getInstance().setBaseUrl("https://api.app.example/")
                    Magic.signKey = Magic.md5Key
                    CommonSetting.getInstance().setServerType(0)
                    changeAndClose(context)
                }
            })
    }

    /**
     * The reflected method is looked up as a public method and invoked with a null receiver, so it
     * must be static. Any lookup or call failure is printed and ignored, and the toast and exit
     * still happen.
     */
    private fun changeAndClose(context: Context) {
        // The room utility class is reached by reflection and also switches its server
        try {
            val clazz = Class.forName("e.w.t.j.k0.b")
            val method = clazz.getMethod("changeServer", Context::class.java)
            method.invoke(null, context)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        ToastUtils.showBottomLongToast("切换需要重启app")
        AppUtils.exitApp()
    }

    /**
     * Returns null for 0. Otherwise it describes the absolute gap between now and time, so a
     * future time reads like a past one, and hours are truncated to whole hours. Example: 30 hours
     * gives day 1 and keepTime 1.25, so the days string receives Math.ceil's Double text, 2.0. 5
     * hours gives the hours string with 5, and 2 hours gives the kk_play_right_ago string.
     */
    @JvmStatic
    fun getPlayTimeFormat(con: Context, time: Long): String? {
        if (time == 0L) {
            return null
        }
        val now = System.currentTimeMillis()
        var time = now - time
        if (time < 0) {
            time = 0 - time
        }

        var hours = (time / (1000 * 60 * 60)).toInt()

        val day = hours / 24
        var format: String? = null
        val keepTime = hours / 24f
        val sb = StringBuilder()
        if (day > 0) {
            format = con.getString(R.string.kk_play_days_ago, Math.ceil(keepTime.toDouble()).toString())
            sb.append(format)
        } else {
            if (hours < 3) {
                format = con.getString(R.string.kk_play_right_ago)
                sb.append(format)
            } else {
                format = con.getString(R.string.kk_play_hours_ago, hours.toString())
                sb.append(format)
            }
        }
        return sb.toString()
    }

    @JvmStatic
    fun getString(name: String): String {
        return getString(getStringId(name))
    }

    @JvmStatic
    fun getString(resId: Int): String {
        return LibApplication.getInstance().getString(resId)
    }

    @JvmStatic
    fun getString(resId: Int, vararg formatStrs: Any): String {
        return LibApplication.getInstance().getString(resId, *formatStrs)
    }

    /**
     * Posting sticky keeps event 8 available to subscribers that register only after the
     * navigation.
     */
    @JvmStatic
    fun gotoHome(context: Context) {
        ARouter.getInstance().build("/product/MainTabActivity")
            .navigation(context)
        EventBusUtils.postSticky(CustomEvent<Any>(8))
    }

    /**
     * -1 means not yet read. It stays -1 after a failed lookup, so the next call tries again.
     */
    private var mVerCode = -1

    @JvmStatic
    val verCode: Int
        get() {
            // A positive cached code is returned without querying PackageManager.
            if (mVerCode > 0) {
                return mVerCode
            }
            try {
                val context = LibApplication.getApp().getApplicationContext()
                val pn = context.getPackageName()
                val pi = context.getPackageManager().getPackageInfo(pn, 0)
                mVerCode = pi.versionCode
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return mVerCode
        }

    /**
     * Falls back to an empty string when the application context can't be reached.
     */
    @JvmStatic
    fun packageName(): String {
        try {
            val context = LibApplication.getApp().getApplicationContext()
            return context.getPackageName()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * The channel comes from the Walle channel block of the installed APK. Without one, the fixed
     * default 12002 is used, the same value parseApkSourceInfo falls back to.
     */
    @JvmStatic
    fun parseApkSource(): String {
        val channelInfo = WalleChannelReader.getChannelInfo(LibApplication.getApp())
        return if (channelInfo != null) channelInfo.channel else "12002"
    }

    @JvmStatic
    fun parseApkSourceInfo(): ChannelInfo {
        // The fallback carries channelname official, which matches the default in
        // parseApkSourceName.
        return WalleChannelReader.getChannelInfo(LibApplication.getApp()) ?: ChannelInfo("12002", mapOf("channelname" to "official"))
    }

    /**
     * A null or empty channelname extra becomes official, so the result is never empty.
     */
    @JvmStatic
    fun parseApkSourceName(): String? {
        var channelName = WalleChannelReader.get(LibApplication.getApp(), "channelname")
        DebugLogger.log("channelInfo value = $channelName")
        if (TextUtils.isEmpty(channelName)) {
            channelName = "official"
        }
        return channelName
    }

    /**
     * A missing preference counts as true. This method never clears it, so every call posts event
     * 24 until other code stores false.
     */
    @JvmStatic
    fun sendInviteNotice() {
        if (CommonSetting.getInstance().getKkSp().getBoolean("is_first_invite", true)) {
            EventBusUtils.postEvent(CustomEvent<Any>(24))
        }
    }


    /**
     * Amounts of 10,000 and above get one decimal, cut down rather than rounded, plus a unit: 亿
     * from 100,000,000, 千万 from 10,000,000 and 万 from 10,000. Example: 123,456,789 gives
     * floor(12.3456789) / 10 = 1.2 with 亿, and 25,000,000 gives 2.5 with 千万. 9,999 stays whole, as
     * 9999.
     */
    fun getContributionStr(money: Long, moneyDp: Float, unitDp: Float): SpannableStringBuilder {
        var count = money.toDouble()
        var unit: String
        var isFormat = false
        if (count / 1_0000_0000 >= 1) {
            isFormat = true
            count = floor(money * 10.0 / 1_0000_0000) / 10
            unit = "亿"

        } else if (count / 1000_0000 >= 1) {
            isFormat = true
            count = floor(money * 10.0 / 1000_0000) / 10
            unit = "千万"
        } else if (count / 1_0000 >= 1) {
            isFormat = true
            count = floor(money * 10.0 / 1_0000) / 10
            unit = "万"
        } else {
            unit = ""
        }
        // A formatted amount gets two spans: a bold number at moneyDp and the unit at unitDp.
        // Smaller amounts are one bold span, written through toInt so the .0 is dropped.
        return if (isFormat) {
            SpanUtils()
                .append(count.toString())
                .setFontSize(AppUtils.dp2px(moneyDp))
                .setBold()
                .append(unit)
                .setFontSize(AppUtils.dp2px(unitDp))
                .create()
        } else {
            SpanUtils()
                .append(count.toInt().toString())
                .setFontSize(AppUtils.dp2px(moneyDp))
                .setBold()
                .create()
        }

    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun getDrawable(id: Int): Drawable {
        return LibApplication.getInstance().resources.getDrawable(id)
    }

    /**
     * The Intent is explicit only when both context and clz are given; otherwise it is empty and
     * the caller must set its target.
     */
    fun getIntentByMapOrBundle(context: Context? = null,
                               clz: Class<out Activity>? = null,
                               map: Map<String, *>? = null,
                               bundle: Bundle? = null
    ): Intent {
        val intent = if (context == null || clz == null) Intent() else Intent(context, clz)
        if (map != null) {
            for ((key, value) in map) {
                // Branches are tried top to bottom and the first match wins. String comes before
                // CharSequence, and Parcelable before Serializable, so a value that is both is
                // stored as Parcelable. A null value matches no type and reaches the else branch,
                // which throws.
                when (value) {
                    is Boolean -> intent.putExtra(key, value)
                    is BooleanArray -> intent.putExtra(key, value)
                    is Byte -> intent.putExtra(key, value)
                    is ByteArray -> intent.putExtra(key, value)
                    is Char -> intent.putExtra(key, value)
                    is CharArray -> intent.putExtra(key, value)
                    is Short -> intent.putExtra(key, value)
                    is ShortArray -> intent.putExtra(key, value)
                    is Int -> intent.putExtra(key, value)
                    is IntArray -> intent.putExtra(key, value)
                    is Long -> intent.putExtra(key, value)
                    is LongArray -> intent.putExtra(key, value)
                    is Float -> intent.putExtra(key, value)
                    is FloatArray -> intent.putExtra(key, value)
                    is Double -> intent.putExtra(key, value)
                    is DoubleArray -> intent.putExtra(key, value)
                    is String -> intent.putExtra(key, value)
                    is CharSequence -> intent.putExtra(key, value)
                    is Parcelable -> intent.putExtra(key, value)
                    is Serializable -> intent.putExtra(key, value)
                    is Bundle -> intent.putExtra(key, value)
                    is Intent -> intent.putExtra(key, value)
                    is ArrayList<*> -> {
                        when (value.firstOrNull()) {
                            is String -> intent.putExtra(key, value as ArrayList<String>)
                            is Parcelable -> intent.putExtra(key, value as ArrayList<Parcelable>)
                            is Int -> intent.putExtra(key, value as ArrayList<Int>)
                            is CharSequence -> intent.putExtra(key, value as ArrayList<CharSequence>)
                            else -> {
                                throw RuntimeException("不支持此类型 $value")
                            }
                        }
                    }
                    is Array<*> -> {
                        when {
                            value.isArrayOf<String>() -> intent.putExtra(key, value as Array<String>)
                            value.isArrayOf<Parcelable>() -> intent.putExtra(key, value as Array<Parcelable>)
                            value.isArrayOf<CharSequence>() -> intent.putExtra(key, value as Array<CharSequence>)
                            else -> {
                                throw RuntimeException("不支持此类型 $value")
                            }
                        }
                    }
                    else -> {
                        throw RuntimeException("不支持此类型 $value")
                    }
                }
            }
        }
        // Bundle extras are added after the map, so a key present in both ends up with the
        // bundle's value.
        bundle?.apply { intent.putExtras(this) }
        return intent
    }

    fun goRoom(context: Context, actorId: Int, roomSource: Int, screenType: Int) {
        GalmetoLinkHelper.with(context)
            .setUri(Uri.parse(AppUtils.buildRoomRouteUrl(actorId, roomSource, screenType)))
            .navigation()
    }

    fun login() {
        mLoginService?.login()
    }
    fun loginClear(){
        mLoginService?.clear()
    }
    fun logout() {
        mLoginService?.logout()
    }

    /**
     * Does nothing when there is no current activity. Otherwise it drops the stored token, and
     * only while UiFlags.enableAnalytics is true, it clears that flag and shows the token-out pop.
     * Repeat calls add no further pops until LoginClickListener turns the flag back on.
     */
    fun logoutPop() {
        val activity = LibApplication.getApp().getCurrentActivity() ?: return
        UiFlags.showDebugPanel = true
        CommonSetting.getInstance().getUserInfo()?.token = null
        if (UiFlags.enableAnalytics) {
            UiFlags.enableAnalytics = false
            PopupUtils.showIKnownPopOptions(
                activity,
                activity.getString(R.string.error_token_out_title),
                activity.getString(R.string.error_token_out_content),
                LoginClickListener(),
                false,
                false
            )
        }
    }


    fun shareLink(shareType: Int, shareUrl: String, shareTitle: String, shareContent: String?, shareImageBmp: Bitmap?) {
        mShareService?.shareWebLink(shareType, shareUrl, shareTitle, shareContent, shareImageBmp)
    }

    /**
     * The pop's choices are handled by an InviteShareCallback bound to this context, which
     * forwards them to shareLink.
     */
    fun shareUtil(context: Context, type: Int) {
        PopupUtils.showInviteSharePop(context, type, InviteShareCallback(context))
    }
}
