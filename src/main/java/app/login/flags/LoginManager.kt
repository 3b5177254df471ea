/*
 * Runs the app's sign-in flows: phone or one-key login, logout, a check of whether a phone is
 * already bound, and WeChat authorization that ends in either a login or an account bind. In the
 * WeChat path, authorizeWechat leads to WechatAuthListener, which takes the access token and asks
 * for the user info. WechatUserInfoListener then parses that info and calls loginWithWechat or
 * bindWechatAccount. When the WeChat login fails with 10100111, the WeChat identity is stored in
 * CommonSetting and the portrait is downloaded and re-uploaded before phone login opens, and
 * login() and checkPhoneHasBind later attach those stored fields to their requests. Shared state
 * lives in the CommonSetting singleton: the in-memory userInfo, its JSON cached under "user_info",
 * and the WeChat session fields.
 */
package app.login.flags

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.ArrayMap
import android.view.View
import cn.jiguang.share.android.api.AuthListener
import cn.jiguang.share.android.api.JShareInterface
import cn.jiguang.share.android.api.Platform
import cn.jiguang.share.android.model.AccessTokenInfo
import cn.jiguang.share.android.model.BaseResponseInfo
import cn.jiguang.share.android.utils.Logger
import cn.jiguang.share.wechat.Wechat
import cn.jiguang.verifysdk.api.JVerificationInterface
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonbase.respnose.CommonSetting
import com.galmeto.commonbase.respnose.UserInfo
import com.galmeto.commonbase.upload.UploadOption
import com.galmeto.commonservice.base.bean.BaseResponse
import com.galmeto.module_login.R
import com.galmeto.module_login.api.response.LoginResponse
import com.galmeto.module_login.api.response.MobileHasBindResponse
import com.galmeto.module_login.api.service.LoginService
import com.galmeto.module_login.ui.applogin.InputPhoneNumberActivity
import com.galmeto.module_login.ui.pop.PhoneBindPop
import com.galmeto.push.NotificationUtil
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation
import app.event.CustomEvent
import app.event.EventBusUtils
import app.login.verify.OneKeyLoginHelper
import app.upload.UploadListener
import app.upload.UploadManager
import app.util2.DeviceUtils
import app.util2.ResultCallback
import app.util2.RouterUtils
import app.util2.ToastUtils
import app.util3.DebugLogger
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Used as a single shared instance through getInstance; the nested callback classes get it passed
 * in as loginManager instead of calling getInstance themselves.
 */
class LoginManager {

    /**
     * Built once from the application's API client when the instance is created, so every request
     * below goes through this one service object.
     */
    private val loginService =
        LoginService(LibApplication.getInstance().getApiServiceManager().getClient())

    companion object {
        // The holder object is initialized on first access, so the manager is created lazily and
        // only once.
        fun getInstance() = SingletonHolder.manager
    }

    private object SingletonHolder {
        val manager =
            LoginManager()
    }

    /**
     * Empties both copies that a successful login writes: the JSON cached under "user_info" and
     * the in-memory userInfo.
     */
    fun clearUserInfo() {
        CommonSetting.getInstance().kkSp.putString("user_info", "")
        CommonSetting.getInstance().userInfo = null
    }

    /**
     * Acts only when a unionId is stored, and clears all five WeChat fields that login() and
     * checkPhoneHasBind read; afterwards those requests carry no openPlatform or unionId entries.
     */
    fun clearWechatSession() {
        if (!TextUtils.isEmpty(CommonSetting.getInstance().unionId)) {
            CommonSetting.getInstance().unionId = ""
            CommonSetting.getInstance().uuId = ""
            CommonSetting.getInstance().sessionId = ""
            CommonSetting.getInstance().wechatPortraitUrl = ""
            CommonSetting.getInstance().wechatNickName = ""
        }
    }

    /**
     * If logged in, clientId is cleared and a request with an empty parameter map is sent. Event 2
     * is posted and user info is cleared only when that request succeeds; on failure only a toast
     * is shown and the user stays stored. If not logged in, the same event and clearing happen
     * locally with no request.
     */
    fun logout() {
        if (CommonSetting.getInstance().isLogin) {
            CommonSetting.getInstance().clientId = ""
            val logoutParams: MutableMap<String, Any> = ArrayMap()
            loginService.checkVerifyCode(logoutParams, null, object :
                ResultCallback<BaseResponse> {
                override fun onResult(t: BaseResponse) {
                    EventBusUtils.post(
                        CustomEvent<Any>(
                            2
                        )
                    )
                    clearUserInfo()
                }

                override fun onError(errorCode: Long, msg: String?, e: Throwable?, s: String?) {
                    ToastUtils.showBottomShortToast(msg)
                }
            })
        } else {
            EventBusUtils.post(
                CustomEvent<Any>(
                    2
                )
            )
            clearUserInfo()
        }
    }

    /**
     * Returns at once when isLogin is already true. An empty jiGuangToken selects the loginToken
     * branch; a non-empty one sends jiGuangToken with phoneNum instead, which is how
     * PhoneBindCallback calls it with loginToken "".
     */
    fun login(loginToken: String, jiGuangToken: String, phoneNum: String) {
        if (CommonSetting.getInstance().isLogin) {
            Logger.i("LoginManager", "isLogining true")
            return
        }
        // Set before the request map is built, so the status is already on while the request is in
        // flight.
        CommonSetting.setLoginingStatus(true)
        val loginParams: MutableMap<String, Any> = ArrayMap<String, Any>()
        //true. 一键登录 else 手机号登录
        if (jiGuangToken.isEmpty()) {
            loginParams["loginToken"] = loginToken
        } else {
            loginParams["jiGuangToken"] = jiGuangToken
            loginParams["phoneNum"] = phoneNum
        }
        // The device id is sent with every login request, whichever branch was chosen above.
        val deviceUid = DeviceUtils.getDeviceUid(LibApplication.getAppContext())
        loginParams["deviceUId"] = deviceUid
        // A stored unionId means an earlier WeChat login ended in error 10100111, so the WeChat
        // identity and session are sent along with this phone login.
        if (!TextUtils.isEmpty(CommonSetting.getInstance().unionId)) {
            loginParams["openPlatform"] = 20
            loginParams["unionId"] = CommonSetting.getInstance().unionId
            loginParams["uuId"] = CommonSetting.getInstance().uuId
            loginParams["sessionId"] = CommonSetting.getInstance().sessionId
            // Portrait and nickname are sent only as a pair. If the upload failed and
            // saveWechatProfile stored "" as the portrait URL, neither field is added.
            if (!TextUtils.isEmpty(CommonSetting.getInstance().wechatPortraitUrl)
                && !TextUtils.isEmpty(CommonSetting.getInstance().wechatNickName)) {
                if (CommonSetting.getInstance().wechatPortraitUrl.startsWith("http:")) {
                    loginParams["portrait"] =
                        Uri.parse(CommonSetting.getInstance().wechatPortraitUrl).path as String
                } else if (CommonSetting.getInstance().wechatPortraitUrl.startsWith("https:")) {
                    loginParams["portrait"] =
                        Uri.parse(CommonSetting.getInstance().wechatPortraitUrl).path as String
                } else {
                    loginParams["portrait"] = CommonSetting.getInstance().wechatPortraitUrl
                }
                loginParams["nickname"] = CommonSetting.getInstance().wechatNickName
            }
        }
        loginService.loginByPhoneNoLoading(loginParams, object : ResultCallback<LoginResponse> {
            override fun onResult(t: LoginResponse) {
                // The token is copied into userInfo before it is serialized, so the cached JSON
                // carries it too.
                val userInfo = t.data.userInfo
                userInfo.token = t.data.token
                // Clearing the stored WeChat fields here keeps a later login from attaching this
                // identity again.
                clearWechatSession()
                // The cached JSON and the in-memory userInfo are written together, which mirrors
                // what clearUserInfo empties.
                CommonSetting.getInstance().kkSp.putString("user_info",
                    NBSGsonInstrumentation.toJson(Gson(), userInfo, UserInfo::class.java))
                CommonSetting.getInstance().userInfo = userInfo
                EventBusUtils.postEvent(
                    CustomEvent(userInfo, 1)
                )
                //跳转首页
                RouterUtils.navigateTo("/live/MainAct")
                //检查绑定新的个推devicesToken
                NotificationUtil.getSingleton().checkClientId(t.data.gtClientId, false)
                // 延迟2秒广播
                Handler(Looper.getMainLooper()).postDelayed({
                    // Event 27 is posted on the main looper 2000 ms after success, once navigation
                    // and the client id check have already been started.
                    EventBusUtils.post(
                        CustomEvent<Any>(
                            27
                        )
                    )
                }, 2000)
            }

            override fun onError(errorCode: Long, msg: String?, e: Throwable?, s: String?) {
                // Only the cached JSON is blanked; the in-memory userInfo is left as it was.
                CommonSetting.getInstance().kkSp.putString("user_info", "")
                ToastUtils.showBottomShortToast(msg)
            }
        })
    }

    /**
     * Handles the bind-check result. Type "0" fetches a one-key token and logs in at once. Any
     * other type first shows PhoneBindPop with the returned nickname and type, and the login runs
     * only after the user agrees.
     */
    class PhoneBindCallback(
        private val context: Context,
        private val loginManager: LoginManager,
    ) :
        ResultCallback<MobileHasBindResponse> {
        override fun onResult(it: MobileHasBindResponse) {
            val phoneNum = it.data.phoneNum
            val type = it.data.type
            if (it.data.type == "0") {
                //1.未绑定任何微信 和 手机号 走一键登录
                OneKeyLoginHelper.fetchToken(context) {
                    loginManager.login("", it, phoneNum)
                    // The finish happens right after login is started, before its asynchronous
                    // result arrives, and only when the current activity is the phone input
                    // screen.
                    if (LibApplication.getInstance()
                            .getCurrentActivity() is InputPhoneNumberActivity
                    ) {
                        LibApplication.getInstance().getCurrentActivity().finish()
                    }
                }
            } else {
                //2.绑定了手机号 - 》 通知服务器验证
                val pop: PhoneBindPop =
                    PhoneBindPop(LibApplication.getInstance().getCurrentActivity(),
                        it.data.nickname,
                        it.data.type
                    )
                pop.setOnAgreeListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        OneKeyLoginHelper.fetchToken(context) {
                            // For type "1" the stored WeChat session is cleared first, so login
                            // sends no unionId fields; any other type keeps them.
                            if ("1" == type) {
                                //清除微信缓存
                                loginManager.clearWechatSession()
                            }
                            loginManager.login("", it, phoneNum)
                            if (LibApplication.getInstance()
                                    .getCurrentActivity() is InputPhoneNumberActivity
                            ) {
                                LibApplication.getInstance().getCurrentActivity().finish()
                            }
                        }
                    }
                })
                pop.setOnDismissListener {
                }
                // Touching outside and pressing back are both disabled, so the popup closes only
                // through its own controls.
                XPopup.Builder(LibApplication.getInstance().currentActivity)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .asCustom(pop)
                    .show()
            }
        }

        /**
         * Errors from the bind check are shown to the user as a toast.
         */
        override fun onError(
            errorCode: Long,
            msg: String?,
            e: Throwable?,
            json: String?,
        ) {
            ToastUtils.showBottomShortToast(msg)
        }
    }

    /**
     * Sends the loginToken, plus the same WeChat identity block as login() when a unionId is
     * stored. PhoneBindCallback keeps the context so it can fetch a one-key token later.
     */
    fun checkPhoneHasBind(context: Context, loginToken: String) {
        val bindParams: MutableMap<String, Any> = ArrayMap()
        bindParams["loginToken"] = loginToken
        if (!TextUtils.isEmpty(CommonSetting.getInstance().unionId)) {
            bindParams["openPlatform"] = 20
            bindParams["unionId"] = CommonSetting.getInstance().unionId
            bindParams["uuId"] = CommonSetting.getInstance().uuId
            bindParams["sessionId"] = CommonSetting.getInstance().sessionId
        }
        loginService.checkMobileHasBindNoLoading(bindParams, PhoneBindCallback(context, this))
    }

    fun removeWechatAuthorize() {
        // The outcome of the removal is only logged by WechatLogListener; nothing else depends on
        // it.
        JShareInterface.removeAuthorize(Wechat.Name, WechatLogListener())
    }

    /**
     * Logs completion and errors; a cancel is ignored.
     */
    class WechatLogListener : AuthListener {
        override fun onCancel(platform: Platform, action: Int) {

        }

        override fun onComplete(platform: Platform, action: Int, data: BaseResponseInfo) {
            Logger.dd("wechat", "onComplete:$platform,action:$action,data:$data")
        }

        override fun onError(platform: Platform, action: Int, errCode: Int, error: Throwable) {
            Logger.dd("wechat", "onError:$platform,action:$action,error:$error")
        }
    }

    /**
     * If either the portrait or the nickname is empty, phone login opens at once with nothing
     * stored. Otherwise a loading dialog is shown and download, upload and saving run in order,
     * with saveWechatProfile opening phone login at the end.
     */
    fun startUploadPortraitAndBind(context: Context?, portrait: String?, nickname: String?) {

        DebugLogger.log("startUploadPortraitAndBind context = $context , portrait = $portrait, nickname = $nickname")

        if (TextUtils.isEmpty(portrait) || TextUtils.isEmpty(nickname)) {
            RouterUtils.openPhoneLogin(2)
            return
        }
        InputPhoneNumberActivity.showLoadingDialog(LibApplication.getInstance().currentActivity)
        UploadManager.getInstance().let {
            // The download step emits exactly one path, "" when it fails, and then completes, so
            // flatMap starts exactly one upload.
            Observable.create<String> {
                downloadPortrait(portrait, context, it)
            }.flatMap {
                uploadPortrait(it)
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe {
                saveWechatProfile(nickname, it)
            }
        }
    }

    /**
     * Stores the uploaded URL and nickname in the fields login() reads, then opens phone login
     * with 2. If the download or upload failed, the URL stored here is "".
     */
    private fun saveWechatProfile(nickname: String?, portraitUploadUrl: String?) {
        DebugLogger.log("JLoginViewManager wxGetUserInfo subscribe  portraitUploadUrl = $portraitUploadUrl")

        CommonSetting.getInstance().wechatPortraitUrl = portraitUploadUrl
        CommonSetting.getInstance().wechatNickName = nickname
        RouterUtils.openPhoneLogin(2)
    }

    /**
     * Wraps the callback-based upload in an Observable so it can take part in the flatMap chain.
     */
    private fun uploadPortrait(filePath: String): ObservableSource<String> {
        DebugLogger.log("JLoginViewManager wxGetUserInfo flatmap filePath = $filePath")
        return Observable.create {
            uploadPortraitFile(filePath, it)
        }
    }

    /**
     * An empty path, from a failed download, emits "" at once without uploading. Otherwise exactly
     * one of the success or failure callbacks emits a value and completes; progress callbacks are
     * only logged.
     */
    private fun uploadPortraitFile(filePath: String?, it: ObservableEmitter<String>) {
        if (TextUtils.isEmpty(filePath)) {
            it.onNext("")
            it.onComplete()
        } else {
            UploadManager.getInstance().startUpload(
                UploadOption(
                    0,
                    2,
                    ".jpg",
                    filePath,
                    object : UploadListener {
                        override fun onUploadSuccess(response: JSONObject?) {
                            DebugLogger.log("JLoginViewManager wxGetUserInfo UploadStat onSuccess response  = $response")

                            if (response != null) {
                                // optString returns "" when the response has no "url" key, so a
                                // response with no URL is treated like a failure.
                                it.onNext(response.optString("url"))
                            } else it.onNext("")
                            it.onComplete()
                        }

                        override fun onProgress(
                            position: Long,
                            length: Long,
                            response: JSONObject?,
                        ) {
                            DebugLogger.log("JLoginViewManager wxGetUserInfo UploadStat onProgress position  = $position length = $length response = $response")
                        }

                        override fun onUploadFailed(
                            error: Throwable?,
                            response: JSONObject?,
                        ) {
                            DebugLogger.log("JLoginViewManager wxGetUserInfo UploadStat onFailure response  = $response error = $error")
                            it.onNext("")
                            it.onComplete()
                        }
                    }
                )
            )
        }
    }

    /**
     * Glide's get() blocks until the file is ready, which is why this runs inside the
     * io-subscribed Observable. Any exception, or a null context, emits "" instead of a path.
     */
    private fun downloadPortrait(portrait: String?, context: Context?, it: ObservableEmitter<String>) {
        DebugLogger.log("JLoginViewManager wxGetUserInfo portrait = $portrait")
        if (context != null) {
            DebugLogger.log("JLoginViewManager wxGetUserInfo context not null and startDownload portrait")
            val path = try {
                // SIZE_ORIGINAL asks for the file at its original size with no resizing.
                Glide.with(context)
                    .download(portrait)
                    .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get().absolutePath
            } catch (e: Exception) {
                DebugLogger.log("JLoginViewManager wxGetUserInfo download portrait failed error = $e")
                ""
            }
            it.onNext(path)
            it.onComplete()
        } else {
            DebugLogger.log("JLoginViewManager wxGetUserInfo context is null")
            it.onNext("")
            it.onComplete()
        }
    }

    /**
     * First closes the UI. An Activity context is finished only when finish is true; a
     * non-Activity or null context dismisses the one-key auth page instead. Then the bind request
     * is sent, and WechatBindCallback handles the result and dismisses the loading dialog.
     */
    fun bindWechatAccount(
        unionId: String,
        uuId: String,
        nickname: String?,
        portrait: String?,
        deviceUId: String,
        context: Context?,
        finish: Boolean,
        accessToken: String,
    ) {
        if (context is Activity) {
            if (finish) {
                context.finish()
            }
        } else {
            // A non-zero result code from the dismissal is only logged, and the bind continues
            // either way.
            JVerificationInterface.dismissLoginAuthActivity(true) { code, content ->
                if (code != 0) {
                    DebugLogger.e("[dismissLoginAuthActivity] code = $code desc = $content")
                }
            }
        }
        val bindParams: MutableMap<String, Any> = ArrayMap()
        bindParams["unionId"] = unionId
        bindParams["uuId"] = uuId
        bindParams["deviceUId"] = deviceUId
        // The WeChat access token is sent under the sessionId key, just as login() sends the
        // stored sessionId.
        bindParams["sessionId"] = accessToken
        if (nickname != null) {
            bindParams["nickname"] = nickname
        }
        InputPhoneNumberActivity.showLoadingDialog(LibApplication.getInstance().currentActivity)
        loginService.resetPassword(bindParams, WechatBindCallback())
    }

    /**
     * Closes the UI in the same way as bindWechatAccount, then logs in with the WeChat identity.
     * Success stores the user and navigates much as login() does, but without clearing the WeChat
     * session or posting the delayed event.
     */
    fun loginWithWechat(
        unionId: String,
        uuId: String,
        nickname: String?,
        portrait: String?,
        deviceUId: String,
        context: Context?,
        finish: Boolean,
        accessToken: String,
    ) {
        if (context is Activity) {
            if (finish) {
                context.finish()
            }
        } else {
            JVerificationInterface.dismissLoginAuthActivity(true) { code, content ->
                if (code != 0) {
                    DebugLogger.e("[dismissLoginAuthActivity] code = $code desc = $content")
                }
            }
        }
        val loginParams: MutableMap<String, Any> = ArrayMap()
        loginParams["unionId"] = unionId
        loginParams["uuId"] = uuId
        loginParams["deviceUId"] = deviceUId
        loginParams["sessionId"] = accessToken
        if (nickname != null) {
            loginParams["nickname"] = nickname
        }
        InputPhoneNumberActivity.showLoadingDialog(LibApplication.getInstance().currentActivity)
        loginService.loginByThirdParty(loginParams, object : ResultCallback<LoginResponse> {
            override fun onResult(t: LoginResponse) {

                InputPhoneNumberActivity.dismissLoadingDialog()
                val userInfo = t.data.userInfo
                userInfo.token = t.data.token
                CommonSetting.getInstance().kkSp.putString("user_info",
                    NBSGsonInstrumentation.toJson(Gson(), userInfo, UserInfo::class.java))
                CommonSetting.getInstance().userInfo = userInfo
                EventBusUtils.postEvent(
                    CustomEvent(userInfo, 1)
                )
                //跳转首页
                RouterUtils.navigateTo("/live/MainAct")
                //检查绑定新的个推devicesToken
                NotificationUtil.getSingleton().checkClientId(t.data.gtClientId, false)
                // The WeChat authorization is removed only after the server has accepted the
                // login.
                removeWechatAuthorize()
            }

            override fun onError(errorCode: Long, msg: String?, e: Throwable?, s: String?) {
                InputPhoneNumberActivity.dismissLoadingDialog()
                CommonSetting.getInstance().kkSp.putString("user_info", "")
                // 10100111: 保存微信信息，上传头像后进入手机号绑定
                if (errorCode == 10100111L) {
                    removeWechatAuthorize()
                    CommonSetting.getInstance().unionId = unionId
                    CommonSetting.getInstance().uuId = uuId
                    CommonSetting.getInstance().sessionId = accessToken
                    startUploadPortraitAndBind(context, portrait, nickname)
                } else {
                    // The toast shows the fourth callback argument s, not msg.
                    ToastUtils.showBottomShortToast(s)
                }
            }
        })
    }

    /**
     * Handles the user-info step, action 8. openid becomes uuId, and unionid, nickname and
     * headimgurl come from originData; getString throws if any of these keys is missing. isBind
     * chooses between bind and login, and the remaining arguments are passed through unchanged.
     */
    class WechatUserInfoListener(
        private val isBind: Boolean,
        private val loginManager: LoginManager,
        private val context: Context?,
        private val finish: Boolean,
        private val accessToken: String,
    ) : AuthListener {
        override fun onCancel(platform: Platform, action: Int) {
            Logger.dd("JLoginViewManager onComplete:", "onCancel:$platform,action:$action")
            // action 8: 获取用户信息
            if (action == 8) {
                ToastUtils.showBottomShortToast(LibApplication.getInstance()
                    .getString(R.string.login_cancel_get_info))
            }
        }

        @SuppressLint("CheckResult")
        override fun onComplete(platform: Platform, action: Int, data: BaseResponseInfo) {
            DebugLogger.log("JLoginViewManager onComplete:$platform,action:$action,data:$data")
            if (action == 8) {
                if (data is cn.jiguang.share.android.model.UserInfo) {
                    val openid = data.getOpenid()
                    val sOriginData = data.originData
                    val jsonObject = JSONObject(sOriginData)
                    val deviceUId = DeviceUtils.getDeviceUid(LibApplication.getAppContext())
                    val unionid = jsonObject.getString("unionid")
                    val nickname = jsonObject.getString("nickname")
                    val portrait = jsonObject.getString("headimgurl")
                    // A single emission subscribed on io and observed on the main thread makes the
                    // bind or login call run on the main thread, whatever thread delivered this
                    // callback.
                    Observable.create<String> {
                        it.onNext("next")
                    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe {
                        if (isBind) {
                            loginManager.bindWechatAccount(unionid,
                                openid,
                                nickname,
                                portrait,
                                deviceUId,
                                context,
                                finish,
                                accessToken)
                        } else {
                            loginManager.loginWithWechat(unionid,
                                openid,
                                nickname,
                                portrait,
                                deviceUId,
                                context,
                                finish,
                                accessToken)
                        }
                    }
                }
            }
        }

        override fun onError(platform: Platform, action: Int, errCode: Int, error: Throwable) {
            Logger.dd("JLoginViewManager onComplete:",
                "onError:$platform,action:$action,error:$error")
            if (action == 8) {
                ToastUtils.showBottomShortToast(LibApplication.getInstance()
                    .getString(R.string.login_get_info_error))
            }
        }
    }

    class WechatBindCallback : ResultCallback<BaseResponse> {
        /**
         * Marks the in-memory user as WeChat-bound and posts event 3 carrying that same userInfo
         * object through the default EventBus.
         */
        override fun onResult(t: BaseResponse) {
            InputPhoneNumberActivity.dismissLoadingDialog()
            CommonSetting.getInstance().userInfo.bindWeChat = 1
            EventBus.getDefault().post(CustomEvent(CommonSetting.getInstance().userInfo, 3))
        }

        override fun onError(
            errorCode: Long,
            msg: String?,
            e: Throwable?,
            json: String?,
        ) {
            // Shows a fixed string resource rather than the server message, then dismisses the
            // loading dialog.
            ToastUtils.showBottomShortToastById(R.string.login_wechat_bind_failed)
            InputPhoneNumberActivity.dismissLoadingDialog()
        }
    }

    //验证微信用户信息
    class WechatAuthListener(
        private val isBind: Boolean,
        private val loginManager: LoginManager,
        private val context: Context?,
        private val finish: Boolean,
    ) :
        AuthListener {
        /**
         * Only action 1, the authorize step, shows a toast; cancels of other actions are ignored.
         */
        override fun onCancel(platform: Platform, action: Int) {
            // action 1: 授权
            if (action == 1) {
                ToastUtils.showBottomShortToast(LibApplication.getInstance()
                    .getString(R.string.login_cancel_get_auth))
            }
        }

        /**
         * Reacts only to a completed authorize step that returns AccessTokenInfo. The token,
         * together with the same isBind, context and finish values, is handed on to the user-info
         * request.
         */
        override fun onComplete(platform: Platform, action: Int, data: BaseResponseInfo) {
            if (action == 1) {
                if (data is AccessTokenInfo) {
                    val accessToken = data.getToken()
                    JShareInterface.getUserInfo(Wechat.Name,
                        WechatUserInfoListener(isBind,
                            loginManager,
                            context,
                            finish,
                            accessToken))
                }
            }
        }

        override fun onError(platform: Platform, action: Int, errCode: Int, error: Throwable) {
            if (action == 1) {
                ToastUtils.showBottomShortToast(LibApplication.getInstance()
                    .getString(R.string.login_get_auth_error))
            }
        }
    }

    /**
     * Starting point of the WeChat flow: isBind decides between bind and login at the end of the
     * chain, and finish decides whether an Activity context is closed.
     */
    fun authorizeWechat(context: Context?, isBind: Boolean, finish: Boolean) {
        JShareInterface.authorize(Wechat.Name, WechatAuthListener(isBind, this, context, finish))
    }
}
