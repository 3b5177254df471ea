/*
 * Models a banner response whose Data holds Banner entries (id, image URL, route) and a nullable
 * image prefix.
 */
package com.galmeto.commonservice.product.bean

import androidx.annotation.Keep

import com.galmeto.commonservice.base.bean.BaseResponse

@Keep
data class BannerResponse(val data: Data) : BaseResponse() {

    @Keep
    data class Data(val bannerList: List<Banner>, val imgPrefix: String?, var recommendInfoId: Long)

    @Keep
    data class Banner(val bannerId: Long, val imgUrl: String, val route: String)
}
