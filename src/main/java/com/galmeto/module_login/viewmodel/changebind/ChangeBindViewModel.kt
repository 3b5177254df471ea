/*
 * Walks the user through changing the bound phone in two steps tracked by stepType: first the old
 * phone is verified, then a new one is bound. sendSmsCode reports into the result flag of
 * whichever step is current. verifyOldPhone moves stepType from 1 to 2 on success. A successful
 * bindNewPhone stores the new phone, broadcasts the user and closes the activity.
 */
package com.galmeto.module_login.viewmodel.changebind

import android.app.Application
import android.util.ArrayMap
import androidx.lifecycle.MutableLiveData
import app.event.CustomEvent
import app.event.EventBusUtils
import app.util2.ResultCallback
import app.util2.ToastUtils
import app.res.AppUtils
import com.google.gson.Gson
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonbase.mvvm.BaseViewModel
import com.galmeto.commonbase.respnose.CommonSetting
import com.galmeto.commonbase.respnose.UserInfo
import com.galmeto.commonservice.base.bean.BaseResponse
import com.galmeto.module_login.R
import com.galmeto.module_login.api.service.LoginService

class ChangeBindViewModel(app: Application) : BaseViewModel(app) {

    private val loginService =
        LoginService(LibApplication.getSyncInstance().apiServiceManager.client)

    /**
     * Starts at 1; only a successful verifyOldPhone changes it, to 2.
     */
    val stepType = MutableLiveData<Int>(1)

    val firstStepResult = MutableLiveData<Boolean>(false)

    val phoneNumber = MutableLiveData<String>()
    val secondStepResult = MutableLiveData<Boolean>(false)
    val verifyCode = MutableLiveData<String>()

    val toastMessage = MutableLiveData<String>()

    /**
     * Read from CommonSetting when the view model is created; saveBoundPhone broadcasts this value
     * rather than rereading it.
     */
    val userInfo = MutableLiveData<UserInfo>(CommonSetting.getInstance().userInfo)

    /**
     * Step 1 writes firstStepResult, step 2 writes secondStepResult, and any other step drops the
     * result. It assigns through .value, so it must run on the main thread.
     */
    fun setStepResult(isOk: Boolean) {
        when (stepType.value) {
            1 -> firstStepResult.value = isOk
            2 -> secondStepResult.value = isOk
            else -> {
            }
        }
    }

    /**
     * A success while stepType is 2 sets secondStepResult to true, and a failure sets it to false.
     */
    fun sendSmsCode(phoneNum: String, smsType: Int) {
        val params = ArrayMap<String, Any>()
        params["phoneNum"] = phoneNum
        params["phoneCode"] = "86"
        params["smsType"] = smsType
        loginService.bindPhone(params, this, object : ResultCallback<BaseResponse> {
            override fun onResult(t: BaseResponse) {
                setStepResult(true)
                ToastUtils.showBottomShortToast("发送验证码成功")
            }

            override fun onError(code: Long, error: String?, throwable: Throwable?, msg: String?) {
                setStepResult(false)
                ToastUtils.showBottomShortToast("发送验证码失败")
            }
        })
    }

    /**
     * A failure leaves the step at 1 and shows a toast.
     */
    fun verifyOldPhone(phoneNum: String, verifyCode: String, smsType: Int) {
        val params = ArrayMap<String, Any>()
        params["phoneNum"] = phoneNum
        params["verifyCode"] = verifyCode

        params["phoneCode"] = "86"
        params["smsType"] = smsType
        loginService.sendVoiceVerifyCode(params, this, object : ResultCallback<BaseResponse> {
            override fun onResult(t: BaseResponse) {
                stepType.value = 2
            }

            override fun onError(code: Long, error: String?, throwable: Throwable?, msg: String?) {
                ToastUtils.showBottomShortToast(AppUtils.getString(R.string.login_verify_phone_failed))
            }
        })
    }

    fun bindNewPhone(phoneNum: String, verifyCode: String) {
        val params = ArrayMap<String, Any>()
        params["phoneNum"] = phoneNum
        params["verifyCode"] = verifyCode

        loginService.sendVerifyCode(params, this, object : ResultCallback<BaseResponse> {
            override fun onResult(t: BaseResponse) {
                saveBoundPhone(phoneNum)
            }

            // Four server codes each map to their own string resource; any other code shows no
            // toast.
            override fun onError(code: Long, error: String?, throwable: Throwable?, msg: String?) {
                if (code == 10100102L) {
                    ToastUtils.showBottomShortToast(getApplication<LibApplication>().getString(R.string.login_code_error))
                } else if (code == 10100103L) {
                    ToastUtils.showBottomShortToast(getApplication<LibApplication>().getString(R.string.login_already_bound))
                } else if (code == 10100104L) {
                    ToastUtils.showBottomShortToast(getApplication<LibApplication>().getString(R.string.login_already_other_bound))
                } else if (code == 10100106L) {
                    ToastUtils.showBottomShortToast(getApplication<LibApplication>().getString(R.string.login_bind_failer))
                }
            }
        })
    }

    /**
     * Marks the shared CommonSetting user as bound with the new phone, then saves it as JSON under
     * "user_info" so the change persists.
     */
    private fun saveBoundPhone(phoneNum: String) {
        CommonSetting.getInstance().userInfo.bindPhone = 1
        CommonSetting.getInstance().userInfo.phone = phoneNum
        CommonSetting.getInstance().kkSp.putString(
            "user_info", Gson().toJson(
                CommonSetting.getInstance().userInfo,
                UserInfo::class.java
            )
        )
        // Posts the user held by userInfo with event type 3.
        EventBusUtils.postEvent(
            CustomEvent(
                userInfo.value,
                3
            )
        )

        ToastUtils.showBottomShortToast(AppUtils.getString(R.string.login_change_phone_success))
        finishActivity()
    }

    companion object {
    }

}
