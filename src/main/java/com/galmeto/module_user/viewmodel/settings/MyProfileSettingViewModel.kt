/*
 * Backs the profile settings screen. It keeps the stored user info in LiveData, sends each action
 * as one MineService request, and writes the outcome back or reports it. Account changes are made
 * on the same UserInfo object held by CommonSetting and the LiveData, then saved through
 * CommonSetting.updateUserInfo. updateProfile sends only the fields it is given. On success it
 * replaces the LiveData value with the stored info, posts an event and a toast, then runs the
 * caller's callback.
 */
package com.galmeto.module_user.viewmodel.settings

import android.app.Application
import android.net.Uri
import android.text.TextUtils
import android.util.ArrayMap
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.callback.ActionCallback
import app.event.CustomEvent
import app.event.EventBusUtils
import app.res.AppUtils
import app.util2.ResultCallback
import app.util2.ToastUtils
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonbase.mvvm.BaseViewModel
import com.galmeto.commonbase.respnose.CommonSetting
import com.galmeto.commonbase.respnose.MineInfoResponse
import com.galmeto.commonbase.respnose.UserInfo
import com.galmeto.commonservice.base.bean.BaseResponse
import com.galmeto.module_user.R
import com.galmeto.module_user.api.MineService
import com.galmeto.module_user.api.response.BoundAccountResponse

class MyProfileSettingViewModel(app: Application) : BaseViewModel(app) {
    val mineService = MineService(LibApplication.getSyncInstance().apiServiceManager.getClient())
    /**
     * The user info and nickname are both taken once at construction. Nothing shown here updates
     * nicknameLiveData afterwards.
     */
    val userInfoLiveData: MutableLiveData<UserInfo> = MutableLiveData(CommonSetting.getInstance().userInfo)
    val nicknameLiveData: MutableLiveData<String?> = MutableLiveData(userInfoLiveData.value?.nickname)
    /**
     * Starts at 60, and nothing in this class changes it.
     */
    val countdownLiveData = MutableLiveData(60)

    fun loadBoundAccounts() {
        val params = ArrayMap<String, Any>()
        mineService.getBoundAccounts(params, this,
            object : ResultCallback<BoundAccountResponse> {
                override fun onResult(t: BoundAccountResponse) {
                    // Every entry with openPlatform 20 that is bound sets bindWeChat to 1. If no
                    // entry matches, the flag is left as it was and is never reset to 0 here.
                    for (it in t.data.boundAccountList) {
                        if (it.openPlatform == 20 && it.isBound == 1) {
                            // The object is changed in place without setting the LiveData value,
                            // so observers are not notified. Only the saved copy reflects the
                            // change.
                            userInfoLiveData.value?.bindWeChat = 1
                            CommonSetting.getInstance().updateUserInfo(userInfoLiveData.value)
                        }
                    }
                }

                // Failures are ignored and leave the bound state untouched.
                override fun onError(
                    code: Long,
                    msg: String?,
                    throwable: Throwable?,
                    canToastMsg: String?
                ) {
                }
            })
    }

    /**
     * The callback receives the server errorCode on a reply. On a request failure only the message
     * is toasted and the callback is never run.
     */
    fun unregisterAccount(callback: (Long) -> Unit) {
        val params = ArrayMap<String, Any>()
        mineService.requestCommonResult(params, this, object : ResultCallback<BaseResponse> {
            override fun onError(
                code: Long,
                msg: String?,
                throwable: Throwable?,
                canToastMsg: String?
            ) {
                ToastUtils.showBottomShortToast(msg)
            }

            override fun onResult(t: BaseResponse) {
                callback(t.errorCode)
            }

        })
    }

    /**
     * The callback gets the failure code on error, or the response errorCode on a reply.
     */
    fun unbindWeChat(callback: (Long) -> Unit) {
        val params = ArrayMap<String, Any>()
        mineService.requestStatusResult(params, this, object : ResultCallback<BaseResponse> {

            override fun onError(
                code: Long,
                msg: String?,
                throwable: Throwable?,
                canToastMsg: String?
            ) {
                callback(code)
            }

            override fun onResult(t: BaseResponse) {
                // bindWeChat is cleared and saved on any reply, before the callback sees the
                // errorCode.
                userInfoLiveData.value?.bindWeChat = 0
                CommonSetting.getInstance().updateUserInfo(userInfoLiveData.value)
                callback(t.errorCode)
            }

        })
    }

    /**
     * Each null argument is left out of the request, so only the given fields change.
     */
    fun updateProfile(
        nickName: String?,
        portrait: String?,
        gender: Int?,
        birthday: String?,
        callback: ActionCallback?
    ) {
        val params = ArrayMap<String, Any>()
        nickName?.apply {
            params["nickname"] = this
        }
        portrait?.apply {
            // Remote portraits are sent as their path only
            if (this.startsWith("http:") || this.startsWith("https:")) {
                // Only the path of the parsed URI is sent, so the scheme and host are dropped.
                params["portrait"] = Uri.parse(this).path as String
            } else {
                params["portrait"] = this
            }
        }
        gender?.apply {
            params["gender"] = this
        }
        birthday?.apply {
            params["birthday"] = this
        }

        // With nothing to change, no request is made and the callback is not run.
        if (params.isEmpty()) {
            return
        }

        mineService.getUserInfo(params, this, object : ResultCallback<MineInfoResponse> {
            override fun onError(
                code: Long,
                msg: String?,
                throwable: Throwable?,
                canToastMsg: String?
            ) {
                // For this one code the server's own message is shown. Every other failure shows
                // the generic save-failed string, and the callback is not run on either path.
                if (code == (30001011).toLong()) {
                    ToastUtils.showBottomShortToast(msg)
                } else {
                    ToastUtils.showBottomShortToast(AppUtils.getString(R.string.user_profile_save_failed))
                }
            }

            override fun onResult(ret: MineInfoResponse) {
                // The returned portrait is joined to imgPrefix when the prefix is non-empty; for
                // example, prefix "P/" with portrait "a.png" gives "P/a.png".
                if (ret.data != null && ret.data?.userInfo != null && !TextUtils.isEmpty(ret.data?.imgPrefix)) {
                    ret.data?.userInfo?.portrait = ret.data?.imgPrefix + ret.data?.userInfo?.portrait
                }
                if (ret.data != null) {
                    CommonSetting.getInstance().updateUserInfo(ret.data!!.userInfo)
                    // The value is re-read from CommonSetting, so the LiveData holds whatever
                    // updateUserInfo stored.
                    userInfoLiveData.value = CommonSetting.getInstance().userInfo
                    EventBusUtils.postEvent(CustomEvent(userInfoLiveData.value, 3))
                    ToastUtils.showBottomShortToast(AppUtils.getString(R.string.user_profile_save_success))
                    callback?.invoke()
                } else {
                    // A reply without data still runs the callback, after a failure toast.
                    ToastUtils.showBottomShortToast(AppUtils.getString(R.string.user_profile_save_failed))
                    callback?.invoke()
                }
            }
        })
    }

    /**
     * Only forwards to the base class.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }


}
