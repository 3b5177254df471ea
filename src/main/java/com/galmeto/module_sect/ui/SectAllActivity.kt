/*
 * Sets up the recommended sect list, with the banner as the adapter header, paging and
 * pull-to-refresh, then asks the view model for the banner and the first page. The observers apply
 * each result: the banner fills the header, create info sets the label, the operation result
 * either navigates or shows a toast, and each page goes into the adapter. loadRecommend(true)
 * refreshes and loadRecommend(false) fetches the next page. onResume reloads create info, which
 * decides whether a click opens the user's sect or asks the server for leave to create one.
 */
package com.galmeto.module_sect.ui

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.util2.ToastUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.galmeto.commonbase.BR
import com.galmeto.commonbase.mvvm.DataBindingBaseActivity
import com.galmeto.module_sect.R
import com.galmeto.module_sect.databinding.SectAllActivityBinding
import com.galmeto.module_sect.ui.adapter.SectAllAdapter
import com.galmeto.module_sect.ui.widget.SectBannerHeader
import com.galmeto.module_sect.viewmodel.SectAllViewModel
import com.tendcloud.dot.DotOnclickListener

/**
 * All sects: the sect banner over the recommended list (pull to refresh, paging), search, and the
 * user's own sect or the way to create one.
 */
@Route(path = "/sect/SectAllActivity")
class SectAllActivity : DataBindingBaseActivity<SectAllActivityBinding, SectAllViewModel>(
    R.layout.sect_all_activity, BR.viewModel
), OnLoadMoreListener {

    /**
     * One adapter per activity, with sect_item as the row layout.
     */
    private val sectAdapter = SectAllAdapter(R.layout.sect_item)

    /**
     * Built on first use, in initData, with this activity as its context.
     */
    private val bannerHeader by lazy { SectBannerHeader(this) }

    // the list area shows the loading / error states the view model switches
    override fun getLoadSirTarget(): Any = binding.sectRefreshLayout

    override fun initData() {
        binding.sectRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.sectRecyclerView.adapter = sectAdapter
        // The header is added before any page, so it sits above the sect rows.
        sectAdapter.addHeaderView(bannerHeader)
        sectAdapter.loadMoreModule.setOnLoadMoreListener(this)
        binding.sectRefreshLayout.setOnRefreshListener { viewModel.loadRecommend(true) }
        binding.searchLayout.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            ARouter.getInstance().build("/sect/SearchActivity").navigation(this)
        })
        binding.createSectText.setOnClickListener(DotOnclickListener.getDotOnclickListener { onOwnSectClick() })
        binding.emptyBinding.createButton.setOnClickListener(DotOnclickListener.getDotOnclickListener { onOwnSectClick() })
        // The banner and the first page are both requested here; their results come through the
        // observers.
        viewModel.loadBanner()
        viewModel.loadRecommend(true)
    }

    override fun initToolbar() {
        viewModel.bannerLiveData.observe(this) { bannerHeader.setNewData(it) }
        viewModel.createInfoLiveData.observe(this) {
            // Status 1 shows "我的门派" (my sect), anything else or null shows "创建门派" (create sect);
            // onOwnSectClick checks the same status, so the label and the click agree.
            binding.createSectText.text = if (it?.status == 1) "我的门派" else "创建门派"
        }
        // the create button asks the server first; passing opens the create screen, else its message shows
        viewModel.operationLiveData.observe(this) {
            // A null operation result does nothing.
            if (it == null) return@observe
            if (it.errorCode == 0L) {
                ARouter.getInstance().build("/sect/SectCreateActivity").navigation(this)
            } else {
                ToastUtils.showBottomShortToast(it.msg)
            }
        }
        viewModel.recommendLiveData.observe(this) {
            // The spinner stops for every result, failed or not.
            binding.sectRefreshLayout.isRefreshing = false
            if (!it.isSuccess) {
                // A failed page ends paging, so the footer asks for no more until the next
                // refresh.
                sectAdapter.loadMoreModule.loadMoreEnd()
                return@observe
            }
            // The empty view shows only when the first page comes back empty; any other result
            // hides it.
            binding.emptyBinding.root.visibility = if (it.isFirstEmpty) View.VISIBLE else View.GONE
            // A refresh replaces the rows; a later page is appended.
            if (it.isRefresh) sectAdapter.setNewInstance(it.listData) else sectAdapter.addData(it.listData!!)
            // When no page is left, loadMoreEnd stops further onLoadMore calls.
            if (it.hasMore) sectAdapter.loadMoreModule.loadMoreComplete() else sectAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun onResume() {
        super.onResume()
        // coming back from creating or quitting a sect shows the new state
        viewModel.loadCreateInfo()
    }

    private fun onOwnSectClick() {
        // Reads the last value received. Before loadCreateInfo answers it is null, so the click
        // goes to submitSectAction.
        val info = viewModel.createInfoLiveData.value
        if (info?.status == 1) {
            // The sect id goes as a long extra named "sectId", the key SectDetailActivity's
            // injector reads.
            ARouter.getInstance().build("/sect/SectDetailActivity").withLong("sectId", info.sectId).navigation(this)
        } else {
            viewModel.submitSectAction()
        }
    }

    override fun onLoadMore() {
        viewModel.loadRecommend(false)
    }
}
