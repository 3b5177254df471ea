/*
 * Wraps a totals payload of amount, count and rate in BaseResponse.
 */
package com.galmeto.module_user.api.response

import androidx.annotation.Keep
import com.galmeto.commonservice.base.bean.BaseResponse
import java.math.BigDecimal

@Keep
data class EnjoyCardDetailRsp(
    val data: Data
) : BaseResponse() {
    @Keep
    data class Data(
        val totalEnjoyAmount: BigDecimal,
        val totalEnjoyCount: Int,
        val rate: Double
    )
}
