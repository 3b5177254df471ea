/*
 * Groups four sub-responses. Each one is independently nullable and starts as null, and each is
 * assigned later through its own mutable property. Callers must check every field before use.
 */
package com.galmeto.module_product.api.response.main

import androidx.annotation.Keep
import com.galmeto.commonservice.product.bean.BannerResponse
import com.galmeto.commonservice.product.bean.FreeResponse

@Keep
class MainResponse {

    var bannerResponse : BannerResponse? = null
    var freeResponse : FreeResponse? = null
    var categoryResponse : RecommendCategoryResponse? = null
    var brandResponse : RecommendBrandResponse? = null
}
