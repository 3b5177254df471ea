/*
 * Sends sect creation requests: a name check, the full create, and a later style update of the
 * user's existing sect. Each call maps its arguments to server field names and publishes one
 * BaseResponse for success or failure; a failure is rebuilt from msg and errorCode. createSect and
 * updateSectStyle share resultLiveData, so an observer sees both through one stream. Only the
 * style update also posts CustomEvent 47 on success.
 */
package com.galmeto.module_sect.viewmodel

import android.app.Application
import android.util.ArrayMap
import androidx.lifecycle.MutableLiveData
import app.event.CustomEvent
import app.event.EventBusUtils
import app.util2.ResultCallback
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonbase.mvvm.BaseViewModel
import com.galmeto.commonbase.respnose.CommonSetting
import com.galmeto.commonservice.base.bean.BaseResponse
import com.galmeto.module_sect.api.response.EditSectDetailRsp
import com.galmeto.module_sect.api.service.SectService

open class SectCreateViewModel(app: Application) : BaseViewModel(app) {

    private val sectService = SectService(LibApplication.syncInstance.apiServiceManager.client)

    /**
     * Receives only checkSectName results, which keeps the name check apart from the create and
     * update outcomes in resultLiveData.
     */
    val createResultLiveData = MutableLiveData<BaseResponse>()
    private val sectDetailLiveData = MutableLiveData<EditSectDetailRsp>()
    val resultLiveData = MutableLiveData<BaseResponse>()

    fun checkSectName(name: String) {
        // Recorded before the request, so sectName holds the last name checked even if the check
        // fails.
        this.sectName = name
        val params = ArrayMap<String, Any?>()
        params["sectName"] = name
        sectService.requestSectAction(params, this, object : ResultCallback<BaseResponse> {
            override fun onResult(bean: BaseResponse) {
                createResultLiveData.value = bean
            }

            override fun onError(errorCode: Long, msg: String?, throwable: Throwable?, extra: String?) {
                val baseResponse = BaseResponse()
                baseResponse.msg = msg
                baseResponse.errorCode = errorCode
                createResultLiveData.value = baseResponse
            }
        })
    }

    /**
     * Holds the last name passed to checkSectName or createSect. It can be read from outside but
     * is set only by those two methods.
     */
    var sectName = ""
        private set
    fun createSect(
        sectName: String,
        avatar: String,
        introduction: String,
        avatarWithFrame: String,
        color: Int,
        fonts: Int
    ) {
        this.sectName = sectName
        val params = ArrayMap<String, Any?>()
        params["sectName"] = sectName
        // Server field names differ from the argument names: avatar is sent as sectUrl,
        // avatarWithFrame as identifyUrl, and fonts as lines.
        params["sectUrl"] = avatar
        params["introduction"] = introduction
        params["identifyUrl"] = avatarWithFrame
        params["color"] = color
        params["lines"] = fonts
        sectService.requestSectSetting(params, this, object : ResultCallback<BaseResponse> {
            override fun onResult(bean: BaseResponse) {
                resultLiveData.value = bean
            }

            // Failures are wrapped so resultLiveData observers see both outcomes. A non-success
            // errorCode marks the failure.
            override fun onError(code: Long, msg: String?, throwable: Throwable?, extra: String?) {
                val baseResponse = BaseResponse()
                baseResponse.msg = msg
                baseResponse.errorCode = code
                resultLiveData.value = baseResponse
            }
        })
    }

    fun updateSectStyle(avatarWithFrame: String, color: Int, fonts: Int) {
        val params = ArrayMap<String, Any?>()
        params["identifyUrl"] = avatarWithFrame
        // The sect comes from the current user's info rather than from an argument. Without sect
        // info, sectId is mapped to null.
        params["sectId"] = CommonSetting.getInstance().userInfo.sectInfo?.sectId
        params["color"] = color
        params["lines"] = fonts
        sectService.requestSectResult(params, this, object : ResultCallback<BaseResponse> {
            override fun onResult(bean: BaseResponse) {
                EventBusUtils.post(CustomEvent<Any>(47))
                resultLiveData.value = bean
            }

            override fun onError(code: Long, msg: String?, throwable: Throwable?, extra: String?) {
                val baseResponse = BaseResponse()
                baseResponse.msg = msg
                baseResponse.errorCode = code
                resultLiveData.value = baseResponse
            }
        })
    }
}
