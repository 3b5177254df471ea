/*
 * Saves the contact-info config response into CommonSetting through setWxAccounts. Failures are
 * ignored, so this callback leaves CommonSetting's current value unchanged.
 */
package com.galmeto.module_product.viewmodel.main

import com.galmeto.commonbase.respnose.CommonSetting
import com.galmeto.commonservice.product.bean.DetailConfigResponse
import app.util2.ResultCallback

class WxAccountsCallback : ResultCallback<DetailConfigResponse> {
    override fun onResult(result: DetailConfigResponse) {
        CommonSetting.getInstance().setWxAccounts(result)
    }

    override fun onError(e: Long, httpCode: String?, err: Throwable?, msg: String?) {}
}
