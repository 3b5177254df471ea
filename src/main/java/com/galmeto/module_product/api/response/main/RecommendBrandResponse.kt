/*
 * Models a recommended-brand reply. Its Data holds a mutable Brand list next to a separate
 * brandTotalCount, and nothing ties the two together, so the list size and the count can differ.
 */
package com.galmeto.module_product.api.response.main

import androidx.annotation.Keep
import com.galmeto.commonservice.base.bean.BaseResponse
import java.io.Serializable

/**
 *  Description 推荐品牌列表响应
 */
@Keep
data class RecommendBrandResponse(val data: Data): BaseResponse() {

    @Keep
    data class Data(
        var brandList: MutableList<Brand>,
        val imgPrefix: String?,
        val brandTotalCount: Int,  //品牌总数
    )

    /**
     * type and total are var, so they can change after construction, and Brand is Serializable.
     */
    @Keep
    data class Brand(
        val brandId: Long,
        val brandName: String,
        val logoUrl: String,
        var type: Int,
        var total: Int

    ):Serializable
}
