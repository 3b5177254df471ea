/*
 * Shows one category's goods as a paged, two-column grid and opens a product's detail screen when
 * an item is tapped. onCreateView inflates a ChildRecyclerView as the root view, reads categoryId
 * from the arguments, requests the first page and then wires the adapter. Each later page is
 * requested when the adapter's load-more module calls onLoadMore. pageIndex is the shared state:
 * initData sends it, and the callback advances it only after a non-empty page, so an empty or
 * failed page is asked for again with the same index. The lifecycle overrides only wrap the
 * framework calls with tracer begin and end hooks.
 */
package com.galmeto.module_product.ui.main.fragment

import android.os.Bundle
import android.text.TextUtils
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonbase.respnose.GoodsInfoBean
import com.galmeto.module_product.R
import com.galmeto.module_product.api.response.main.GoodsResponse
import com.galmeto.module_product.api.service.MainService
import com.galmeto.module_product.ui.main.adapter.ProductListAdapter
import com.galmeto.module_product.ui.main.widget.recyclerview.ChildRecyclerView

import lib.net.request.callback.ResultCallback
import apm.agent.trace.AppTracer
import apm.agent.trace.FragmentTracer

class FeedsFragment : Fragment(), OnLoadMoreListener {

    /**
     * Set from the "categoryId" argument in onCreateView, before the first request reads it.
     */
    private var categoryId: Int ?= null

    private val mainService: MainService = LibApplication.getInstance().apiServiceManager.client.let { apiClient ->
        MainService(apiClient)
    }

    private var adapter = ProductListAdapter(R.layout.item_feeds_product, arrayListOf())

    /**
     * Page number sent with each request, starting at 1. Page 1 replaces the list, and any higher
     * page is appended to it.
     */
    private var pageIndex = 1

    private var recyclerView: ChildRecyclerView? = null

    fun initData() {
        val rqMap = ArrayMap<String, Any>()
        rqMap["categoryId"] = categoryId as Any
        rqMap["pageCount"] = 20
        rqMap["pageIndex"] = pageIndex
        mainService.getGoodsList(rqMap, object : ResultCallback<GoodsResponse>() {
            override fun onResult(t: GoodsResponse) {
                // An empty page stops load-more and leaves pageIndex unchanged, so the items
                // already shown stay as they are.
                if (t.data.goodsList.isEmpty()) {
                    adapter.loadMoreModule.loadMoreEnd()
                    return
                }

                if (!TextUtils.isEmpty(t.data.imgPrefix)) {
                    adapter.setImagePrefix(t.data.imgPrefix)
                }

                // Only pages after the first set the load-more state. Page 1 just installs a copy
                // of the returned list.
                if (pageIndex == 1) {
                    adapter.setNewInstance(ArrayList(t.data.goodsList))
                } else {
                    adapter.addData(t.data.goodsList)
                    // The range starts at the new size minus the added count. For example, 20
                    // existing items plus 20 new ones refresh positions 20 to 39.
                    adapter.notifyItemRangeChanged(adapter.data.size - t.data.goodsList.size, t.data.goodsList.size)
                    // A page shorter than the 20 requested as pageCount means no more pages
                    // remain. For example, 13 items ends load-more, while a full 20 lets the
                    // adapter ask again.
                    if (t.data.goodsList.size < 20) {
                        adapter.loadMoreModule.loadMoreEnd()
                    } else {
                        adapter.loadMoreModule.loadMoreComplete()
                    }
                }
                pageIndex++
            }

            override fun onError(code: Long, message: String?, throwable: Throwable?, extra: String?) {
                // An error marks load-more as failed, so the user can retry the page.
                adapter.loadMoreModule.loadMoreFail()
            }

        })
    }

    fun setupRecyclerView() {
        // Needs recyclerView to be set, so this must run after onCreateView assigns it.
        recyclerView!!.adapter = adapter
        adapter.loadMoreModule.setOnLoadMoreListener(this)
        adapter.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            val goodsInfo = adapter.data[position] as GoodsInfoBean
            ARouter.getInstance().build("/product/ProductDetailsActivity")
                .withLong("goodsId", goodsInfo.goodsId)
                .navigation(context)
        })

    }

    fun scrollToTop() {
        recyclerView?.scrollToPosition(0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        FragmentTracer.onCreateViewBegin(FeedsFragment::class.java.name, "com.galmeto.module_product.ui.main.fragment.FeedsFragment", container)
        // The layout's root must itself be a ChildRecyclerView, or the cast on the next line
        // throws.
        val rootView = inflater.inflate(R.layout.product_fragment_feeds_list, null)
        rootView as ChildRecyclerView

        val layoutManager = GridLayoutManager(context, 2)

        recyclerView = rootView
        recyclerView!!.layoutManager = layoutManager

        this.categoryId = arguments?.getInt("categoryId")
        // The request is started before the adapter is attached, and its results go into the same
        // adapter instance.
        initData()
        setupRecyclerView()
        FragmentTracer.onCreateViewEnd(FeedsFragment::class.java.name, "com.galmeto.module_product.ui.main.fragment.FeedsFragment")
        return rootView
    }

    /**
     * Reuses initData, so the next page is the current pageIndex.
     */
    override fun onLoadMore() {
        initData()
    }

    // Page lifecycle tracing hooks
    override fun onCreate(savedInstanceState: Bundle?) {
        // The tracer calls surround super.onCreate so that the framework's own work falls between
        // begin and end.
        AppTracer.onFragmentCreateBegin(FeedsFragment::class.java.name)
        super.onCreate(savedInstanceState)
        FragmentTracer.onCreateEnd(FeedsFragment::class.java.name)
    }

    override fun onPause() {
        FragmentTracer.getInstance().onPause(FeedsFragment::class.java.name, isVisible)
        super.onPause()
    }

    override fun onResume() {
        FragmentTracer.onResumeBegin(FeedsFragment::class.java.name, "com.galmeto.module_product.ui.main.fragment.FeedsFragment")
        super.onResume()
        FragmentTracer.onResumeEnd(FeedsFragment::class.java.name, "com.galmeto.module_product.ui.main.fragment.FeedsFragment")
    }

    override fun onStart() {
        FragmentTracer.getInstance().onStartBegin(FeedsFragment::class.java.name, "com.galmeto.module_product.ui.main.fragment.FeedsFragment")
        super.onStart()
        FragmentTracer.onStartEnd(FeedsFragment::class.java.name, "com.galmeto.module_product.ui.main.fragment.FeedsFragment")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        FragmentTracer.setUserVisibleHint(isVisibleToUser, FeedsFragment::class.java.name)
        super.setUserVisibleHint(isVisibleToUser)
    }

}
