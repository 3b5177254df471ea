/*
 * Models a brand list response that groups brands under index letters, with an image prefix that
 * may be null.
 */
package com.galmeto.module_product.api.response.brandlist

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.SectionEntity
import com.galmeto.commonservice.base.bean.BaseResponse

@Keep
data class BrandListResponse(
    val data: Data
) : BaseResponse() {
    
    @Keep
    data class Data(
        val imgPrefix: String?,
        val list: List<BrandList>
    )
    
    @Keep
    data class BrandList(
        val brandList: List<Brand>,
        val letter: String
    )
    
    /**
     * Implements SectionEntity through isHeader, so one list can hold both header rows and brand
     * rows; the logo URL and edge flags can be changed after parsing.
     */
    @Keep
    data class Brand(
        val brandId: Long,
        val brandName: String,
        var logoUrl: String,
        override val isHeader: Boolean,
        var isLeft: Boolean, // 最左边
        var isRight: Boolean // 最右边
    ): SectionEntity
}
