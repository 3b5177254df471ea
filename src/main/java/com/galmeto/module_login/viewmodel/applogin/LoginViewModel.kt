/*
 * Drives phone login and SMS-code requests for the login screen and reports their outcome through
 * LiveData and toasts. login sends the device uid, phone and code. When a union id is stored it
 * also sends the union session and the portrait. On success it saves the returned user, posts it
 * on the event bus and moves to the main screen. checkMobileHasBind reads the server's type field
 * and either requests an SMS code at once through sendSmsCode or hands the response to
 * mobileHasBindLiveData.
 */
package com.galmeto.module_login.viewmodel.applogin

import android.app.Application
import android.net.Uri
import android.text.TextUtils
import android.util.ArrayMap
import androidx.lifecycle.MutableLiveData
import app.event.CustomEvent
import app.event.EventBusUtils
import app.util2.DeviceUtils
import app.util2.ResultCallback
import app.util2.RouterUtils
import app.util2.ToastUtils
import app.login.flags.LoginManager
import com.google.gson.Gson
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonbase.mvvm.BaseViewModel
import com.galmeto.commonbase.respnose.CommonSetting
import com.galmeto.commonbase.respnose.UserInfo
import com.galmeto.commonservice.base.bean.BaseResponse
import com.galmeto.module_login.R
import com.galmeto.module_login.api.response.LoginResponse
import com.galmeto.module_login.api.response.MobileHasBindResponse
import com.galmeto.module_login.api.service.LoginService
import com.galmeto.push.NotificationUtil

open class LoginViewModel(app: Application) : BaseViewModel(app) {

    private val loginService =
        LoginService(LibApplication.getSyncInstance().apiServiceManager.client)

    /**
     * Only login writes this, and only to null when the request fails; a successful login
     * navigates away instead.
     */
    val loginResultLiveData = MutableLiveData<LoginResponse?>()
    /**
     * Receives the bind-check response whenever its type is anything other than "0".
     */
    val mobileHasBindLiveData = MutableLiveData<MobileHasBindResponse?>()

    /**
     * True after an SMS code request succeeds, false after it or the bind check fails; postValue
     * delivers the update to observers on the main thread.
     */
    val smsSentLiveData = MutableLiveData<Boolean>()

    fun login(loginToken: String, phoneNum: String, verifyCode: String) {
        val params = ArrayMap<String, Any>()
        params["loginToken"] = loginToken
        val uid = DeviceUtils.getDeviceUid(LibApplication.getAppContext())
        params["deviceUId"] = uid
        params["phoneNum"] = phoneNum
        params["verifyCode"] = verifyCode
        // The union session fields are added only when a union id is stored; otherwise the request
        // carries just token, device uid, phone and code.
        if (!TextUtils.isEmpty(CommonSetting.getInstance().getUnionId())) {
            params["openPlatform"] = 20
            params["unionId"] = CommonSetting.getInstance().getUnionId()
            params["uuId"] = CommonSetting.getInstance().getUuId()
            params["sessionId"] = CommonSetting.getInstance().getSessionId()
            // Portrait and nickname are sent together or not at all: if either is empty, neither
            // key is added.
            if (!TextUtils.isEmpty(CommonSetting.getInstance().getWechatPortraitUrl())
                && !TextUtils.isEmpty(CommonSetting.getInstance().getWechatNickName())
            ) {
                // Absolute portrait URLs are sent as their path only
                if (!CommonSetting.getInstance().getWechatPortraitUrl().startsWith("http:")) {
                    if (!CommonSetting.getInstance().getWechatPortraitUrl()
                            .startsWith("https:")
                    ) {
                        params["portrait"] = CommonSetting.getInstance().getWechatPortraitUrl()
                    } else {
                        val originUri: Uri =
                            Uri.parse(CommonSetting.getInstance().getWechatPortraitUrl())
                        params["portrait"] = originUri.path as String
                    }
                } else {
                    val originUri: Uri =
                        Uri.parse(CommonSetting.getInstance().getWechatPortraitUrl())
                    params["portrait"] = originUri.path as String
                }
                params["nickname"] = CommonSetting.getInstance().getWechatNickName()
            }
        }

        loginService.loginByPhone(params, this, object : ResultCallback<LoginResponse> {
            override fun onResult(t: LoginResponse) {
                // The token arrives beside the user object, so it is copied onto userInfo before
                // anything stores or broadcasts the user.
                val userInfo = t.data.userInfo
                userInfo.token = t.data.token

                LoginManager.getInstance().clearWechatSession()
                CommonSetting.getInstance().setUserInfo(userInfo)
                // Persists the user, token included, as JSON under "user_info"; the error path
                // writes an empty string under the same key.
                CommonSetting.getInstance().kkSp.putString(
                    "user_info", Gson().toJson(
                        userInfo,
                        UserInfo::class.java
                    )
                )
                // Broadcasts the logged-in user with event type 1.
                EventBusUtils.postEvent(
                    CustomEvent(
                        userInfo,
                        1
                    )
                )
                // Opens the main screen and closes this activity; the push client id is checked
                // only after that.
                RouterUtils.navigateTo("/live/MainAct")
                finishActivity()
                NotificationUtil.getSingleton()
                    .checkClientId(t.data.gtClientId, false)
            }

            override fun onError(code: Long, error: String?, throwable: Throwable?, msg: String?) {
                CommonSetting.getInstance().kkSp.putString("user_info", "")
                loginResultLiveData.value = null

                // Code 10100102 shows the login_code_error string; any other code shows a generic
                // failure toast with the server message appended.
                if (code == 10100102L) {
                    ToastUtils.showBottomShortToast(getApplication<LibApplication>().getString(R.string.login_code_error))
                } else {
                    ToastUtils.showBottomShortToast("登录失败：$msg")
                }
            }
        })
    }

    /**
     * Sends the same union session fields as login when a union id is stored, but no portrait,
     * nickname, device uid or code.
     */
    fun checkMobileHasBind(phoneNum: String) {
        val params = ArrayMap<String, Any>()
        params["phoneNum"] = phoneNum
        if (!TextUtils.isEmpty(CommonSetting.getInstance().getUnionId())) {
            params["openPlatform"] = 20
            params["unionId"] = CommonSetting.getInstance().getUnionId()
            params["uuId"] = CommonSetting.getInstance().getUuId()
            params["sessionId"] = CommonSetting.getInstance().getSessionId()
        }

        loginService.checkMobileHasBind(params, this, object : ResultCallback<MobileHasBindResponse> {
            override fun onResult(t: MobileHasBindResponse) {
                // Type "0" requests an SMS code with smsType 8, so mobileHasBindLiveData is not
                // set and the outcome arrives through smsSentLiveData instead.
                if (t.data.type == "0") {
                    sendSmsCode(phoneNum, 8)
                } else {
                    mobileHasBindLiveData.value = t
                }
            }

            // Failures are reported as an unsent SMS, with a toast.
            override fun onError(code: Long, error: String?, throwable: Throwable?, msg: String?) {
                smsSentLiveData.postValue(false)
                ToastUtils.showBottomShortToast("发送验证码失败")
            }
        })
    }

    fun sendSmsCode(phoneNum: String, smsType: Int) {
        val params = ArrayMap<String, Any>()
        params["phoneNum"] = phoneNum
        // The phone code is fixed at "86" for every request.
        params["phoneCode"] = "86"
        params["smsType"] = smsType
        loginService.bindPhone(params, this, object : ResultCallback<BaseResponse> {
            override fun onResult(t: BaseResponse) {
                smsSentLiveData.postValue(true)
                ToastUtils.showBottomShortToast("发送验证码成功")
            }

            override fun onError(code: Long, error: String?, throwable: Throwable?, msg: String?) {
                smsSentLiveData.postValue(false)
                ToastUtils.showBottomShortToast("发送验证码失败")
            }
        })
    }

    fun bindInvitationCode(invitationCode: String) {
    }

}
