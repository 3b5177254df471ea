/*
 * Shows a paged, pull-to-refresh list of invited users. When the base class calls lazyData, the
 * arguments are read and initView wires up the list, the refresh and load-more listeners and the
 * view model's list LiveData, then requests the first page. Every request goes through
 * requestData, and every result comes back through handleListData, which picks the empty, error,
 * replace or append path.
 */
package com.galmeto.module_user.ui.vip

import androidx.recyclerview.widget.LinearLayoutManager
import app.common.constants.IdConstants
import app.model.ListDataUiState
import app.res.AppUtils
import com.galmeto.commonbase.mvvm.DataBindingBaseLazyLoadFragment
import com.galmeto.module_user.R
import com.galmeto.module_user.api.response.InviteRsp
import com.galmeto.module_user.databinding.UserFragmentInvitedBinding
import com.galmeto.module_user.ui.vip.adapter.InviteAdapter
import com.galmeto.module_user.viewmodel.InvitedViewModel

class InvitedIndirectFragment :
    DataBindingBaseLazyLoadFragment<UserFragmentInvitedBinding, InvitedViewModel>(
        R.layout.user_fragment_invited,
        IdConstants.VALUE_TWO
    ) {


    /**
     * Filled from the fragment arguments in lazyData, before initView runs.
     */
    private var index: Int = 0
    private var showType: Int = 0
    /**
     * Type 1 lets the adapter show the inviter row for entries that carry inviter info.
     */
    private var inviteAdapter = InviteAdapter(1)

    private fun initView() {
        // 设置 RecyclerView
        mBinding.invitedRecyclerView.apply {
            layoutManager = LinearLayoutManager(this@InvitedIndirectFragment.context)
            adapter = inviteAdapter
        }

        // 设置下拉刷新
        mBinding.inviteRefresh.setOnRefreshListener { refreshData() }

        // 设置加载更多
        inviteAdapter.loadMoreModule.setOnLoadMoreListener {
            loadMoreData()
        }

        // 观察列表数据
        mViewModel.listLiveData.observe(this) { listData ->
            observeListData(listData)
        }

        // 初始化数据
        requestData(false)
    }

    private fun observeListData(listData: ListDataUiState<InviteRsp.DataEntity.ListEntity>) {
        handleListData(listData)
    }

    private fun handleListData(listData: ListDataUiState<InviteRsp.DataEntity.ListEntity>) {
        // The refresh spinner is cleared on every outcome, success or failure.
        mBinding.inviteRefresh.isRefreshing = false
        if (listData.isSuccess) {
            // On success the adapter's avatar URL prefix is taken from the result's errMessage,
            // with null turned into an empty string by nullToEmpty.
            inviteAdapter.setImgPrefix(AppUtils.nullToEmpty(listData.errMessage))
            // An empty first page switches to the empty state and leaves the adapter's data
            // untouched.
            if (listData.isFirstEmpty) {
                mViewModel.showEmpty()
                return
            }
            mViewModel.showContent()
            // A refresh replaces the whole list, while a load-more result is appended.
            if (listData.isRefresh) {
                inviteAdapter.setNewInstance(listData.listData)
            } else {
                if (listData.listData == null || listData.listData!!.isEmpty()) {
                    inviteAdapter.loadMoreModule.loadMoreEnd()
                } else {
                    inviteAdapter.addData(listData.listData!!)
                    // A page shorter than 10 items counts as the last one: 7 items ends load-more,
                    // while 10 items leaves it open for another page.
                    if (listData.listData!!.size < 10) {
                        inviteAdapter.loadMoreModule.loadMoreEnd()
                    } else {
                        inviteAdapter.loadMoreModule.loadMoreComplete()
                    }
                }
            }
        } else if (listData.isRefresh) {
            mViewModel.showErrorWithHint(listData.errMessage!!)
        } else {
            inviteAdapter.loadMoreModule.loadMoreFail()
        }
    }



    /**
     * false asks for the first page and true asks for the next one.
     */
    fun requestData(loadMore: Boolean) {
        mViewModel.loadInvited("", loadMore)
    }

    override fun lazyData() {
        arguments?.let {
            index = it.getInt("index")
        }
        arguments?.let {
            showType = it.getInt("showType")
        }
        initView()
    }

    /**
     * A retry from the error page shows the loading state first, then fetches the first page
     * again.
     */
    override fun onLoadSirReload() {
        mViewModel.showLoading()
        requestData(false)
    }

    /**
     * The refresh layout is the view that the LoadSir loading, empty and error states are applied
     * to.
     */
    override fun getLoadSirTarget(): Any = mBinding.inviteRefresh

    private fun refreshData() {
        requestData(false)
    }

    private fun loadMoreData() {
        requestData(true)
    }

    companion object

}
