/*
 * Shows join applications with paging and pull-to-refresh. The agree and refuse buttons call
 * handleApply with the row's position, the choice and the record id. The result observer writes
 * the returned status into that row and redraws only that row. Here loadApplyList(false) loads the
 * first page and loadApplyList(true) the next, the reverse of loadRecommend's flag in the sect
 * list.
 */
package com.galmeto.module_sect.ui

import androidx.recyclerview.widget.LinearLayoutManager
import app.util2.ToastUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.galmeto.commonbase.BR
import com.galmeto.commonbase.mvvm.BaseTitleActivity
import com.galmeto.module_sect.R
import com.galmeto.module_sect.databinding.SectApplyListActivityBinding
import com.galmeto.module_sect.ui.adapter.SectApplyListAdapter
import com.galmeto.module_sect.viewmodel.SectApplyListModel

/**
 * Join applications to my sect: pull to refresh, paging, agree or refuse a pending one (the row
 * then shows the outcome).
 */
@Route(path = "/sect/SectApplyListActivity")
class SectApplyListActivity : BaseTitleActivity<SectApplyListActivityBinding, SectApplyListModel>(
    R.layout.sect_apply_list_activity, BR.viewModel
), OnLoadMoreListener {

    private val applyAdapter = SectApplyListAdapter()

    /**
     * Only the left title button is handled; it closes the screen.
     */
    override fun onTitleBarClick(titleBar: TitleBar?, v: android.view.View?) {
        if (titleBar == TitleBar.LEFT) finish()
    }

    override fun initData() {
        setTitle("入派申请")
        binding.applyList.layoutManager = LinearLayoutManager(this)
        binding.applyList.adapter = applyAdapter
        applyAdapter.loadMoreModule.setOnLoadMoreListener(this)
        // Child clicks fire only for ids registered here.
        applyAdapter.addChildClickViewIds(R.id.apply_agree, R.id.apply_refuse)
        applyAdapter.setOnItemChildClickListener { _, view, position ->
            viewModel.handleApply(position, view.id == R.id.apply_agree, applyAdapter.data[position].recordId)
        }
        binding.refreshLayout.setOnRefreshListener { viewModel.loadApplyList(false) }
        viewModel.loadApplyList(false)
    }

    override fun initToolbar() {
        viewModel.applyListLiveData.observe(this) {
            // The spinner stops for every result.
            binding.refreshLayout.isRefreshing = false
            if (!it.isSuccess) {
                // A failed page ends paging until the next refresh.
                applyAdapter.loadMoreModule.loadMoreEnd()
                return@observe
            }
            // A refresh replaces the rows; when appending, a null list adds nothing.
            if (it.isRefresh) applyAdapter.setNewInstance(it.listData) else applyAdapter.addData(it.listData ?: mutableListOf())
            if (it.hasMore) applyAdapter.loadMoreModule.loadMoreComplete() else applyAdapter.loadMoreModule.loadMoreEnd()
        }
        viewModel.applyResultLiveData.observe(this) {
            val result = it.data
            // A failure or a missing result shows the error as a toast and leaves the row as it
            // was.
            if (!it.isSuccess || result == null) {
                ToastUtils.showBottomShortToast(it.errMessage)
                return@observe
            }
            // The row's model takes the new status and only that row rebinds, so it shows the
            // outcome.
            applyAdapter.data[result.position].status = result.status
            applyAdapter.notifyItemChanged(result.position)
        }
    }

    /**
     * Passes true to fetch the next page.
     */
    override fun onLoadMore() {
        viewModel.loadApplyList(true)
    }
}
