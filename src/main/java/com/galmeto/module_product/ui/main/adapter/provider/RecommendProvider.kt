/*
 * Shows the home recommend row as scrollable category tabs over a ViewPager2 with one
 * FeedsFragment per category. Each convert call builds fresh fragments carrying the categoryId. On
 * the first binding it creates the adapter and tabs; on later bindings it hands the fragments to
 * the existing adapter. Tabs and pages both read the categories field.
 */
package com.galmeto.module_product.ui.main.adapter.provider

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue

import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmeto.commonres.widget.view.ScaleTransitionPagerTitleView
import com.galmeto.module_product.R
import com.galmeto.module_product.api.response.main.RecommendCategoryResponse
import com.galmeto.module_product.ui.main.adapter.RecommendPagerAdapter
import com.galmeto.module_product.ui.main.fragment.FeedsFragment
import com.galmeto.product.ui.main.bean.HomeMultiItem
import com.galmeto.product.ui.main.helper.bindViewPager2
import com.galmeto.resource.ResourceUtil

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * 首页推荐模块
 */
class RecommendProvider(private val activity: FragmentActivity) :
    BaseItemProvider<HomeMultiItem>() {

    /**
     * Taken from the last bound holder; these stay null until convert runs with non-null
     * recommendCategory.
     */
    private var pager: ViewPager2? = null
    private var indicator: MagicIndicator? = null
    private val fragments: MutableList<FeedsFragment> = mutableListOf()
    private var categories: List<RecommendCategoryResponse.Category> = listOf()

    override fun getItemViewType(): Int {
        return HomeMultiItem.TYPE_RECOMMEND
    }

    override fun getLayoutId(): Int {
        return R.layout.item_main_feeds
    }

    override fun convert(helper: BaseViewHolder, item: HomeMultiItem) {
        // Items without category data are skipped, leaving the earlier views, fragments and tabs
        // as they were.
        item.recommendCategory ?: return
        pager = helper.itemView.findViewById<ViewPager2>(R.id.main_feeds_view_pager)
        indicator = helper.itemView.findViewById<MagicIndicator>(R.id.tab_recommend)
        // Copied into a new list that getCount and getTitleView read later.
        categories = item.recommendCategory.data.categoryList.toList()
        fragments.clear()
        categories.forEach { category ->
            val fragment = FeedsFragment()
            val bundle = Bundle()
            bundle.putInt("categoryId", category.categoryId)
            fragment.arguments = bundle
            fragments.add(fragment)
        }
        // A null adapter marks this pager's first binding, so the tabs are built once here, before
        // the adapter is attached.
        if (pager?.adapter == null) {
            pager?.orientation = ViewPager2.ORIENTATION_HORIZONTAL
            val adapter = RecommendPagerAdapter(activity, fragments)
            initIndicator()
            pager?.adapter = adapter
        } else {
            // Later bindings reuse the adapter, set it on the pager again with the new fragments,
            // then make the navigator recount categories so the tab titles match.
            val adapter = pager?.adapter as RecommendPagerAdapter?
            adapter?.setFragments(fragments)
            pager?.adapter = adapter
            indicator?.navigator?.notifyDataSetChanged()
        }
    }

    private fun initIndicator() {
        indicator?.setBackgroundColor(0)
        val commonNavigator = CommonNavigator(context)
        // With adjust mode off, tabs keep their own width instead of being spread to fill the
        // strip.
        commonNavigator.setAdjustMode(false)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // Reads the field on each call, so after categories is replaced,
                // notifyDataSetChanged picks up the new count.
                return categories.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView? {
                val pagerTitleView = ScaleTransitionPagerTitleView(context)
                pagerTitleView.minScale = 0.94f
                pagerTitleView.text = (categories[index].categoryName)
                pagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimension(R.dimen.dp_16))
                pagerTitleView.setBackgroundColor(ResourceUtil.getColor(R.color.transparency))
                pagerTitleView.selectedColor = colorTabSelected
                pagerTitleView.normalColor = colorTabNormal
                // Tab index and page index line up because fragments are built in the same order
                // as categories.
                pagerTitleView.setOnClickListener {
                    pager?.currentItem = index
                }
                return pagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                // Returning null means no line is drawn under the selected tab.
                return null
            }
        }
        indicator?.navigator = commonNavigator
        bindViewPager2(indicator, pager)
    }

    /**
     * Reaches only the fragments from the latest convert; before any binding the list is empty and
     * nothing happens.
     */
    fun refresh() {
        fragments.forEach {
            it.scrollToTop()
        }
    }

    companion object {
        /**
         * Parsed once on first use, then shared by every tab title.
         */
        private val colorTabNormal: Int by lazy { Color.parseColor("#333333") }
        private val colorTabSelected: Int by lazy { Color.parseColor("#ff2050") }
    }
}
