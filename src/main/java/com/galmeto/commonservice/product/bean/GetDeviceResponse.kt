/*
 * Response carrying one device identifier string inside its Data payload, on top of BaseResponse.
 */
package com.galmeto.commonservice.product.bean

import androidx.annotation.Keep

import com.galmeto.commonservice.base.bean.BaseResponse

@Keep
data class GetDeviceResponse(val data: Data) : BaseResponse() {
    @Keep
    data class Data(val deviceUId: String)
}
