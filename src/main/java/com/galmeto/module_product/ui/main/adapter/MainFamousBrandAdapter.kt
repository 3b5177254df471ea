/*
 * Binds brand entries into menu item views. An entry whose type is 1 becomes a "more brands" tile
 * showing the brand total. Any other entry shows its logo, loaded as a rounded image from
 * imgPrefix plus logoUrl, and a shortened name.
 */
package com.galmeto.module_product.ui.main.adapter

import android.view.View
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmeto.module_product.R
import com.galmeto.module_product.api.response.main.RecommendBrandResponse
import com.galmeto.module_product.databinding.ItemMenuBinding
import app.image2.ImageLoader
import app.res.AppUtils

class MainFamousBrandAdapter(@LayoutRes layoutResId: Int, dataBean: MutableList<RecommendBrandResponse.Brand>, private val imgPrefix: String) :
    BaseQuickAdapter<RecommendBrandResponse.Brand, BaseViewHolder>(layoutResId, dataBean) {

    override fun convert(holder: BaseViewHolder, item: RecommendBrandResponse.Brand) {

        val view = ItemMenuBinding.bind(holder.itemView)

        // "更多" Item
        if (item.type == 1) {
            // Recycled views may come from either branch, so each branch sets the visibility of
            // both the icon and the more-panel.
            view.rlMore.visibility = View.VISIBLE
            view.tvBrandCount.text = "${item.total}个大牌"
            view.itemMenuIcon.visibility = View.GONE
            view.itemMenuTitle.text = "更多品牌"
            return
        }

        // Undoes the GONE icon and VISIBLE panel a recycled "more" tile may carry.
        view.itemMenuIcon.visibility = View.VISIBLE
        view.rlMore.visibility = View.GONE
        ImageLoader.loadRoundedImage(
            view.itemMenuIcon,
            "$imgPrefix${item.logoUrl}",
            AppUtils.getDimensionPx(R.dimen.dp_32)
        )

        // Names longer than 5 characters keep their first 4 plus an ellipsis: a 6-character name
        // shows 4 characters and "…", while a 5-character name stays whole.
        val brandName = if (item.brandName.length > 5) {
            "${item.brandName.substring(0, 4)}…"
        } else {
            item.brandName
        }
        view.itemMenuTitle.text = brandName

    }
}
