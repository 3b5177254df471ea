/*
 * Holds gold coin totals in BaseResponse as counts, BigDecimal amounts and a rate.
 */
package com.galmeto.module_user.api.response

import androidx.annotation.Keep
import com.galmeto.commonservice.base.bean.BaseResponse
import java.math.BigDecimal

@Keep
data class GoldCoinDetailRsp(
    val data: Data
) : BaseResponse() {
    /**
     * The expired and used fields are nullable, so readers must handle their absence; the rest are
     * non-null.
     */
    @Keep
    data class Data(
        val expireGoldCount: Int?,
        val goldAmount: BigDecimal,
        val goldCount: Int,
        val rate: Double,
        val usedGoldAmount: BigDecimal?,
        val usedGoldCount: Int?
    )
}
