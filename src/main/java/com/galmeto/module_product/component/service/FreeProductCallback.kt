/*
 * Relays free-product list results and errors unchanged to the wrapped callback; fetchFreeProducts
 * in the product service builds one of these around the caller's callback for each request.
 */
package com.galmeto.module_product.component.service

import app.util2.ResultCallback
import com.galmeto.commonservice.product.bean.FreeResponse

class FreeProductCallback(val callback: ResultCallback<FreeResponse>) : ResultCallback<FreeResponse> {

    override fun onResult(result: FreeResponse) {
        callback.onResult(result)
    }

    override fun onError(errorCode: Long, errorMessage: String?, throwable: Throwable?, detail: String?) {
        callback.onError(errorCode, errorMessage, throwable, detail)
    }
}
