/*
 * Models a brand detail reply whose data holds one brand's info, with nullable image and video
 * prefixes beside it.
 */
package com.galmeto.module_product.api.response.details

import androidx.annotation.Keep
import com.galmeto.commonbase.respnose.GoodsInfoBean
import com.galmeto.commonservice.base.bean.BaseResponse

@Keep
data class BrandDetailResponse(val data: Data) : BaseResponse() {

    @Keep
    data class Data(
        val brandInfo: BrandInfo,
        val imgPrefix: String?,
        val videoPrefix: String?,
    )

    /**
     * All brand fields are non-null, and resourceList reuses the goods resource entry type.
     */
    @Keep
    data class BrandInfo(
        val brandId: Long,
        val brandName: String,
        val description: String,
        val logoUrl: String,
        val resourceList: List<GoodsInfoBean.ResourceListBean>,
    )
}
