/*
 * Shows the paged enjoy card list below a summary header, with pull-to-refresh and load-more.
 * initData sets up the list and a placeholder header with zero values, then starts both the list
 * load and the detail load. Two observers pass their data to renderListData. The headLiveData
 * observer also updates the header in place and stops the refresh spinner. That observer clears
 * the value after using it. An EventBus event of type 28 reloads both the list and the header.
 */
package com.galmeto.module_user.ui.mine

import android.view.View
import androidx.core.view.get
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.commonbase.mvvm.DataBindingBaseActivity
import com.galmeto.module_user.R
import com.galmeto.module_user.api.response.EnjoyCardDetailRsp
import com.galmeto.module_user.api.response.EnjoyCardRsp
import com.galmeto.module_user.databinding.UserActivityEnjoycardBinding
import com.galmeto.module_user.ui.mine.adapter.EnjoyCardAdapter
import com.galmeto.module_user.ui.mine.beans.EnjoyCardHeadResponse
import com.galmeto.module_user.ui.mine.view.EnjoyCardHeader
import com.galmeto.module_user.viewmodel.EnjoyCardModel
import app.model.ListDataUiState
import app.event.CustomEvent
import app.common.constants.IdConstants
import org.greenrobot.eventbus.Subscribe
import java.math.BigDecimal
import org.greenrobot.eventbus.ThreadMode

/**
 *
 * @desc: 优享卡片列表
 *
 */
@Route(path = "/user/EnjoyCard")
class EnjoyCardActivity: DataBindingBaseActivity<UserActivityEnjoycardBinding, EnjoyCardModel>(R.layout.user_activity_enjoycard, IdConstants.VIEW_MODEL) {


    /**
     * The adapter starts empty; the header, empty view and load-more listener are added in
     * initData.
     */
    var adapter: EnjoyCardAdapter= EnjoyCardAdapter(ArrayList())

    override fun usesEventBus(): Boolean {
        return true
    }

    override fun shouldRegisterListener(): Boolean {
        return true
    }

    fun onBackClick(view: View?) {
        onBackPressed()
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun getStatusBarColor(): Int {
        return 0
    }

    override fun getLoadSirTarget(): Any {
        return  binding!!.root
    }

    /**
     * false requests the first page again, the same as pull-to-refresh.
     */
    override fun onLoadSirReload() {
        viewModel!!.loadEnjoyCards(false)
        viewModel!!.loadDetail()
    }

    fun onLoadMore() {
        // true asks for the next page, which renderListData appends.
        viewModel!!.loadEnjoyCards(true)
    }

    //下拉刷新
    private fun onRefresh() {
        viewModel!!.loadEnjoyCards(false)
        viewModel!!.loadDetail()
    }


    override fun initToolbar() {
        //获取优享卡列表
        viewModel!!.listLiveData.observe(this) { state->
            renderListData(state)
        }

        //获取优享卡顶部数据
        viewModel!!.headLiveData.observe(this) {
            // null values are skipped, including the null that this observer sets below.
            it?.apply {
                // The first header child is cast to EnjoyCardHeader and updated in place, so no
                // second header is added.
                if (adapter.hasHeaderLayout()) {
                    (adapter.headerLayout!![0] as EnjoyCardHeader).setNewData(this)
                } else{
                    val header= EnjoyCardHeader(context2)
                    header.setNewData(this)
                    adapter.addHeaderView(header)
                }
                // listBean must be non-null here; otherwise `!!` throws.
                renderListData(this.listBean!!)

                // The refresh spinner is stopped only here, so a pull-to-refresh ends when the
                // detail response arrives.
                binding!!.refreshLayout.isRefreshing=false

                // Resetting to null keeps LiveData from replaying this header and page to a later
                // observer.
                viewModel!!.headLiveData.value=null
            }
        }
    }

    /**
     * On success, an empty first page clears the list, a refresh replaces it, and a later page is
     * appended. On failure, a refresh shows the error page and load-more is marked failed.
     */
    fun renderListData(listData: ListDataUiState<EnjoyCardRsp.EnjoyCardListBean>) {
        if (listData.isSuccess) {
            // An empty first page clears the adapter so the empty view shows.
            if (listData.isFirstEmpty) {
                viewModel!!.showContent()
                adapter.setNewInstance(ArrayList())
                return
            }
            viewModel!!.showContent()
            if (listData.isRefresh) {
                adapter.setNewInstance(listData.listData)
            } else {
                if (listData.listData == null || listData.listData!!.isEmpty()) {
                    adapter.loadMoreModule.loadMoreEnd()
                } else {
                    adapter.addData(listData.listData!!)
                    // A page with fewer than 10 items, for example 7, ends load-more; a page of 10
                    // or more allows another request.
                    if (listData.listData!!.size < 10) {
                        adapter.loadMoreModule.loadMoreEnd()
                    } else {
                        adapter.loadMoreModule.loadMoreComplete()
                    }
                }
            }
        } else if (listData.isRefresh) {
            // errMessage must be non-null on a failed refresh.
            viewModel!!.showErrorWithHint(listData.errMessage!!)
        } else {
            adapter.loadMoreModule.loadMoreFail()
        }
    }



    override fun initData() {
        super.initData()

        binding!!.titleLayout.setLeftBtn(R.mipmap.icon_back_white_arrow)
        binding!!.titleLayout.setLeftClick{ onBackClick(it) }
        binding!!.titleLayout.setTitle(getString(R.string.user_enjoycard))
        binding!!.cardList.layoutManager=LinearLayoutManager(context2)
        binding!!.cardList.adapter=adapter
        adapter.loadMoreModule.setOnLoadMoreListener { onLoadMore() }
        //加载优享卡列表
        viewModel!!.loadEnjoyCards(false)

        //加载优享卡详细信息
        viewModel!!.loadDetail()

        binding!!.refreshLayout.setOnRefreshListener { onRefresh() }
        // The header stays visible while the empty view is shown.
        adapter.headerWithEmptyEnable = true
        adapter.setEmptyView(R.layout.gold_coin_status_empty)
        // This placeholder shows zero values until the headLiveData observer fills the same header
        // with loaded data.
        val header= EnjoyCardHeader(context2)
        val response=EnjoyCardHeadResponse()
        response.enjoyCardRsp = EnjoyCardDetailRsp(EnjoyCardDetailRsp.Data(BigDecimal(0), 0, 0.00))
        header.setNewData(response)
        adapter.addHeaderView(header)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CustomEvent<Any>) {
        // Only type 28 is handled; it reloads both the list and the detail.
        when(event.type){
            28->{
                onLoadSirReload()
            }
        }
    }

}
