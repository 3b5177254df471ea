/*
 * Binds each GoodsInfoBean into a brand product card: title, trimmed sell price, rounded image,
 * struck-through shop price with a currency prefix, a free-order label and a sales count. The
 * image URL is imgPrefix plus the item's image path, and the prefix is read only while a row
 * binds. Rows bound before setImgPrefix is called keep their old URLs until they are rebound.
 * Tapping a card routes to the product details screen with the goods id of the row at that
 * position. LoadMoreModule lets the list page in more items.
 */
package com.galmeto.module_product.ui.branddetail.adapter

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmeto.commonbase.respnose.GoodsInfoBean
import com.galmeto.commonbase.util.SpanUtils
import com.galmeto.module_product.R
import com.galmeto.module_product.databinding.ItemBrandFeedsProductBinding
import com.tendcloud.dot.DotOnclickListener
import com.alibaba.android.arouter.launcher.ARouter
import app.image2.ImageLoader
import app.res.AppUtils
import app.util2.NumberFormatUtils

class BrandProductListAdapter(@LayoutRes layoutResId: Int, dataBean: MutableList<GoodsInfoBean>) :
    BaseQuickAdapter<GoodsInfoBean, BaseViewHolder>(layoutResId, dataBean), LoadMoreModule {

    /**
     * Stays empty until setImgPrefix is called; with an empty prefix the image URL is just
     * goodsImgUrl.
     */
    private var imgPrefix: String = ""

    override fun convert(holder: BaseViewHolder, item: GoodsInfoBean) {
        // A new binding is made over the existing item view on every convert; none is cached on
        // the holder.
        val binding: ItemBrandFeedsProductBinding = ItemBrandFeedsProductBinding.bind(holder.itemView)
        binding.run {
            goodsTitleTv.setText(item.goodsName)
            goodsPriceTv.setText(NumberFormatUtils.formatMoneyTrimmed(item.sellPrice))
            ImageLoader.loadRoundedImageWithBorder(
                holder.getView<ImageView>(R.id.goods_imageview),
                imgPrefix + item.goodsImgUrl,
                AppUtils.dpToPx(4f)
            )
            // Strike-through is added to the existing paint flags, keeping the others.
            deletePriceTv.paint.flags = deletePriceTv.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            deletePriceTv.setText(context.getString(R.string.app_custom_cny) + NumberFormatUtils.formatMoneyTrimmed(item.shopPrice))
            // Only the first label is shown, even when the item has several.
            if (item.getLabelList() != null && item.getLabelList().isNotEmpty()) {
                val labelName: String = item.getLabelList().get(0).labelName
                // Example: "Save 50% back" splits into "Save 50" and " back", which render as
                // "Save 50%" in bold followed by " back". Text after a second "%" is dropped.
                val list: List<String> = labelName.split("%")
                if (list.size > 1) {
                    SpanUtils.with(freeOrderTv).append(list[0] + "%").setBold().append(list[1]).create()
                } else {
                    freeOrderTv.setText(item.getLabelList().get(0).labelName)
                }
            } else {
                // Items with no labels fall back to a fixed string.
                freeOrderTv.setText(context.getString(R.string.product_no_free))
            }
            sellTv.setText(context.getString(R.string.product_price_count, "" + item.getSalesCount()))
            // The click looks up the row by the holder's layout position at click time, not by the
            // item bound here.
            holder.itemView.setOnClickListener(DotOnclickListener.getDotOnclickListener { v: View ->
                val bean: GoodsInfoBean = data[holder.getLayoutPosition()]
                // goodsId is converted to Long for the route extra.
                ARouter.getInstance()
                    .build("/product/ProductDetailsActivity")
                    .withLong("goodsId", bean.goodsId.toLong())
                    .navigation(context)
            })
        }
    }

    fun setImgPrefix(imgPrefix: String) {
        this.imgPrefix = imgPrefix
    }
}
