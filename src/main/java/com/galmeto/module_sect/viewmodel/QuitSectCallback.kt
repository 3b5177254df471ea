/*
 * Result callback for a BaseResponse request: on success it shows a short bottom toast and posts a
 * CustomEvent with code 43 on the event bus; onError does nothing.
 */
package com.galmeto.module_sect.viewmodel

import com.galmeto.commonservice.base.bean.BaseResponse

import app.event.CustomEvent
import app.event.EventBusUtils
import app.util2.ResultCallback
import app.util2.ToastUtils

class QuitSectCallback : ResultCallback<BaseResponse> {
    override fun onResult(t: BaseResponse) {
        ToastUtils.showBottomShortToast("退出成功")
        EventBusUtils.post(CustomEvent<Any>(43))
    }

    override fun onError(
        errCode: Long,
        errMsg: String?,
        throwable: Throwable?,
        ext: String?
    ) {

    }
}
