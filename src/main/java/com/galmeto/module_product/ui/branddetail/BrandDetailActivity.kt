/*
 * Shows a brand's detail page as a single RecyclerView list. The brand id arrives as a routed
 * extra and is handed to BrandDetailVM, which starts three loads whose combined result comes back
 * through brandLiveData. The observer rebuilds the shared items list from that result, at most a
 * header row and a category row, and gives it to BrandProviderAdapter. Pull-to-refresh, LoadSir
 * reload and the to-top button all go back through loadBrandData or resetToTop. Lifecycle
 * overrides wrap the base calls with NBS instrumentation calls.
 */
package com.galmeto.module_product.ui.branddetail

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.product.ProcessMode
import app.product.main.model.BrandCategoryItem
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.commonbase.mvvm.BaseTitleActivity
import com.galmeto.commonbase.respnose.CommonSetting
import com.galmeto.module_product.R
import com.galmeto.module_product.api.response.details.BrandResponse
import com.galmeto.module_product.databinding.ProductActivityBrandDetailBinding
import com.galmeto.module_product.ui.branddetail.adapter.BrandProviderAdapter
import com.galmeto.module_product.ui.details.view.BrandDetailsHeader
import com.galmeto.module_product.ui.main.helper.SyncScrollHelper
import com.galmeto.module_product.ui.main.widget.manager.ScrollManager
import com.galmeto.module_product.viewmodel.branddetail.BrandDetailVM
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.tendcloud.dot.DotOnclickListener

@Route(path = "/product/BrandDetailActivity")
@NBSInstrumented
class BrandDetailActivity :
    BaseTitleActivity<ProductActivityBrandDetailBinding, BrandDetailVM>(
        R.layout.product_activity_brand_detail,
        ProcessMode.MULTI_PROCESS
    ) {

    /**
     * Filled by the generated injector and stays 0 if the extra is missing. initData copies it
     * into the view model once, so later changes to this field do not reach it.
     */
    @Autowired(name = "brandId")
    @JvmField
    var brandId: Long = 0

    var brandDetailsHeader: BrandDetailsHeader? = null
    var providerAdapter: BrandProviderAdapter? = null
    /**
     * Rows handed to the adapter. They are rebuilt from scratch on each brandLiveData emission and
     * hold zero to two items.
     */
    val items = ArrayList<BrandCategoryItem>()

    fun initAdapters() {
        providerAdapter = BrandProviderAdapter(this)
        brandDetailsHeader = BrandDetailsHeader(this@BrandDetailActivity)
    }

    /**
     * Returns the list to its first row. It resets the custom RecyclerView's child position,
     * scrolls to 0, asks the adapter to refresh recommendations and hides the to-top button; the
     * sticky listener shows the button again.
     */
    fun resetToTop() {
        binding.recyclerView.resetChildPosition()
        binding.recyclerView.scrollToPosition(0)
        providerAdapter?.refreshRecommend()
        binding.fabToTop.visibility = View.GONE
    }

    fun loadBrandData() {
        // Gives the view model a fresh, empty BrandResponse before the three loads start. The
        // first load, pull-to-refresh and LoadSir reload all come through here.
        viewModel.brandResponse = BrandResponse()

        viewModel.loadBrandDetail() // 触发品牌信息加载
        viewModel.loadFreeGoods()
        viewModel.loadRecommendCategories()

    }

    override fun initData() {

        // Set before loadBrandData so the loads started there see this id.
        viewModel.brandId = brandId

        loadBrandData()

        // Each emission ends both refresh indicators first, so a refresh stops even when the
        // response is null and the list is left untouched.
        viewModel.brandLiveData.observe(this) { response ->
            // 根据结果更新UI

            binding.refreshLayout.isRefreshing = false
            binding.refreshLayout.stopLoading()

            // 填充列表数据
            response?.apply {
                // Cleared first so a reload replaces rows instead of appending. If the response
                // holds nothing usable, the adapter receives an empty list.
                items.clear()


                // 添加头部信息
                response.brandDetailResponse?.apply {
                    // The header row is added only when brandInfo exists and has at least one
                    // resource. For example, a brand with an empty resourceList gets no header row
                    // and no title. The row carries both the detail response and the free-goods
                    // response.
                    if (response.brandDetailResponse?.data?.brandInfo != null && (response.brandDetailResponse?.data?.brandInfo?.resourceList?.size ?: 0) > 0) {
                        setTitle(response.brandDetailResponse!!.data.brandInfo.brandName)
                        items.add(
                            BrandCategoryItem(
                                BrandCategoryItem.TYPE_NONE,
                                response.brandDetailResponse,
                                response.freeResponse
                            )
                        )
                    }
                }

                // 填充栏目信息
                response.categoryResponse?.apply {
                    // The category row is added only for a non-empty categoryList. It follows the
                    // header, so the header, when present, is row 0.
                    if ((response.categoryResponse?.data?.categoryList?.size ?: 0) > 0) {
                        items.add(BrandCategoryItem(BrandCategoryItem.TYPE_PAIR, response.categoryResponse))
                    }
                }

                // 更新adapter
                providerAdapter?.setList(items)

            }

        }

        initAdapters() // 初始化适配器

        // 设置LayoutManager
        // EMUI 10.1 以上使用ScrollManager
        if (CommonSetting.getInstance().isOverEMUI101) {
            binding.recyclerView.layoutManager = ScrollManager(this, true)
        } else {
            binding.recyclerView.layoutManager = LinearLayoutManager(this)
        }

        // Must come after initAdapters; before that call providerAdapter is null.
        binding.recyclerView.adapter = providerAdapter

        // The to-top button is visible only while the list reports a sticky state.
        binding.recyclerView.setStickyListener { isSticky ->
            binding.fabToTop.visibility = if (isSticky) View.VISIBLE else View.GONE
        }

        // fab 点击事件
        binding.fabToTop.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            resetToTop()
        })

        // The helper is set up in order: reset first, then scroll syncing on the RecyclerView,
        // then binding to the refresh layout.
        val syncScrollHelper = SyncScrollHelper(binding.recyclerView, this).apply {
            reset()
            syncRecyclerViewScroll(binding.recyclerView)
            bindRefreshLayout(binding.refreshLayout) // 绑定下拉刷新控件
        }

        // Pull-to-refresh reruns all three loads; the observer stops the indicator when a result
        // arrives.
        binding.refreshLayout.setOnRefreshListener {
            loadBrandData()
        }
    }

    /**
     * LoadSir status pages are attached to the refresh layout, the view that holds the list.
     */
    override fun getLoadSirTarget(): Any {
        return binding.refreshLayout
    }

    override fun onLoadSirReload() {
        // Shows the loading state first, then reruns all three loads.
        viewModel.showLoading()
        loadBrandData()
    }

    override fun isDialogEventEnabled(): Boolean = false

    override fun shouldRegisterListener(): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the adapter's carousel after the base teardown.
        providerAdapter?.destroyCarousel()
    }

    override fun onTitleBarClick(btn: TitleBar?, view: View?) {
        // Only the left title button is handled, and it closes the page.
        if (btn == TitleBar.LEFT) {
            finish()
        }
    }

    override fun onCreate(bundle: Bundle?) {
        // Tracing starts before the base onCreate and the end marker follows it, so the base
        // creation work falls inside the traced span.
        NBSTraceEngine.startTracing(BrandDetailActivity::class.java.name)
        super.onCreate(bundle)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Each key press is reported to NBS, then handled normally; the base class's return value
        // is passed through.
        NBSActionInstrumentation.onKeyDownAction(keyCode, BrandDetailActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(BrandDetailActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(BrandDetailActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(BrandDetailActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        // Stop is reported before the base call; unlike onStart, no end marker follows it.
        NBSApplicationStateMonitor.getInstance().activityStopped(BrandDetailActivity::class.java.name)
        super.onStop()
    }

}
