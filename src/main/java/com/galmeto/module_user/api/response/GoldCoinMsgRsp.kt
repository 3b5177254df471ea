/*
 * Wraps a single nullable message string in BaseResponse, so callers must handle null content.
 */
package com.galmeto.module_user.api.response

import androidx.annotation.Keep
import com.galmeto.commonservice.base.bean.BaseResponse

@Keep
data class GoldCoinMsgRsp(
    val data: Data
) : BaseResponse() {
    @Keep
    data class Data(
        val msgContent: String?
    )
}
