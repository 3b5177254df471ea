/*
 * Carries a list of entries in BaseResponse, each with an expiry time, an amount, two counts and a
 * state code.
 */
package com.galmeto.module_user.api.response

import androidx.annotation.Keep
import com.galmeto.commonservice.base.bean.BaseResponse
import java.math.BigDecimal

@Keep
data class EnjoyCardRsp(
    val data: Data
) : BaseResponse() {
    @Keep
    data class Data(
        val list: List<EnjoyCardListBean>
    )

    /**
     * state stays a raw Int code, and BigDecimal keeps enjoyAmount exact.
     */
    @Keep
    data class EnjoyCardListBean(
        val expireTime: Long,
        val enjoyAmount: BigDecimal,
        val enjoyCount: Int,
        val remainCount: Int,
        val state: Int
    )
}
