/*
 * Renders the recommend panel: a ViewPager with one MainFeedsFragment per category, a
 * MagicIndicator tab strip, and a button that opens the category page. Each convert swaps the page
 * listener and rebuilds the fragments with categoryId and frag_index arguments. On the first bind
 * it then creates the VpAdapter and navigator; on later binds it updates the existing adapter and
 * returns to page 0. The selected page is written to PlayerAssistController, and when scrolling
 * goes idle it is read back to resume that page and reset its neighbours.
 */
package com.galmeto.module_product.ui.main.adapter.provider

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.util3.DebugLogger
import com.galmeto.commonres.widget.adapter.VpAdapter
import com.galmeto.module_product.R
import com.galmeto.module_product.api.response.main.RecommendCategoryResponse
import com.galmeto.module_product.databinding.ItemMainFeedsBinding
import com.galmeto.module_product.ui.main.fragment.MainFeedsFragment
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator
import com.galmeto.module_product.ui.main.widget.tab.TabClipPagerTitleView
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import app.player.assist.PlayerAssistController
import app.product.main.model.MainHomeItem
import app.res.AppUtils
import com.tendcloud.dot.DotOnclickListener
import com.tendcloud.dot.DotXOnPageChangeListener
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * 推荐—面板
 */
class MainRecommendProvider(private val activity: FragmentActivity) :
    BaseItemProvider<MainHomeItem>() {

    /**
     * Kept so that initNavigator and tab clicks reach the views bound by the latest convert.
     */
    private var viewPager: ViewPager? = null
    private var magicIndicator: MagicIndicator? = null
    /**
     * Remembered so the next convert removes it first; otherwise listeners would pile up on the
     * same ViewPager.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null
    /**
     * Shared by the idle-scroll handler and refreshFragments; it is rebuilt in place on every
     * convert.
     */
    private val fragments: ArrayList<MainFeedsFragment> = ArrayList()
    /**
     * The navigator adapter reads this at call time, so a replaced list shows after
     * notifyDataSetChanged.
     */
    private var categories: MutableList<RecommendCategoryResponse.Category> = ArrayList()

    override val itemViewType: Int
        get() = MainHomeItem.TYPE_CATEGORY

    override val layoutId: Int
        get() = R.layout.item_main_feeds

    override fun convert(
        helper: BaseViewHolder, item: MainHomeItem
    ) {
        // Items without category data leave the panel as it was.
        if (item.category == null) return
        val view = ItemMainFeedsBinding.bind(helper.itemView)
        var i: Int
        pageChangeListener?.let { viewPager?.removeOnPageChangeListener(it) }
        viewPager = view.mainFeedsViewPager
        // Keeps up to four pages on each side of the current one alive.
        viewPager?.offscreenPageLimit = 4
        viewPager?.addOnPageChangeListener(
            DotXOnPageChangeListener.getDotOnPageChangeListener(viewPager,
                object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(
                        position: Int, positionOffset: Float, positionOffsetPixels: Int
                    ) {
                    }

                    // The selected position becomes the shared player state that the idle handler
                    // and the feed adapters compare against.
                    override fun onPageSelected(position: Int) {
                        NBSActionInstrumentation.onPageSelectedEnter(position, this)
                        DebugLogger.log(
                            "viewpager:onPageSelected", "position:" + position
                        )
                        PlayerAssistController.getInstance()
                            .setPlayerState(position)
                        NBSActionInstrumentation.onPageSelectedExit()
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                        DebugLogger.log(
                            "viewpager:onPageScrollStateChanged", "state:$state"
                        )
                        // State 0 is idle: playback resumes on the current page and both
                        // neighbours are reset. With 3 fragments and page = 2, page + 1 is skipped and
                        // page 1 is reset.
                        if (state == 0) {
                            val page =
                                PlayerAssistController.getInstance()
                                    .getPlayerState()
                            if (fragments.size - 1 >= page) {
                                fragments[page].resumePlayback(page)
                            }
                            if (fragments.size - 1 >= page + 1) {
                                fragments[page + 1].resetVideoViews(page + 1)
                            }
                            // page >= 1 guards page 0, which has no left neighbour.
                            if (fragments.size - 1 >= page && page >= 1) {
                                fragments[page - 1].resetVideoViews(page - 1)
                            }
                        }
                    }
                }).also { pageChangeListener = it })

        view.ivTabMore.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            openCategoryPage(this, it)
        })

        magicIndicator = view.tabRecommend
        // The copy keeps later changes to the item's list out of the tab titles.
        categories = item.category!!.data.categoryList.toMutableList()
        // On the first bind no navigator exists yet, so this does nothing and initNavigator below
        // installs one.
        magicIndicator?.navigator?.notifyDataSetChanged()
        fragments.clear()
        // With 3 categories this builds fragments with frag_index 0, 1 and 2, matching their pager
        // positions, which the player-state checks rely on.
        i = 0
        val size: Int = categories.size
        while (i < size) {
            var fragment: MainFeedsFragment
            fragment = MainFeedsFragment()
            val bundle = Bundle()
            bundle.putInt("categoryId", categories[i].categoryId)
            bundle.putInt("frag_index", i)
            fragment.arguments = bundle
            fragments.add(fragment)
            i++
        }


        // The first bind creates the adapter over a copy of the list. Later binds hand the new
        // fragments to updateFragments and jump to page 0 without animation.
        if (viewPager?.adapter == null) {
            val vpAdapter: VpAdapter = VpAdapter(
                activity.supportFragmentManager,
                fragments.toMutableList()
            )
            initNavigator()
            viewPager?.adapter = vpAdapter
        } else {
            val vpAdapter = viewPager?.adapter as VpAdapter?
            vpAdapter?.updateFragments(fragments)
            viewPager?.setCurrentItem(0, false)
        }
    }

    private fun openCategoryPage(provider: MainRecommendProvider, view: View) {
        // Navigates with this provider's context.
        ARouter.getInstance().build("/product/ProductCategoryActivity").navigation(context)
    }

    companion object {
        /**
         * Parsed lazily once and shared by all title views.
         */
        private val COLOR_TAB_NORMAL: Int by lazy { Color.parseColor("#ffffff") }
        private val COLOR_TAB_SELECTED: Int by lazy { Color.parseColor("#666666") }
    }

    /**
     * Builds a scrollable (non-adjust) tab navigator whose adapter reads categories on demand,
     * then binds the indicator to the pager.
     */
    private fun initNavigator() {
        magicIndicator?.setBackgroundColor(0)
        val commonNavigator = CommonNavigator(context)
        commonNavigator.isAdjustMode = false
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return categories.size
            }

            // A fill indicator in the theme accent colour, padded 2 dp vertically and 10 dp
            // horizontally.
            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = WrapPagerIndicator(context)
                indicator.setFillColor(AppUtils.getColorById(R.color.theme_colorAccent))
                indicator.verticalPadding = AppUtils.dpToPx(2f)
                indicator.horizontalPadding = AppUtils.dpToPx(10f)
                return indicator
            }

            override fun getTitleView(context: Context, i: Int): IPagerTitleView {
                val pagerTitleView: TabClipPagerTitleView = TabClipPagerTitleView(context)
                pagerTitleView.text = categories[i].categoryName
                pagerTitleView.setTextColor(COLOR_TAB_SELECTED)
                pagerTitleView.clipColor = COLOR_TAB_NORMAL

                // The captured index i selects the matching page.
                pagerTitleView.setOnClickListener(DotOnclickListener.getDotOnclickListener {
                    viewPager?.setCurrentItem(i)
                })

                return pagerTitleView
            }
        }
        magicIndicator?.navigator = commonNavigator
        // Forwards the pager's scroll and selection events to the indicator.
        ViewPagerHelper.bind(magicIndicator, viewPager)
    }

    /**
     * Does nothing before the first convert, since the list starts empty.
     */
    fun refreshFragments() {
        for (fragment: MainFeedsFragment in fragments) {
            fragment.refreshAndScrollToTop()
        }
    }

}
