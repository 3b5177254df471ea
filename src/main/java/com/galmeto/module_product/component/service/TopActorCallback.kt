/*
 * Forwards the top-actor response or error unchanged to the callback it wraps;
 * LiveProviderServiceImpl.fetchTopActor creates one around the caller's callback for each request.
 */
package com.galmeto.module_product.component.service

import app.util2.ResultCallback
import com.galmeto.commonservice.live.bean.GetTopActorRsp

class TopActorCallback(val callback: ResultCallback<GetTopActorRsp>) : ResultCallback<GetTopActorRsp> {

    override fun onResult(result: GetTopActorRsp) {
        callback.onResult(result)
    }

    override fun onError(errorCode: Long, errorMessage: String?, throwable: Throwable?, detail: String?) {
        callback.onError(errorCode, errorMessage, throwable, detail)
    }

}
