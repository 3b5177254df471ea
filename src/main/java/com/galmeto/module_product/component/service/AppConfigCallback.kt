/*
 * Forwards each app-config result or error unchanged to the wrapped callback, so the product
 * service can hand MainService a callback of its own type.
 */
package com.galmeto.module_product.component.service

import app.util2.ResultCallback
import com.galmeto.commonservice.product.bean.GetAppConfigResponse

class AppConfigCallback(val callback: ResultCallback<GetAppConfigResponse>) :
    ResultCallback<GetAppConfigResponse> {

    override fun onResult(result: GetAppConfigResponse) {
        callback.onResult(result)
    }

    override fun onError(errorCode: Long, errorMessage: String?, throwable: Throwable?, detail: String?) {
        callback.onError(errorCode, errorMessage, throwable, detail)
    }
}
