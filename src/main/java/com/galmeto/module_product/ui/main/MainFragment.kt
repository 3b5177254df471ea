/*
 * Routed home screen that shows a skeleton on first lazy load and starts separate view-model loads
 * for banners, free products, brands and categories. It then observes one combined response and
 * rebuilds a typed item list for MainProviderAdapter. A section is added only when its list is
 * non-empty, always in the order search banner, free, brand, category. Pull-to-refresh and the
 * LoadSir reload both call loadData, which resets the combined response and reloads all four
 * sections. The recycler's sticky callback shows or hides a back-to-top button that calls
 * resetScroll.
 */
package com.galmeto.module_product.ui.main

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import app.product.ProcessMode
import app.product.main.model.MainHomeItem
import app.util2.ScreenUtil
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.commonbase.mvvm.DataBindingBaseLazyLoadFragment
import com.galmeto.commonbase.respnose.CommonSetting
import com.galmeto.commonservice.user.service.UserProviderService
import com.galmeto.module_product.R
import com.galmeto.module_product.api.response.main.MainResponse
import com.galmeto.module_product.api.response.main.RecommendBrandResponse
import com.galmeto.module_product.databinding.ProductFragmentMainBinding
import com.galmeto.module_product.ui.main.adapter.MainProviderAdapter
import com.galmeto.module_product.ui.main.helper.SyncScrollHelper
import com.galmeto.module_product.ui.main.widget.manager.ScrollManager
import com.galmeto.module_product.viewmodel.main.MainViewModel
import com.tendcloud.dot.DotOnclickListener

@Route(path = "/product/ProductMainFragment")
class MainFragment : DataBindingBaseLazyLoadFragment<ProductFragmentMainBinding,
        MainViewModel>(R.layout.product_fragment_main, ProcessMode.MULTI_PROCESS) {
    @JvmField
    @Autowired(name = "/user/service/UserService")
    var userService: UserProviderService? = null
    var providerAdapter: MainProviderAdapter? = null
    /**
     * Set in initData; resetScroll does nothing until it is true.
     */
    var initialized = false
    /**
     * Reused for every emission and cleared before each rebuild.
     */
    val items = mutableListOf<MainHomeItem>()
    companion object {
        @JvmStatic
        fun newInstance(): MainFragment {
            return MainFragment()
        }
    }

    override fun initData() {
        initialized = true
    }

    override fun lazyData() {
        // Sizes the vMask view to the status bar height.
        val statusBarHeight = ScreenUtil.getStatusBarHeight(context)
        val layoutParams = mBinding.vMask.layoutParams
        layoutParams.height = statusBarHeight
        mBinding.vMask.layoutParams = layoutParams
        mBinding.skeletonBinding.rootLayout.visibility = View.VISIBLE
        loadData()
        mViewModel.loadContactInfo()
        mViewModel.loadPlaceholders()
        mViewModel.getResponseLiveData().observe(this, { response ->
            mBinding.mainRefreshLayout.apply {
                // Refresh indicators stop and the skeleton hides on every emission, including a
                // null one, before the null check.
                isRefreshing = false
                stopLoading()
            }
            mBinding.skeletonBinding.rootLayout.visibility = View.GONE
            if (response == null) {
                return@observe
            }
            items.clear()
                response.bannerResponse?.data?.bannerList?.let {
                    if (it.size > 0) {
                        items.add(MainHomeItem(MainHomeItem.TYPE_SEARCH_BANNER, response.bannerResponse))
                    }
                }
                response.freeResponse?.data?.freeOrderList?.let {
                    if (!it.isNullOrEmpty()) {
                        items.add(MainHomeItem(MainHomeItem.TYPE_FREE, response.freeResponse))
                    }
                }
                response.brandResponse?.let {
                    it.data?.brandList?.let { listBrand ->
                        if (listBrand.isNotEmpty()) {
                            // The loop compares index values 0 through 8 before incrementing, so
                            // it copies brands 0 to 8. For example, 12 brands are cut to the first
                            // 9.
                            if (listBrand.size > 9) {
                                var index = 0
                                val subBrandList = ArrayList<RecommendBrandResponse.Brand>()
                                while (index++ <= 8) {
                                    subBrandList.add(response.brandResponse!!.data.brandList[index - 1])
                                }
                                response.brandResponse!!.data.brandList = subBrandList
                            }
                            // Appends a trailing entry with id 0, empty strings and the brand
                            // total count, so the brand section holds at most 10 entries.
                            val data =
                                RecommendBrandResponse.Brand(0L, "", "", 1, it.data.brandTotalCount)
                            response.brandResponse!!.data.brandList.add(data)
                            items.add(MainHomeItem(MainHomeItem.TYPE_BRAND, response.brandResponse))
                        }
                    }
                }

                response.categoryResponse?.data?.categoryList?.let {
                    if (it.isNotEmpty()) {
                        items.add(MainHomeItem(MainHomeItem.TYPE_CATEGORY, response.categoryResponse))
                    }
                }

            providerAdapter?.setList(items)
        })
        initAdapter()
        // The choice between ScrollManager and LinearLayoutManager depends on the isOverEMUI101
        // setting.
        if (CommonSetting.getInstance().isOverEMUI101) {
            mBinding.mainRecyclerView.layoutManager = ScrollManager(context, true)
        } else {
            mBinding.mainRecyclerView.layoutManager = LinearLayoutManager(context)
        }
        mBinding.mainRecyclerView.adapter = providerAdapter
        mBinding.mainRecyclerView.setStickyListener { isStick ->
            if (isStick) {
                mBinding.fabToTop.visibility = View.VISIBLE
            } else {
                mBinding.fabToTop.visibility = View.GONE
            }
        }
        mBinding.fabToTop.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            resetScroll()
        })
        // Hides the skeleton after 5000 ms even if no response has arrived by then.
        mBinding.mainRecyclerView.postDelayed(
            Runnable {
                mBinding.skeletonBinding.rootLayout.visibility = View.GONE
            }, 5000
        )

        val syncScrollHelper =
            SyncScrollHelper(
                mBinding.mainRecyclerView,
                this@MainFragment
            )
        // reset runs before the helper is bound to the recycler and the refresh layout.
        syncScrollHelper.reset()
        syncScrollHelper.syncRecyclerViewScroll(
            mBinding.mainRecyclerView
        )
        syncScrollHelper.bindRefreshLayout(mBinding.mainRefreshLayout)
        mBinding.mainRefreshLayout.setOnRefreshListener {
            loadData()
        }
    }

    override fun onDestroyView() {
        // Releases the adapter before the base class tears down the view.
        providerAdapter?.release()
        super.onDestroyView()
    }

    /**
     * Refreshes the adapter's fragments, resets child positions, jumps to the first item and hides
     * the back-to-top button.
     */
    fun resetScroll() {
        if (!initialized) return
        providerAdapter?.refreshFragments()
        mBinding.mainRecyclerView.resetChildPosition()
        mBinding.mainRecyclerView.scrollToPosition(0)
        mBinding.fabToTop.visibility = View.GONE
    }

    override fun getLoadSirTarget(): Any? {
        return mBinding.mainRefreshLayout
    }

    fun initAdapter() {
        // The fragment must be attached to an AppCompatActivity; otherwise the cast throws.
        providerAdapter = MainProviderAdapter(activity as AppCompatActivity)
    }

    fun loadData() {
        // Installs a fresh MainResponse before the four section loads start.
        mViewModel.setMainResponse(MainResponse())
        mViewModel.loadBanners()
        mViewModel.loadFreeProducts()
        mViewModel.loadBrands()
        mViewModel.loadCategories()
        uploadDeviceInfo()
    }

    override fun onLoadSirReload() {
        // Shows the loading state, then reloads every section.
        mViewModel.showLoading()
        loadData()
    }


    fun uploadDeviceInfo() {
        val kkSp = CommonSetting.getInstance().kkSp
        // The key defaults to true, so the upload runs whenever the flag is missing. This method
        // is called from every loadData, including refreshes.
        val needUpload = kkSp.getBoolean("is_first_upload_device", true)
        if (needUpload) {
            mViewModel.uploadDeviceInfo()
        }
    }
}
