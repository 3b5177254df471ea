/*
 * Binds each recommended brand to a grid cell with a round logo and a short title. The logo URL is
 * imgPrefix joined to the brand's logoUrl.
 */
package com.galmeto.module_product.ui.main.adapter

import android.widget.TextView

import androidx.annotation.LayoutRes

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmeto.common.image.loadRoundCorner
import com.galmeto.commonres.widget.view.CircleImageView
import com.galmeto.module_product.R
import com.galmeto.module_product.api.response.main.RecommendBrandResponse

/**
 * @Description    : 品牌adapter
 */
class FamousBrandAdapter(
    @LayoutRes layoutRes: Int,
    dataBean: List<RecommendBrandResponse.Brand>,
    private val imgPrefix: String
) :
    BaseQuickAdapter<RecommendBrandResponse.Brand, BaseViewHolder>(layoutRes, dataBean) {
    override fun convert(holder: BaseViewHolder, item: RecommendBrandResponse.Brand) {
        val view = holder.itemView
        view.findViewById<CircleImageView>(R.id.item_menu_icon).loadRoundCorner(imgPrefix + item.logoUrl)
        var brandName = item.brandName
        // Names of up to 5 characters show in full. Longer names keep their first 4 characters
        // plus an ellipsis, so "Galmetto" (8) becomes "Galm…".
        if (brandName.length > 5) {
            brandName = brandName.substring(0, 4) + "…"
        }
        view.findViewById<TextView>(R.id.item_menu_title).text = brandName
    }
}
