/*
 * Binds the flat brand list built by BrandListActivity: header items show their letter, and other
 * items show a rounded logo and a name. Logo URLs are joined to imgPrefix at bind time, so the
 * prefix must be set before the list is drawn. Until then it is empty and logoUrl is used as is.
 */
package com.galmeto.module_product.ui.brandlist.adapter

import android.widget.ImageView
import android.widget.TextView
import app.image2.ImageLoader
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmeto.module_product.R
import com.galmeto.module_product.api.response.brandlist.BrandListResponse

class BrandListAdapter(
    layoutResId: Int, sectionHeadResId: Int,
    data: MutableList<BrandListResponse.Brand>
) : BaseSectionQuickAdapter<BrandListResponse.Brand, BaseViewHolder>(
    sectionHeadResId,
    data
) {
    private var imgPrefix = ""

    init {
        setNormalLayout(layoutResId)
    }

    override fun convert(holder: BaseViewHolder, item: BrandListResponse.Brand) {
        val ivBrandLogo = holder.getView<ImageView>(R.id.iv_goods_icon)
        val tvItemName = holder.getView<TextView>(R.id.tv_brand_name)
        ImageLoader.loadRoundedImage(ivBrandLogo,imgPrefix + item.logoUrl, 8)
        // Names longer than six characters get a narrower maximum width of 5 ems, so they wrap
        // inside the grid cell; shorter names allow 10.
        if (item.brandName.length>6){
            tvItemName.maxEms = 5
        }else{
            tvItemName.maxEms = 10
        }
        holder.setText(R.id.tv_brand_name, item.brandName)
    }

    override fun convertHeader(holder: BaseViewHolder, item: BrandListResponse.Brand) {
        holder.setText(R.id.tv_letter, item.brandName)
    }

    fun setImgPrefix(imgPrefix:String){
        this.imgPrefix = imgPrefix
    }
}
