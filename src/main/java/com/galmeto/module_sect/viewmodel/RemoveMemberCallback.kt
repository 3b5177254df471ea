/*
 * Result callback for a BaseResponse request: on success it shows a short bottom toast and posts
 * CustomEvent code 47, the same code AssignRoleCallback posts; onError does nothing.
 */
package com.galmeto.module_sect.viewmodel

import com.galmeto.commonservice.base.bean.BaseResponse

import app.event.CustomEvent
import app.event.EventBusUtils
import app.util2.ResultCallback
import app.util2.ToastUtils

class RemoveMemberCallback : ResultCallback<BaseResponse> {
    override fun onResult(t: BaseResponse) {
        ToastUtils.showBottomShortToast("移出门派成功")
        EventBusUtils.post(CustomEvent<Any>(47))
    }

    override fun onError(
        errCode: Long,
        errMsg: String?,
        throwable: Throwable?,
        ext: String?
    ) {

    }
}
