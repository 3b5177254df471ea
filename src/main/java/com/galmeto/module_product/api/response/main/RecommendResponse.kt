/*
 * Models the recommendation list reply: Data pairs a non-null list of RecommendInfo entries with
 * totalCount, and unlike the detail reply these entries carry no items.
 */
package com.galmeto.module_product.api.response.main

import androidx.annotation.Keep
import com.galmeto.commonservice.base.bean.BaseResponse

@Keep
data class RecommendResponse(
    val data: Data
) : BaseResponse() {

    @Keep
    data class Data(
        val list: List<RecommendInfo>,
        val totalCount: Int
    )

    @Keep
    data class RecommendInfo(
        val recommendInfoId: Long,
        val recommendType: Int,
        val recommendName: String
    )
}
