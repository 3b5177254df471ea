/*
 * Holds three brand page replies in one object, and each field stays null until it is set.
 */
package com.galmeto.module_product.api.response.details

import androidx.annotation.Keep
import com.galmeto.commonservice.product.bean.FreeResponse

/**
 * 品牌相关接口组合数据
 */
@Keep
class BrandResponse {
    var brandDetailResponse: BrandDetailResponse? = null
    var categoryResponse: RecommendBrandCategoryResponse? = null
    var freeResponse: FreeResponse? = null
}
