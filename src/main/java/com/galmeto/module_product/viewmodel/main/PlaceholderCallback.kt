/*
 * Handles the placeholder list response: saves the list into CommonSetting, reads nextPlaceholder
 * from it, then posts sticky event 21. Failures are ignored.
 */
package com.galmeto.module_product.viewmodel.main

import com.galmeto.commonbase.respnose.CommonSetting
import com.galmeto.module_product.api.response.main.PlaceholderListResponse
import app.event.CustomEvent
import app.event.EventBusUtils
import app.util2.ResultCallback

class PlaceholderCallback : ResultCallback<PlaceholderListResponse> {
    override fun onResult(result: PlaceholderListResponse) {
        CommonSetting.getInstance().setPlaceholderList(result.data.placeholderList)
        CommonSetting.getInstance().nextPlaceholder
        // The event is posted as sticky, so subscribers registered after this post still receive
        // it.
        EventBusUtils.postSticky(CustomEvent<Any>(21))
    }

    override fun onError(e: Long, httpCode: String?, err: Throwable?, msg: String?) = Unit
}
