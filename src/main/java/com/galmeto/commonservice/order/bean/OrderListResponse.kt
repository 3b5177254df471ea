/*
 * Models an order-list reply: a base response wrapping Data, which holds an optional image prefix
 * and a replaceable list of orders, each carrying its goods. Order and Goods are Serializable, so
 * an order can be passed whole along with its goods list, while Data and the outer class are not.
 */
package com.galmeto.commonservice.order.bean

import androidx.annotation.Keep
import com.galmeto.commonservice.base.bean.BaseResponse
import java.io.Serializable
import java.math.BigDecimal

@Keep
data class OrderListResponse(val data: Data) : BaseResponse() {
    @Keep
    data class Data(val imgPrefix: String?, var orderList: List<Order>)

    /**
     * The var fields (the three state codes, imgPrefix, payableOrderMoney) can be changed in place
     * after construction.
     */
    @Keep
    data class Order(
        var orderState: Int,
        val city: String,
        val courierCompany: String?,
        val detailAddress: String,
        val createTime: Long,
        val district: String,
        var lotteryState: Int,
        val goodsList: List<Goods>,
        val lotteryExpireTime: Long?,
        val expiryTime: Long,
        val sendTime: Long,
        val orderMoney: BigDecimal,
        val orderNo: String,
        val payMoney: BigDecimal?,
        val province: String,
        val waybillNumber: String?,
        var scratchState: Int,
        var imgPrefix: String?,
        var payableOrderMoney: BigDecimal?
    ) : Serializable
    @Keep
    data class Goods(
        val freeOfOrder: String?,
        val goodsCount: Int,
        val goodsImgUrl: String,
        val goodsName: String,
        val sellPrice: BigDecimal,
        val skuId: Int,
        val specification: String,
        var imgPrefix: String?,
        var lotteryState: Int?,
        var probability: BigDecimal?
    ) : Serializable
}
