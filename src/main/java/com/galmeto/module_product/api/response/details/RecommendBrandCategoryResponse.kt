/*
 * Models a reply that lists recommended categories, each tied to a brand by brandId.
 */
package com.galmeto.module_product.api.response.details

import androidx.annotation.Keep
import com.galmeto.commonservice.base.bean.BaseResponse

@Keep
data class RecommendBrandCategoryResponse(val data: Data) : BaseResponse() {

    @Keep
    data class Data(
        /*
            品类列表
         */
        val categoryList: List<Category>,
    )

    /**
     * Only brandId is a var, so it can be reassigned after the object is built while the other
     * fields stay fixed.
     */
    @Keep
    data class Category(
        /*
            品类id
        */
        val categoryId: Int,
        /*
            品类名称
        */
        val displayName: String,
        /*
            品牌id
        */
        var brandId: Long
    )
}
