/*
 * Relays each SectApplyBean result and each error to the wrapped ResultCallback. Code, message,
 * throwable and extra reach the caller exactly as received.
 */
package com.galmeto.module_sect.component.service

import app.util2.ResultCallback
import com.galmeto.commonservice.sect.bean.SectApplyBean

class SectApplyCallback(private val callback: ResultCallback<SectApplyBean>) :
    ResultCallback<SectApplyBean> {

    override fun onResult(result: SectApplyBean) {
        callback.onResult(result)
    }

    override fun onError(code: Long, message: String?, throwable: Throwable?, extra: String?) {
        callback.onError(code, message, throwable, extra)
    }
}
