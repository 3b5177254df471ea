/*
 * Response for a ticket exchange, wrapping a payload whose nullable ticket list gives each
 * ticket's name and count.
 */
package com.galmeto.meshow.api.response

import androidx.annotation.Keep
import com.galmeto.commonservice.base.bean.BaseResponse

data class ExchangeTicketRsp(
    val data: Data,
) : BaseResponse() {

    @Keep
    data class Data(
        /**
         * 兑换后门票列表
         */
        val tickets: List<Ticket>?,
    )

    @Keep
    data class Ticket(
        val count: Int,
        val name: String,
    )
}
