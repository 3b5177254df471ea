/*
 * Binds a list row that shows one product-feed page per category of a brand, with a scrolling tab
 * strip on top. `convert` takes the category list from the item and builds a new
 * `BrandFeedsFragment` for each category, passing the ids through arguments. On the first bind of
 * a pager it creates the `VpAdapter` and the tab navigator; on later binds it swaps the fragments
 * into the existing adapter. The tab navigator reads `categories` each time it is asked, so tab
 * count and titles follow whatever list was stored last. `refreshFragments` lets the host reset
 * the scroll position of every fragment from the latest bind.
 */
package com.galmeto.module_product.ui.branddetail.adapter.provider

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmeto.commonres.widget.adapter.VpAdapter
import com.galmeto.commonres.widget.view.ScaleTransitionPagerTitleView
import com.galmeto.module_product.R
import com.galmeto.module_product.api.response.details.RecommendBrandCategoryResponse
import com.galmeto.module_product.databinding.ItemBrandFeedsBinding
import com.galmeto.module_product.ui.branddetail.fragment.BrandFeedsFragment
import com.tendcloud.dot.DotOnclickListener
import app.res.AppUtils
import app.product.main.model.BrandCategoryItem
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * One instance serves every row of this view type, so the pager, indicator, fragment and category
 * fields all hold the state of the most recent accepted bind.
 */
class BrandRecommendProvider(private val activity: FragmentActivity) : BaseItemProvider<BrandCategoryItem>() {
    private var viewPager: ViewPager? = null
    private var magicIndicator: MagicIndicator? = null
    /**
     * Zero means no bind has been accepted yet, which lets the first call pass the debounce check.
     */
    private var lastConvertTime: Long = 0L
    /**
     * Cleared and refilled on each accepted bind; `refreshFragments` walks this list.
     */
    private val fragments = mutableListOf<BrandFeedsFragment>()
    /**
     * Replaced, not changed in place, on each bind; the navigator adapter looks it up on every
     * `getCount`/`getTitleView` call.
     */
    private var categories = mutableListOf<RecommendBrandCategoryResponse.Category>()

    override val layoutId: Int
        get() = R.layout.item_brand_feeds

    override val itemViewType: Int
        get() = BrandCategoryItem.TYPE_PAIR

    override fun convert(helper: BaseViewHolder, item: BrandCategoryItem) {
        val binding: ItemBrandFeedsBinding = ItemBrandFeedsBinding.bind(helper.itemView)
        //防抖处理：200ms 内的重复调用直接返回
        val currentTimeMillis = System.currentTimeMillis()
        // Example: after an accepted bind at t=1000, a call at t=1150 returns (150 < 200), while a
        // call at t=1250 goes through; the time is stored before the null check, so a bind with no
        // category info still resets the window.
        if (lastConvertTime != 0L && currentTimeMillis - lastConvertTime < 200) {
            return
        }
        lastConvertTime = currentTimeMillis
        val categoryResponse = item.categoryInfo ?: return
        viewPager = binding.viewPager
        // Pages up to four positions away from the current one are kept created instead of being
        // destroyed.
        viewPager?.offscreenPageLimit = 4
        magicIndicator = binding.indicator
        categories = categoryResponse.data.categoryList.toMutableList()

        // On the first bind the navigator is still null, so this only redraws tabs on later binds,
        // now against the new `categories`.
        magicIndicator?.navigator?.notifyDataSetChanged()

        fragments.clear()
        categories.forEach {
            val fragment = BrandFeedsFragment()
            val bundle = Bundle()
            // These keys must match the ones `BrandFeedsFragment.onCreateView` reads back.
            bundle.putLong("brandId", it.brandId)
            bundle.putInt("categoryId", it.categoryId)
            fragment.arguments = bundle
            fragments.add(fragment)
        }

        // A null adapter marks the first bind of this pager view.
        if (viewPager?.adapter == null) {
            val fragmentManager = activity.supportFragmentManager
            // `toMutableList` hands the adapter its own copy, so a later `fragments.clear()` does
            // not empty the adapter's list.
            val vpAdapter = VpAdapter(fragmentManager, fragments.toMutableList())
            setupIndicator()
            viewPager?.adapter = vpAdapter
        } else {
            (viewPager?.adapter as VpAdapter?)?.updateFragments(fragments)
            // Jumps back to the first tab without animation, so the selection never points past a
            // shorter new category list.
            viewPager?.setCurrentItem(0, false)
        }
    }

    private fun setupIndicator() {
        magicIndicator?.setBackgroundColor(Color.WHITE)
        // `context` here is the provider's own context, not the one passed to the navigator
        // callbacks.
        val commonNavigator = CommonNavigator(context)
        // Tabs keep their natural width and the strip scrolls, instead of being stretched to fill
        // the row.
        commonNavigator.isAdjustMode = false //是否自适应宽度
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return categories.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                return LinePagerIndicator(context).apply {
                    setColors(AppUtils.getColorById(R.color.theme_colorAccent))
                    // The underline matches the width of the title text, not the whole tab.
                    mode = LinePagerIndicator.MODE_WRAP_CONTENT
                }
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                return ScaleTransitionPagerTitleView(context).apply {
                    // Titles that are not selected shrink to 94% of full size.
                    minScale = 0.94f
                    text = categories[index].displayName
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.getDimension(R.dimen.dp_16).toFloat())
                    setBackgroundColor(AppUtils.getColorById(R.color.transparency))
                    selectedColor = COLOR_TAB_SELECTED
                    normalColor = COLOR_TAB_NORMAL

                    // The tap goes through the tracking click wrapper, and then the pager moves to
                    // this tab's index.
                    setOnClickListener(DotOnclickListener.getDotOnclickListener(View.OnClickListener {
                        viewPager?.setCurrentItem(index)
                    }))
                }
            }
        }

        magicIndicator?.navigator = commonNavigator
        // Keeps the indicator in step with pager swipes and page changes.
        ViewPagerHelper.bind(magicIndicator, viewPager)
    }

    /**
     * Only reaches fragments from the last accepted bind; before any bind the list is empty and
     * nothing happens.
     */
    fun refreshFragments() {
        fragments.forEach { it.refreshList() }
    }

    companion object {
        /**
         * Lazy, so the color is only looked up when the first tab is built, and the value is
         * shared by all providers.
         */
        private val COLOR_TAB_NORMAL by lazy {
            AppUtils.getColorById(R.color.color_333333)
        }
        private val COLOR_TAB_SELECTED by lazy {
            AppUtils.getColorById(R.color.theme_colorAccent)
        }
    }
}
