/*
 * Passes every result and every error straight to the wrapped ResultCallback. All four error
 * arguments go through unchanged, so the wrapper adds nothing beyond the delegation.
 */
package com.galmeto.module_sect.component.service

import app.util2.ResultCallback
import com.galmeto.commonservice.base.bean.BaseResponse

class BaseResponseCallback(private val callback: ResultCallback<BaseResponse>) :
    ResultCallback<BaseResponse> {

    override fun onResult(result: BaseResponse) {
        callback.onResult(result)
    }

    override fun onError(code: Long, message: String?, throwable: Throwable?, extra: String?) {
        callback.onError(code, message, throwable, extra)
    }
}
