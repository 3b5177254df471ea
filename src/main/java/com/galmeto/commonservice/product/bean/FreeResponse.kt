/*
 * Models a free-order response: Data lists FreeOrder records with user and goods details, a user
 * count and a nullable image prefix.
 */
package com.galmeto.commonservice.product.bean

import com.galmeto.commonservice.base.bean.BaseResponse

import java.io.Serializable
import java.math.BigDecimal

data class FreeResponse(val data: Data) : BaseResponse() {

    data class Data(val freeOrderList: List<FreeOrder>, val userCount: Int, val imgPrefix: String?) : Serializable
    /**
     * amount is a BigDecimal, so it holds exact decimal values, and portrait is a var that can be
     * reassigned after construction.
     */
    data class FreeOrder(val userId :Int,val nickname: String, val time: Long, var portrait: String, val amount: BigDecimal, val goodsName: String, val goodsCount: Int) : Serializable
}
