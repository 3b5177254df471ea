/*
 * Passes each banner response and each error, with all four error arguments intact, straight to
 * the wrapped callback, adding no handling of its own.
 */
package com.galmeto.module_product.component.service

import app.util2.ResultCallback
import com.galmeto.commonservice.product.bean.BannerResponse

class BannerCallback(val callback: ResultCallback<BannerResponse>) : ResultCallback<BannerResponse> {

    override fun onResult(result: BannerResponse) {
        callback.onResult(result)
    }

    override fun onError(errorCode: Long, errorMessage: String?, throwable: Throwable?, detail: String?) {
        callback.onError(errorCode, errorMessage, throwable, detail)
    }
}
