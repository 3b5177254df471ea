/*
 * Routed service that turns a sect id string into a request parameter map and hands it to
 * SectService. The caller's callback is wrapped, so results and errors flow straight back to it.
 * init stores the context, but neither request method reads it. One SectService is built per
 * instance from the application's shared client.
 */
package com.galmeto.module_sect.component.service

import android.content.Context
import android.text.TextUtils
import android.util.ArrayMap

import androidx.lifecycle.LifecycleOwner

import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonservice.base.bean.BaseResponse
import com.galmeto.commonservice.sect.bean.SectApplyBean
import com.galmeto.commonservice.sect.service.SectProviderService
import com.galmeto.module_sect.api.service.SectService

import app.util2.ResultCallback

@Route(path = "/sect/service/SectService", name = "门派服务")
class SectProviderServiceImpl : SectProviderService {

    var sectService = SectService(LibApplication.getSyncInstance().apiServiceManager.client)

    var appContext: Context? = null

    override fun init(context: Context) {
        appContext = context
    }

    override fun exitSect(sectId: String, result: ResultCallback<BaseResponse>) {
        val param = ArrayMap<String, Any>().apply {
            // toLong throws NumberFormatException for an empty or non-numeric id, so sectId must
            // be a decimal string such as "42".
            put("sectId", sectId.toLong())
        }
        // Passes null where applyToSect passes a lifecycle owner.
        sectService.requestSectOperation(param, null, BaseResponseCallback(result))
    }

    override fun applyToSect(
        sectId: String,
        lifecycleOwner: LifecycleOwner,
        result: ResultCallback<SectApplyBean>
    ) {
        val param = ArrayMap<String, Any>().apply {
            // An empty id leaves sectId out of the map, so the apply request is sent with no
            // parameters.
            if (!TextUtils.isEmpty(sectId)) {
                put("sectId", sectId.toLong())
            }
        }
        sectService.requestSectApply(param, lifecycleOwner, SectApplyCallback(result))
    }
}
