/*
 * Models the recommendation detail reply: Data holds an optional list of RecommendInfo groups and
 * an image prefix, each group owning its Detail items, and Keep stops shrinkers renaming these
 * classes.
 */
package com.galmeto.module_product.api.response.main

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.SectionEntity
import com.galmeto.commonservice.base.bean.BaseResponse

@Keep
data class RecommendDetailResponse(
    val data: Data
) : BaseResponse() {

    @Keep
    data class Data(
        val list: MutableList<RecommendInfo>?,
        val imgPrefix:String?,
        var parentRecommendInfoId: Long,//当前二级类型RecommendInfoId
    )

    @Keep
    data class RecommendInfo(
        val recommendInfoId: Long,
        val recommendType: Int,
        val recommendName: String,
        val items: MutableList<Detail>,
    )

    /**
     * Implements SectionEntity through isHeader, so a sectioned list can show each Detail as
     * either a title row or an item row.
     */
    @Keep
    data class Detail(
        var recommendType: Int,
        val detailId: Long,
        val detailIcon:String,
        val detailName: String,
        override val isHeader: Boolean,//作为是否为标题
    ) : SectionEntity
}
