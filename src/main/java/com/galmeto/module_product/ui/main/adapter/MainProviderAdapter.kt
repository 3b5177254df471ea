/*
 * Home-page multi-type list that picks an item provider from each MainHomeItem's type field. The
 * providers cover the search banner, vertical carousel, famous brands and the recommend panel. The
 * recommend provider is held in a field so that refreshFragments can reach its feed fragments.
 */
package com.galmeto.module_product.ui.main.adapter

import androidx.appcompat.app.AppCompatActivity
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.galmeto.module_product.ui.main.adapter.provider.MainRecommendProvider
import app.product.main.provider.FamousBrandProvider
import app.product.main.provider.MainCarouselVerProvider
import app.product.main.provider.SearchBannerProvider
import app.product.main.model.MainHomeItem
import app.event.EventBusUtils

// 首页 多布局 adapter
class MainProviderAdapter(activity: AppCompatActivity) :
    BaseProviderMultiAdapter<MainHomeItem>() {

    private var recommendProvider: MainRecommendProvider = MainRecommendProvider(activity = activity)


    init {
        addItemProvider(SearchBannerProvider())
        addItemProvider(MainCarouselVerProvider())
        addItemProvider(FamousBrandProvider())
        addItemProvider(recommendProvider)
    }

    fun refreshFragments() {
        recommendProvider.refreshFragments()
    }

    /**
     * Unregisters the search banner provider from the event bus, so it no longer holds the search
     * box of a closed list.
     */
    fun release() {
        // If no provider is registered for the search-banner type, nothing is dispatched.
        getItemProvider(MainHomeItem.TYPE_SEARCH_BANNER)?.let { EventBusUtils.dispatch(it) }
    }

    override fun getItemType(
        data: List<MainHomeItem>, position: Int
    ): Int {
        // A position with no item yields type 0.
        return getItem(position)?.type ?: 0
    }
}
