/*
 * Carries a list of gold coin entries in BaseResponse, each with an expiry time, a deduct amount,
 * total and remaining counts, and a state.
 */
package com.galmeto.module_user.api.response

import androidx.annotation.Keep
import com.galmeto.commonservice.base.bean.BaseResponse
import java.math.BigDecimal

@Keep
data class GoldCoinRsp(
    val data: Data
) : BaseResponse() {
    @Keep
    data class Data(
        val list: List<GoldCoinListBean>
    )

    /**
     * state is a raw Int code.
     */
    @Keep
    data class GoldCoinListBean(
        val expireTime: Long,
        val deductAmount: BigDecimal,
        val totalGoldCount: Int,
        val remainGoldCount: Int,
        val state: Int
    )
}
