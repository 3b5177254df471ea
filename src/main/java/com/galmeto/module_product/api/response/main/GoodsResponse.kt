/*
 * Models a goods list reply: a Data payload with GoodsInfoBean items and two nullable prefix
 * strings, carried alongside the BaseResponse fields.
 */
package com.galmeto.module_product.api.response.main

import androidx.annotation.Keep
import com.galmeto.commonbase.respnose.GoodsInfoBean
import com.galmeto.commonservice.base.bean.BaseResponse

@Keep
data class GoodsResponse(val data: Data): BaseResponse() {

    @Keep
    data class Data(
        val goodsList: List<GoodsInfoBean>,
        val imgPrefix: String?,
        val videoPrefix: String?,
    )
}
