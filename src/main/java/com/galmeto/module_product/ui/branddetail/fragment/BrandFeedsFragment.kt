/*
 * Shows a paged product list for one brand and category, which it reads from its arguments.
 * `onCreateView` inflates the list view, reads the ids, requests the first page and attaches the
 * load-more adapter. `initData` sends the current `pageIndex`. Its callback either replaces the
 * list (page 1) or appends to it, and then moves `pageIndex` on. Each later request comes from the
 * adapter's load-more trigger. The lifecycle overrides wrap their `super` calls with tracing and
 * visibility-tracking hooks, and `refreshList` lets a parent scroll the list back to the top.
 */
package com.galmeto.module_product.ui.branddetail.fragment

import android.os.Bundle
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonbase.respnose.GoodsInfoBean
import com.galmeto.module_product.R
import com.galmeto.module_product.api.response.main.GoodsResponse
import com.galmeto.module_product.api.service.MainService
import com.galmeto.module_product.ui.branddetail.adapter.BrandProductListAdapter
import com.galmeto.module_product.ui.main.widget.recyclerview.ChildRecyclerView
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.tendcloud.dot.DotFragmentManager
import app.util2.ResultCallback
import app.res.AppUtils

@NBSInstrumented
class BrandFeedsFragment : Fragment(), OnLoadMoreListener {
    /**
     * Set in `onCreateView` and nulled in `onDestroyView`.
     */
    private var recyclerView: ChildRecyclerView? = null
    private val mainService = MainService(LibApplication.syncInstance.apiServiceManager.client)
    /**
     * Both ids stay null until `onCreateView`; if a key is missing from the bundle,
     * `getLong`/`getInt` give 0.
     */
    private var brandId: Long? = null
    private var categoryId: Int? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(BrandFeedsFragment::class.java.name,
            "com.galmeto.module_product.ui.branddetail.fragment.BrandFeedsFragment", container)
        val fragmentFeedsList = R.layout.product_fragment_feeds_list
        // The layout root must be a `ChildRecyclerView`, or the cast below throws.
        val productList = inflater.inflate(fragmentFeedsList, null)
        val layoutManager = LinearLayoutManager(context)
        recyclerView = productList as ChildRecyclerView
        recyclerView!!.layoutManager = layoutManager
        brandId = arguments?.getLong("brandId")
        categoryId = arguments?.getInt("categoryId")
        // The page-1 request starts before the adapter is attached; `productAdapter` already
        // exists because property initializers run at construction.
        initData()
        setupAdapter()
        NBSFragmentSession.fragmentOnCreateViewEnd(BrandFeedsFragment::class.java.name,
            "com.galmeto.module_product.ui.branddetail.fragment.BrandFeedsFragment")
        return productList
    }

    private val productAdapter = BrandProductListAdapter(R.layout.item_brand_feeds_product, ArrayList())
    /**
     * Next page to request; it starts at 1, only moves forward after a non-empty result and is
     * never reset here.
     */
    private var pageIndex = 1
    private fun initData() {
        val params: MutableMap<String, Any> = ArrayMap()
        params["brandId"] = brandId as Any
        // Page size 20; the short-page check below uses the same number.
        params["pageCount"] = 20
        params["categoryId"] = categoryId as Any

        params["pageIndex"] = pageIndex
        mainService.getGoods(params, object : ResultCallback<GoodsResponse> {
            override fun onResult(result: GoodsResponse) {
                // A missing or empty result ends load-more and leaves `pageIndex` unchanged.
                if (result.data == null || result.data.goodsList.isEmpty()) {
                    productAdapter.loadMoreModule.loadMoreEnd()
                    return
                }

                productAdapter.setImgPrefix(AppUtils.checkPrefix(result.data.imgPrefix))
                // The first page replaces the adapter contents; later pages are appended.
                if (pageIndex == 1) {
                    productAdapter.setNewInstance(result.data.goodsList.toMutableList())
                } else {
                    productAdapter.addData(result.data.goodsList)
                    // The range starts at the old size: with 20 rows and 20 new ones, size becomes
                    // 40, so it refreshes from 20 for 20 rows.
                    productAdapter.notifyItemRangeChanged(productAdapter.data.size - result.data.goodsList.size, result.data.goodsList.size)
                    // A page with fewer than 20 items is the last one, e.g. 13 items ends
                    // load-more.
                    if (result.data.goodsList.size < 20) {
                        productAdapter.loadMoreModule.loadMoreEnd()
                    } else {
                        productAdapter.loadMoreModule.loadMoreComplete()
                    }
                }
                pageIndex++
            }

            override fun onError(code: Long, msg: String?, error: Throwable?, path: String?) {
                // On failure `pageIndex` is not advanced, so retrying load-more asks for the same
                // page again.
                productAdapter.loadMoreModule.loadMoreFail()
            }
        })
    }

    override fun onDestroyView() {
        // The adapter is a fragment field that outlives the view, so it is detached here to let go
        // of the old list view.
        recyclerView?.adapter = null
        recyclerView = null
        super.onDestroyView()
    }

    override fun onLoadMore() {
        // Each load-more trigger requests the page `pageIndex` now points to.
        initData()
    }

    private fun setupAdapter() {
        recyclerView!!.adapter = productAdapter
        productAdapter.loadMoreModule.setOnLoadMoreListener(this)
        productAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            openProductDetail(adapter, view, position)
        }
    }

    private fun openProductDetail(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // `position` indexes the adapter data, whose items are taken to be `GoodsInfoBean`.
        val productItem = adapter.data[position] as GoodsInfoBean
        ARouter.getInstance().build("/product/ProductDetailsActivity")
            .withLong("goodsId", productItem.goodsId.toLong())
            .navigation(context)
    }

    fun refreshList() {
        try {
            // If the view is gone, both calls are skipped; the scroll to top is posted so it runs
            // after what is already queued on the view.
            recyclerView?.resetScroll()
            recyclerView?.post { scrollListToTop() }
        } catch (e: Exception) {
            e.stackTrace
        }
    }

    private fun scrollListToTop() {
        // Skipped while the list is empty, so there is no scroll to a position that does not
        // exist.
        if (productAdapter.data.isNotEmpty()) {
            recyclerView?.scrollToPosition(0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing hooks run before and after each `super` lifecycle call so that they bracket it.
        NBSTraceEngine.startTracingInFragment(BrandFeedsFragment::class.java.name)
        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd(BrandFeedsFragment::class.java.name)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DotFragmentManager.onViewCreated(this, view, savedInstanceState)
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(BrandFeedsFragment::class.java.name,
            "com.galmeto.module_product.ui.branddetail.fragment.BrandFeedsFragment")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(BrandFeedsFragment::class.java.name,
            "com.galmeto.module_product.ui.branddetail.fragment.BrandFeedsFragment")
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(BrandFeedsFragment::class.java.name,
            "com.galmeto.module_product.ui.branddetail.fragment.BrandFeedsFragment")
        super.onResume()
        // A pause or resume only counts as a visibility change when this page is the one marked
        // visible to the user.
        if (userVisibleHint) {
            DotFragmentManager.onVisibilityChangedToUser(this, true, false)
        }
        NBSFragmentSession.fragmentSessionResumeEnd(BrandFeedsFragment::class.java.name,
            "com.galmeto.module_product.ui.branddetail.fragment.BrandFeedsFragment")
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(BrandFeedsFragment::class.java.name, isVisible)
        super.onPause()
        if (userVisibleHint) {
            DotFragmentManager.onVisibilityChangedToUser(this, false, false)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, BrandFeedsFragment::class.java.name)
        super.setUserVisibleHint(isVisibleToUser)
        // Hint changes are only reported while resumed; the final `true` marks them as coming from
        // a hint change, unlike the `false` used in `onResume`/`onPause`.
        if (isResumed) {
            DotFragmentManager.onVisibilityChangedToUser(this, isVisibleToUser, true)
        }
    }

    companion object
}
