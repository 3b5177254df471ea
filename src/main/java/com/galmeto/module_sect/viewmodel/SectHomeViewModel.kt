/*
 * Loads a sect's home data and sends a join request, publishing both results through LiveData with
 * postValue. postValue accepts calls from any thread and delivers the values on the main thread.
 */
package com.galmeto.module_sect.viewmodel

import android.app.Application
import android.util.ArrayMap
import androidx.lifecycle.MutableLiveData
import app.util2.ResultCallback
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonbase.mvvm.BaseViewModel
import com.galmeto.commonservice.base.bean.BaseResponse
import com.galmeto.module_sect.api.bean.SectHomeBean
import com.galmeto.module_sect.api.service.SectService

open class SectHomeViewModel(app: Application) : BaseViewModel(app) {

    private val sectService = SectService(LibApplication.syncInstance.apiServiceManager.client)

    val sectHomeLiveData = MutableLiveData<SectHomeBean?>()
    val operationLiveData = MutableLiveData<BaseResponse?>()

    fun loadSectHome(sectId: Long) {
        val params = ArrayMap<String, String>()
        // Unlike the other requests in this file, sectId is sent as a string in a String-typed
        // map.
        params["sectId"] = sectId.toString()
        sectService.requestSectHome(params, this, object : ResultCallback<SectHomeBean> {
            override fun onResult(bean: SectHomeBean) {
                sectHomeLiveData.postValue(bean)
            }

            override fun onError(code: Long, msg: String?, throwable: Throwable?, extra: String?) {
                // A failure publishes null, so observers treat a null home as a failed load.
                sectHomeLiveData.postValue(null)
            }
        })
    }

    fun joinSect(sectId: Long) {
        val params = ArrayMap<String, Any?>()
        params["sectId"] = sectId
        sectService.requestSectOperation(params, this, object : ResultCallback<BaseResponse> {
            override fun onResult(result: BaseResponse) {
                operationLiveData.postValue(result)
            }

            // A failed join publishes nothing, so operationLiveData changes only on success.
            override fun onError(code: Long, msg: String?, throwable: Throwable?, extra: String?) {
            }
        })
    }
}
