/*
 * Shows a two-pane category browser: a left list of recommend categories and a right three-column
 * grid of details grouped under title rows, with an optional banner header. initData wires the
 * adapters, observers and listeners and then calls loadRecommend. The first recommend list selects
 * its first entry, and each later selection goes through selectRecommendInfo; both request a
 * banner and a detail list for the chosen id. The banner and detail responses can arrive in either
 * order, so both observers check the response id against selectedInfo and test headerAdded.
 * Whichever arrives second adds the header, once per selection.
 */
package com.galmeto.module_product.ui.category

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.commonbase.mvvm.DataBindingBaseLazyLoadFragment
import com.galmeto.commonbase.respnose.CommonSetting
import com.galmeto.module_product.R
import com.galmeto.module_product.api.response.main.RecommendDetailResponse
import com.galmeto.module_product.api.response.main.RecommendResponse
import com.galmeto.module_product.databinding.ProductFragmentCategoryBinding
import com.galmeto.module_product.ui.category.adapter.LeftAdapter
import com.galmeto.module_product.ui.category.adapter.RightCategoryAdapter
import com.galmeto.module_product.ui.category.view.CategoryBannerHeader
import com.galmeto.module_product.ui.category.view.CategoryEmptyFooter
import com.galmeto.module_product.ui.category.view.CategoryFooter
import com.galmeto.module_product.viewmodel.category.CategoryVM
import com.tendcloud.dot.DotOnclickListener
import app.product.ProcessMode
import app.res.AppUtils
import app.util2.ScreenUtil

class ProductCategoryFragment : DataBindingBaseLazyLoadFragment<ProductFragmentCategoryBinding, CategoryVM>(R.layout.product_fragment_category,
    ProcessMode.MULTI_PROCESS) {

    private val leftAdapter = LeftAdapter(mutableListOf())
    private val rightAdapter = RightCategoryAdapter(R.layout.item_category_brand_list,
        R.layout.item_category_head,
        mutableListOf())
    /**
     * Current category; observers drop any response whose id differs from it, and they
     * force-unwrap it, so it must be set before banner or detail loads are requested.
     */
    private var selectedInfo: RecommendResponse.RecommendInfo? = null
    /**
     * Guards against adding the banner header twice for one selection; reset to false on every new
     * selection.
     */
    private var headerAdded = false
    /**
     * Makes the grid jump to its top only once per selection, whichever observer fires first.
     */
    private var scrolledToTop = false
    /**
     * Only the first recommend list auto-selects entry 0; later deliveries, such as a reload, keep
     * the current selection.
     */
    private var firstLoad = true

    /**
     * Loading and error states are shown over llCategory.
     */
    override fun getLoadSirTarget(): Any? {
        return mBinding.llCategory
    }

    override fun initData() {
        // When the "title" argument equals the category tab label, the mask fills the screen
        // height and the back button is hidden; any other title shows the back button.
        if(getString(R.string.product_tab_category)==arguments?.getString("title")){
            mBinding.vMask.layoutParams.apply {
                height = ScreenUtil.getScreenHeight(context)
                // Reassigning layoutParams makes the view apply the changed height.
                mBinding.vMask.layoutParams = this
            }
            mBinding.ivBack.visibility=View.GONE
        }else{
            mBinding.ivBack.visibility=View.VISIBLE
        }
        mBinding.mainLeftRv.let {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = leftAdapter
        }
        mBinding.mainRightRv.let {
            it.layoutManager = GridLayoutManager(context, 3)
            it.adapter = rightAdapter
        }
        rightAdapter.setOnItemClickListener { adapter, view, position ->
            if (adapter.data.isNotEmpty()) {
                // Title rows built below are Detail objects too, so this cast holds for every row;
                // recommendType 1 opens brand detail, 4 and 2 open category detail with the same
                // extras, and any other type does nothing.
                val detail = adapter.data[position] as RecommendDetailResponse.Detail
                if (detail.recommendType == 1) {
                    ARouter.getInstance()
                        .build("/product/BrandDetailActivity")
                        .withLong("brandId", detail.detailId)
                        .navigation(context)
                } else if (detail.recommendType == 4) {
                    ARouter.getInstance()
                        .build("/product/CategoryDetailActivity")
                        .withLong("categoryId", detail.detailId)
                        .withInt("recommendType", detail.recommendType)
                        .withString("categoryName", detail.detailName)
                        .navigation(context)
                } else if (detail.recommendType == 2) {
                    ARouter.getInstance()
                        .build("/product/CategoryDetailActivity")
                        .withLong("categoryId", detail.detailId)
                        .withInt("recommendType", detail.recommendType)
                        .withString("categoryName", detail.detailName)
                        .navigation(context)
                }
            }
        }
        mViewModel.recommendLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                val recommendList = it.data.list
                // Each delivery replaces the whole left list.
                leftAdapter.setNewInstance(recommendList.toMutableList())
                if (firstLoad && recommendList.isNotEmpty()) {
                    selectedInfo = recommendList.get(0)
                    mViewModel.loadBanners(selectedInfo!!.recommendInfoId)
                    mViewModel.loadRecommendDetail(selectedInfo!!.recommendInfoId)
                    firstLoad = false
                    headerAdded = false
                    scrolledToTop = false
                }
                // The listener is set again on each delivery so it indexes the latest
                // recommendList; tapping the already selected row does nothing.
                leftAdapter.setOnItemClickListener { adapter, view, position ->
                    if (position != leftAdapter.selectedPosition) {
                        selectedInfo = recommendList.get(position)
                        selectRecommendInfo(position, selectedInfo!!)
                    }
                }
            }
        }
        mViewModel.bannerLiveData.observe(viewLifecycleOwner) {
            // The header goes in only if it is not already there, banners exist, the banner is for
            // the current category, the grid already has rows, and the detail list in the view
            // model is for the same category; otherwise the detail observer adds it later.
            if (!headerAdded && it.data.bannerList?.isNotEmpty() == true && it.data.recommendInfoId == selectedInfo!!.recommendInfoId && rightAdapter.data.isNotEmpty()) {
                if (selectedInfo!!.recommendInfoId == mViewModel.recommendDetailLiveData.value?.data?.parentRecommendInfoId) {
                    headerAdded = true
                    rightAdapter.addHeaderView(CategoryBannerHeader(requireContext()).apply {
                        setNewData(it)
                    })
                }
            }
            // Runs even without a header, so a new selection starts at the top.
            if (!scrolledToTop) {
                mBinding.mainRightRv.scrollToPosition(0)
                scrolledToTop = true
            }
        }
        mViewModel.recommendDetailLiveData.observe(viewLifecycleOwner) {
            // Called before the checks, so the footer follows the selected position on every
            // detail delivery, even an empty or stale one.
            updateFooter()
            if (it?.data?.list != null && it!=null && it.data!!.list!=null && it!!.data!!.list!!.isNotEmpty() && it.data!!.parentRecommendInfoId == selectedInfo!!.recommendInfoId) {
                val detailSourceList = it.data!!.list
                val detailList = ArrayList<RecommendDetailResponse.Detail>()
                // Flattens groups into one list, with a title row per group followed by its items,
                // each tagged with the group's type; groups A (2 items) and B (1 item) give 5
                // rows: A, a1, a2, B, b1.
                for (i in 0 until detailSourceList!!.size) {
                    val info = detailSourceList[i]
                    detailList.add(RecommendDetailResponse.Detail(0, 0, "", info.recommendName, true))
                    for (detail in detailSourceList[i].items!!) {
                        detail.recommendType = detailSourceList[i].recommendType
                        detailList.add(detail)
                    }
                }
                rightAdapter.setNewInstance(detailList)
                rightAdapter.setImageBaseUrl(AppUtils.nullToEmpty(it.data?.imgPrefix))
                // The detail list arrived after the banner, so the header is added here when the
                // stored banner matches the current category.
                if (!headerAdded && mViewModel.bannerLiveData.value != null && mViewModel.bannerLiveData.value!!.data?.bannerList!!.isNotEmpty()) {
                    if (selectedInfo!!.recommendInfoId == mViewModel.bannerLiveData.value?.data?.recommendInfoId) {
                        headerAdded = true
                        rightAdapter.addHeaderView(CategoryBannerHeader(requireContext()).apply {
                            setNewData(mViewModel.bannerLiveData.value)
                        })
                    }
                }
                if (!scrolledToTop) {
                    mBinding.mainRightRv.scrollToPosition(0)
                    scrolledToTop = true
                }
            } else {
                // A response for the current category with no items empties the grid; responses
                // for other categories are ignored.
                if (it?.data != null && it.data!!.parentRecommendInfoId == selectedInfo!!.recommendInfoId) {
                    rightAdapter.data.clear()
                    rightAdapter.notifyDataSetChanged()
                }
            }

        }
        // Pulling down switches to the previous category
        mBinding.mainRightRefresh.setOnRefreshListener {
            // The indicator closes at once; the gesture only moves the selection up, from index 3
            // to 2 for example, and does nothing at index 0.
            mBinding.mainRightRefresh.finishRefresh(0)
            if (leftAdapter.selectedPosition != 0 && leftAdapter.data.isNotEmpty()) {
                val newSelectedPosition = leftAdapter.selectedPosition - 1
                selectedInfo = leftAdapter.data[newSelectedPosition] as RecommendResponse.RecommendInfo
                selectRecommendInfo(newSelectedPosition, selectedInfo!!)
            }
        }
        // Loading more switches to the next category
        mBinding.mainRightRefresh.setOnLoadMoreListener {
            mBinding.mainRightRefresh.finishLoadMore(0)
            // Moves the selection down one, for example from 2 to 3; at the last index nothing
            // changes.
            if (leftAdapter.data.isNotEmpty() && leftAdapter.selectedPosition != leftAdapter.data.size - 1) {
                val newSelectedPosition = leftAdapter.selectedPosition + 1
                selectedInfo = leftAdapter.data[newSelectedPosition] as RecommendResponse.RecommendInfo
                selectRecommendInfo(newSelectedPosition, selectedInfo!!)
            }
        }
        mBinding.ivBack.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            activity?.finish()
        })
        mBinding.llSearch.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            ARouter
                .getInstance()
                .build("/product/SearchActivity")
                .withString("hint",CommonSetting.getInstance().placeholder)
                .navigation(context)
        })
        // Starts the chain: the recommend list leads to the first selection, and that selection
        // leads to the banner and detail loads.
        mViewModel.loadRecommend()
    }

    /**
     * Retrying from the error state shows loading again and refetches the recommend list.
     */
    override fun onLoadSirReload() {
        mViewModel.showLoading()
        mViewModel.loadRecommend()
    }

    override fun onResume() {
        super.onResume()
        CommonSetting.getInstance().nextPlaceholder
        // The search bar shows the same placeholder that is passed as the hint when search opens.
        mBinding.tvSearchText.text=CommonSetting.getInstance().placeholder
    }

    /**
     * Left empty; loading starts in initData instead.
     */
    override fun lazyData() {
    }

    /**
     * A next-category footer is shown unless the last category is selected, which gets the empty
     * footer; nothing changes while the left list is empty.
     */
    private fun updateFooter() {
        if (leftAdapter.data.isNotEmpty()) {
            if (leftAdapter.selectedPosition != leftAdapter.data.size - 1) {
                mBinding.mainRightRefresh.setRefreshFooter(CategoryFooter(context))
            } else {
                mBinding.mainRightRefresh.setRefreshFooter(CategoryEmptyFooter(context))
            }
        }
    }

    /**
     * Flags are reset and selectedInfo is set before the loads, so the new category's responses
     * pass the observers' checks; removing headers clears the previous category's banner.
     */
    private fun selectRecommendInfo(newSelectedPosition: Int, recommendInfo: RecommendResponse.RecommendInfo) {
        headerAdded = false
        scrolledToTop = false
        leftAdapter.selectedPosition = newSelectedPosition
        selectedInfo = recommendInfo
        leftAdapter.notifyDataSetChanged()
        rightAdapter.notifyDataSetChanged()
        rightAdapter.removeAllHeaderView()
        mViewModel.loadBanners(selectedInfo!!.recommendInfoId)
        mViewModel.loadRecommendDetail(selectedInfo!!.recommendInfoId)
    }
}
