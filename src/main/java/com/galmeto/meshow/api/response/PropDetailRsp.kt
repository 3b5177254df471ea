/*
 * Response model whose payload describes an actor and a prop: identity, portrait, a BigDecimal
 * price, a url, an isNeed flag and free prop counts.
 */
package com.galmeto.meshow.api.response

import androidx.annotation.Keep

import com.galmeto.commonservice.base.bean.BaseResponse

import java.math.BigDecimal

data class PropDetailRsp(
    val data: Data
) : BaseResponse() {
    @Keep
    data class Data(
        val actorId: Long,
        val isNeed: Boolean,
        val nickName: String,
        val portrait: String,
        val price: BigDecimal,
        val url: String,
        val freePropNumber: Int,
        val freePropRemainingNumber: Int
    )
}
