/*
 * Drives sect editing and exits: it loads the editable sect detail, saves one field at a time, and
 * handles a member quitting or the sect being dissolved. Saves and dissolution report through
 * operationResultLiveData. Quitting and dissolving both navigate to the main route and post sticky
 * CustomEvent 45, while saves post event 47. Failures of detail loading, quitting and dissolving
 * are silent.
 */
package com.galmeto.module_sect.viewmodel

import android.app.Application
import android.text.TextUtils
import android.util.ArrayMap
import androidx.lifecycle.MutableLiveData
import app.event.CustomEvent
import app.event.EventBusUtils
import app.util2.ResultCallback
import app.util2.ToastUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonbase.mvvm.BaseViewModel
import com.galmeto.commonbase.respnose.CommonSetting
import com.galmeto.commonservice.base.bean.BaseResponse
import com.galmeto.module_sect.api.response.EditSectDetailRsp
import com.galmeto.module_sect.api.service.SectService

open class SectEditViewModel(app: Application) : BaseViewModel(app) {

    private val sectService = SectService(LibApplication.syncInstance.apiServiceManager.client)

    private val saveResultLiveData = MutableLiveData<BaseResponse>()
    val sectDetailLiveData = MutableLiveData<EditSectDetailRsp>()
    val operationResultLiveData = MutableLiveData<BaseResponse>() // 点击操作的结果回调

    private var sectName = ""

    fun saveSectInfo(content: String, announcement: String, wxUrl: String, position: Int) {
        val params = ArrayMap<String, Any?>()
        params["sectId"] = CommonSetting.getInstance().userInfo.sectInfo?.sectId

        // Only the field chosen by position is sent alongside sectId. A position outside 1 to 3
        // sends sectId alone.
        when (position) {
            1 -> params["introduction"] = content  // 仙会宣言
            2 -> params["notice"] = announcement  // 公告
            3 -> params["wechatQrCode"] = wxUrl  // 微信二维码
        }
        sectService.requestSectResult(params, this, object : ResultCallback<BaseResponse> {
            override fun onResult(t: BaseResponse) {
                EventBusUtils.post(CustomEvent<Any>(47))
                operationResultLiveData.value = t
                ToastUtils.showBottomShortToast("保存成功")
                // This check runs whatever position was saved: the screen closes only when wxUrl
                // is null or empty, so a save that carries a QR code URL keeps it open. For
                // example, saving position 1 with an empty wxUrl closes the screen.
                if(TextUtils.isEmpty(wxUrl)) {
                    finishActivity()
                }
            }

            override fun onError(code: Long, msg: String?, throwable: Throwable?, extra: String?) {
                // A failure only shows the server message. operationResultLiveData is not updated,
                // so observers see successes only.
                ToastUtils.showBottomShortToast(msg)
            }
        })
    }

    fun loadSectDetail() {
        val params = ArrayMap<String, Any?>()
        sectService.requestEditSectDetail(params, this, object : ResultCallback<EditSectDetailRsp> {
            override fun onResult(bean: EditSectDetailRsp) {
                sectDetailLiveData.value = bean
            }

            override fun onError(code: Long, msg: String?, throwable: Throwable?, extra: String?) {
            }
        })
    }

    /** 成员退出仙会 */
    fun quitSect(id: Long) {
        val params = ArrayMap<String, Any?>()
        params["sectId"] = id
        // Quits the sect with the given id, whereas dissolveSect uses the current user's sect. The
        // result reaches no LiveData.
        sectService.requestSectUpdate(params, this, QuitSectCallback())
    }

    /** 解散仙会 */
    fun dissolveSect() {
        val params = ArrayMap<String, Any?>()
        params["sectId"] = CommonSetting.getInstance().userInfo.sectInfo?.sectId
        sectService.requestSectRemoval(params, this, object : ResultCallback<BaseResponse> {
            override fun onResult(bean: BaseResponse) {
                operationResultLiveData.value = bean
                ToastUtils.showBottomShortToast("成功")

                // Navigation starts from the application instance, and then sticky event 45 is
                // posted, matching QuitSectCallback.
                ARouter.getInstance().build("/live/MainAct").navigation(LibApplication.syncInstance)
                EventBusUtils.postSticky(CustomEvent<Any>(45))
            }

            override fun onError(code: Long, msg: String?, throwable: Throwable?, extra: String?) {
            }
        })
    }

    /**
     * A nested class, not an inner one, so it holds no reference to the view model and updates
     * none of its LiveData. It only shows a toast, navigates to the main route and posts sticky
     * event 45.
     */
    class QuitSectCallback : ResultCallback<BaseResponse> {
        override fun onResult(result: BaseResponse) {
            ToastUtils.showBottomShortToast("退出成功")

            ARouter.getInstance().build("/live/MainAct").navigation(LibApplication.syncInstance)
            EventBusUtils.postSticky(CustomEvent<Any>(45))
        }

        override fun onError(code: Long, msg: String?, throwable: Throwable?, extra: String?) {
        }
    }
}
