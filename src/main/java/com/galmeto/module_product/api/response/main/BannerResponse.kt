/*
 * Keeps the banner reply as an image-path list plus one shared imgPrefix; @Keep stops code
 * shrinking from removing or renaming these classes.
 */
package com.galmeto.module_product.api.response.main

import androidx.annotation.Keep

import com.galmeto.commonservice.base.bean.BaseResponse

@Keep
data class BannerResponse(
    val data: Data
) : BaseResponse() {
    @Keep
    data class Data(
        val bannerList: List<Banner>,
        val imgPrefix: String
    )

    @Keep
    data class Banner(
        val bannerId: Int,
        val imgUrl: String,
        val route: String
    )
}
