/*
 * Models one category's detail: its id, name and items typed as
 * RecommendDetailResponse.RecommendInfo, plus a non-null image prefix.
 */
package com.galmeto.module_product.api.response.category

import androidx.annotation.Keep
import com.galmeto.commonservice.base.bean.BaseResponse
import com.galmeto.module_product.api.response.main.RecommendDetailResponse

@Keep
data class CategoryDetailResponse(
    val data: Data
) : BaseResponse() {
    
    @Keep
    data class Data(
        val categoryInfo: CategoryInfo,
        val imgPrefix: String
    )
    
    /**
     * The item list may be null and is mutable, so callers must check for null before reading or
     * changing it.
     */
    @Keep
    data class CategoryInfo(
        val categoryId: Long,
        val categoryName: String,
        val list: MutableList<RecommendDetailResponse.RecommendInfo>?
    )
}
