/*
 * Multi-type adapter for the brand page that hands rows to a carousel provider and to a recommend
 * provider built with the hosting activity. Each row's type comes from the item's type field.
 * destroyCarousel and refreshRecommend forward page lifecycle calls to those providers.
 */
package com.galmeto.module_product.ui.branddetail.adapter

import androidx.appcompat.app.AppCompatActivity
import app.product.main.model.BrandCategoryItem
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.galmeto.module_product.ui.branddetail.adapter.provider.BrandCarouselHorProvider
import com.galmeto.module_product.ui.branddetail.adapter.provider.BrandRecommendProvider

class BrandProviderAdapter(activity: AppCompatActivity) :
    BaseProviderMultiAdapter<BrandCategoryItem>() {

    private lateinit var recommendProvider: BrandRecommendProvider
    private lateinit var carouselProvider: BrandCarouselHorProvider

    init {
        recommendProvider = BrandRecommendProvider(activity)
        carouselProvider = BrandCarouselHorProvider()
        // The carousel provider is registered first; providers are matched by itemViewType, not by
        // the order they are added.
        addItemProvider(carouselProvider)
        addItemProvider(recommendProvider)
    }

    fun destroyCarousel() {
        carouselProvider.release()
    }

    fun refreshRecommend() {
        recommendProvider.refreshFragments()
    }

    override fun getItemType(data: List<BrandCategoryItem>, position: Int): Int {
        // Falls back to 0 when no item is found at the position.
        return getItem(position)?.type ?: 0
    }
}
