/*
 * Wraps a plain list of placeholder strings in the shared BaseResponse envelope.
 */
package com.galmeto.module_product.api.response.main

import androidx.annotation.Keep
import com.galmeto.commonservice.base.bean.BaseResponse

@Keep
data class PlaceholderListResponse(val data: Data): BaseResponse() {

    @Keep
    data class Data(val placeholderList: List<String>)
}
