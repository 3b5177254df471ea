/*
 * Handles the device-info upload response by storing the returned device UId in CommonSetting and
 * setting is_first_upload_device to false.
 */
package com.galmeto.module_product.viewmodel.main

import com.galmeto.commonbase.respnose.CommonSetting
import com.galmeto.commonservice.product.bean.GetDeviceResponse
import app.util2.ResultCallback

class DeviceIdCallback : ResultCallback<GetDeviceResponse> {
    override fun onResult(result: GetDeviceResponse) {
        CommonSetting.getInstance().setDeviceUId(result.data.deviceUId)
        CommonSetting.getInstance().getKkSp().putBoolean("is_first_upload_device", false)
    }

    /**
     * Errors are ignored, so the stored UId and the first-upload flag stay as they were.
     */
    override fun onError(e: Long, httpCode: String?, err: Throwable?, msg: String?) = Unit
}
