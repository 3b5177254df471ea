/*
 * Shows one list of invite entries in a lazily loaded page, with pull-to-refresh and load-more.
 * lazyData reads "index", "showType" and an optional preloaded response from the arguments, then
 * setupView wires the RecyclerView, both listeners and the listLiveData observer. A preloaded
 * response is turned into a ListDataUiState and drawn directly; without one, a request is made.
 * Fetched and preloaded results both go through showListData, which picks between the empty state,
 * replacing the items, appending them, ending load-more or failing. sortType and pageIndex are
 * passed to every loadFiltered call.
 */
package com.galmeto.module_user.ui.vip

import androidx.recyclerview.widget.LinearLayoutManager
import app.common.constants.IdConstants
import app.model.ListDataUiState
import com.galmeto.commonbase.mvvm.DataBindingBaseLazyLoadFragment
import com.galmeto.module_user.R
import com.galmeto.module_user.api.response.InviteRsp
import com.galmeto.module_user.databinding.UserFragmentInvitedBinding
import com.galmeto.module_user.ui.vip.adapter.InviteAdapter
import com.galmeto.module_user.viewmodel.InvitedViewModel

class InvitedDirectChildFragment:
    DataBindingBaseLazyLoadFragment<UserFragmentInvitedBinding, InvitedViewModel>(
        R.layout.user_fragment_invited,
        IdConstants.VALUE_TWO
    ) {
    /**
     * Set only from the "index" argument; nothing in this class changes it afterwards, even for
     * load-more.
     */
    var pageIndex = 0
    var showType = 0
    var sortType = 0

    companion object {

    }

    var inviteRsp: InviteRsp? = null

    var inviteAdapter: InviteAdapter = InviteAdapter(0)


    override fun lazyData() {
        arguments?.let {
            // Bundle.getInt returns 0 for a missing key, so an absent "index" or "showType" leaves
            // 0.
            pageIndex = arguments!!.getInt("index")
            showType = arguments!!.getInt("showType")
            // The cast runs only when the entry is present, so inviteRsp stays null otherwise.
            if (arguments!!.getSerializable("inviteRsp") != null) {
                inviteRsp = arguments!!.getSerializable("inviteRsp") as InviteRsp
            }
        }

        setupView()
    }

    override fun getLoadSirTarget(): Any {
        return mBinding.inviteRefresh
    }

    override fun onLoadSirReload() {
        mViewModel.showLoading()
        requestData(false)
    }

    private fun refreshData() {
        mViewModel.loadFiltered(sortType, pageIndex, false)
    }

    private fun loadMoreData() {
        mViewModel.loadFiltered(sortType, pageIndex, true)
    }

    private fun onListDataChanged(listData: ListDataUiState<InviteRsp.DataEntity.ListEntity>) {
        showListData(listData)
    }

    /**
     * The sort type is stored before reloading, so later refresh and load-more calls keep it. The
     * reload starts from the top, with loadMore false.
     */
    fun sortBy(sortType: Int) {
        this.sortType = sortType
        mViewModel.loadFiltered(sortType, pageIndex, false)
    }

    fun showListData(listData: ListDataUiState<InviteRsp.DataEntity.ListEntity>) {
        // The refresh spinner is stopped for every result, success or failure.
        mBinding.inviteRefresh.isRefreshing = false
        if (listData.isSuccess) {
            // On success, errMessage carries the image prefix; setupView places imgPrefix in that
            // slot.
            inviteAdapter.setImgPrefix(listData.errMessage)
            if (listData.isFirstEmpty) {
                mViewModel.showEmpty()
            } else {
                mViewModel.showContent()
                //更新数据
                if (listData.isRefresh) {
                    inviteAdapter.setNewInstance(listData.listData)
                } else {
                    val list = listData.listData
                    if (list != null && list.isNotEmpty()) {
                        inviteAdapter.addData(list)
                        // A short page ends paging. For example, 7 new items are appended and
                        // load-more stops, while 10 items allow another load.
                        if (list.size < 10) {
                            inviteAdapter.loadMoreModule.loadMoreEnd()
                        } else {
                            inviteAdapter.loadMoreModule.loadMoreComplete()
                        }
                    } else {
                        inviteAdapter.loadMoreModule.loadMoreEnd()
                    }
                }
            }
        } else {
            // A failed refresh replaces the page with an error hint. A failed load-more only marks
            // the footer as failed and keeps the items already shown.
            if (listData.isRefresh) {
                mViewModel.showErrorWithHint(listData.errMessage!!)
            } else {
                inviteAdapter.loadMoreModule.loadMoreFail()
            }
        }
    }

    fun setupView() {
        mBinding.invitedRecyclerView.layoutManager = LinearLayoutManager(context)
        mBinding.invitedRecyclerView.adapter = inviteAdapter
        mBinding.inviteRefresh.setOnRefreshListener { refreshData() }
        inviteAdapter.loadMoreModule.setOnLoadMoreListener { loadMoreData() }

        // setupView runs from lazyData, so the observer is registered on each lazyData call.
        mViewModel.listLiveData.observe(this) { listData -> onListDataChanged(listData) }

        if (inviteRsp != null) {
            // A null list and an empty list both count as empty.
            val isFirstEmpty =
                inviteRsp!!.data.list == null || inviteRsp!!.data.list!!.size == 0
            // Packs the preloaded response as a successful result, so it takes the same path
            // through showListData as a fetched one.
            val listData = ListDataUiState(
                true,
                inviteRsp!!.data.imgPrefix,
                0,
                true,
                isFirstEmpty,
                !isFirstEmpty && inviteRsp!!.data.list!!.size >= 10,
                isFirstEmpty,
                inviteRsp!!.data.list,
                null
            )
            mViewModel.showLoading()
            showListData(listData)
            // For an empty list, showListData has already set the empty state, so showContent is
            // skipped to keep it.
            if (!isFirstEmpty) {
                mViewModel.showContent()
            }
        } else {
            // No preloaded response, so the first page is fetched with the current sort.
            requestData(false)
        }
    }

    /**
     * This requests the stored sort type, like sortBy and the refresh and load-more listeners.
     */
    fun requestData(loadMore: Boolean) {
        mViewModel.loadFiltered(sortType, pageIndex, loadMore)
    }
}
