/*
 * Wraps a mutable list of Category entries, each pairing an Int id with a name, in the
 * BaseResponse envelope.
 */
package com.galmeto.module_product.api.response.main

import androidx.annotation.Keep
import com.galmeto.commonservice.base.bean.BaseResponse

/**
 *  Description 推荐分类列表
 */
@Keep
data class RecommendCategoryResponse(
    val data: Data,
):BaseResponse() {

    @Keep
    data class Data(
        val categoryList: MutableList<Category>,
    )

    @Keep
    data class Category(
        val categoryId: Int,
        val categoryName: String
    )

}
