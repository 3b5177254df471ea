/*
 * Shows the user's red-packet records as a paged list below a header that holds withdraw totals
 * and a cash-out button, all fed by RedPackageModel. Three LiveData streams drive the screen: list
 * pages go through handleListData, head data fills the header, and member info decides where
 * cash-out leads. The first page is reloaded on every resume, on pull-to-refresh, on a LoadSir
 * retry and on a matching EventBus event, while scrolling to the end asks for the next page.
 * Cash-out takes two steps: the header callback sets cashOutRequested and requests member info,
 * and the member-info observer navigates only while that flag is set.
 */
package com.galmeto.module_user.ui.redpackage

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.constants.IdConstants
import app.event.CustomEvent
import app.model.ListDataUiState
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.commonbase.mvvm.DataBindingBaseActivity
import com.galmeto.module_user.R
import com.galmeto.module_user.api.response.MemberInfoResponse
import com.galmeto.module_user.api.response.RedPacketRsp
import com.galmeto.module_user.databinding.UserActivityRedPacketBinding
import com.galmeto.module_user.ui.mine.adapter.RedPacketAdapter
import com.galmeto.module_user.ui.mine.view.RedPacketHeader
import com.galmeto.module_user.viewmodel.RedPackageModel
import java.math.BigDecimal
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/user/RedPackage")
class RedPackageActivity : DataBindingBaseActivity<UserActivityRedPacketBinding, RedPackageModel>(R.layout.user_activity_red_packet, IdConstants.VIEW_MODEL), RedPacketHeader.CashOutCallBack {
    /**
     * Built in initData; the head-data observer dereferences it with !!, so it has to exist before
     * any head data is delivered.
     */
    var header: RedPacketHeader? = null
    var adapter: RedPacketAdapter = RedPacketAdapter(arrayListOf())
    /**
     * Set by onCashOut and cleared by the member-info observer, so member info that arrives
     * without a cash-out tap causes no navigation.
     */
    private var cashOutRequested = false

    override fun getLoadSirTarget(): Any? {
        return binding.root
    }

    /**
     * Applies one page result. A refresh replaces the list and any other success appends to it. A
     * first empty result shows the content with the returned empty list, so the empty view appears.
     */
    fun handleListData(listData: ListDataUiState<RedPacketRsp.DataBean.ListBean>) {
        if (listData.isSuccess) {
            if (listData.isFirstEmpty) {
                viewModel.showContent()
                adapter.setNewInstance(listData.listData)
            } else {
                viewModel.showContent()
                if (listData.isRefresh) {
                    adapter.setNewInstance(listData.listData)
                } else {
                    // Appended page: a page of 13 rows is added and ends load-more, while a full
                    // page of 20 or more marks load-more complete so the next scroll can ask for
                    // more.
                    val list = listData.listData
                    if (list != null && list.isNotEmpty()) {
                        adapter.addData(list)
                        if (list.size < 20) {
                            //  没有更多数据时 展示的文案
                            adapter.loadMoreModule.loadMoreEnd(false)
                        } else {
                            adapter.loadMoreModule.loadMoreComplete()
                        }
                    } else {
                        // An appended page that is null or empty also ends load-more, with nothing
                        // added.
                        adapter.loadMoreModule.loadMoreEnd(false)
                    }
                }
            }
        } else if (listData.isRefresh) {
            // A failed refresh replaces the content with the error hint; errMessage is assumed
            // non-null on failure.
            viewModel.showErrorWithHint(listData.errMessage!!)
        } else {
            // A failed append leaves the loaded rows in place and only marks the load-more footer
            // as failed.
            adapter.loadMoreModule.loadMoreFail()
        }

    }

    override fun initToolbar() {
        // Observers are tied to this activity's lifecycle. The spinner stops on every list
        // result, failed ones included.
        viewModel.redPacketListLiveData.observe(this) {
            binding.goldCoinSr.isRefreshing = false
            handleListData(it)
        }
        viewModel.headLiveData.observe(this) {
           // Both head fields are dereferenced with !!, so a null total or amount from the view
           // model throws here.
           header!!.setWithdrawInfo(it.hasBeenWithdraw!!, it.withdrawAmount!!)
        }
        viewModel.memberInfoLiveData.observe(this) {
            if (!cashOutRequested) return@observe
            // Cleared before the result is checked, so one tap navigates at most once, and a
            // failed or empty response simply drops the request.
            cashOutRequested = false
            //接口请求成功
            if (it != null && it.isSuccess && it.data != null) {
                val userResponse = it.data!! as MemberInfoResponse
                // Since && binds tighter than ||, this goes to cash-out when verification passed
                // with the ID picture pending, or whenever the ID picture passed; every other case
                // goes to certificate input.
                if (userResponse.data.isVerifyPass && userResponse.data.isIdPicPending || userResponse.data.isIdPicPass) {
                    //已经提交身份证有通过的证件照 去提现
                    ARouter.getInstance()
                        .build("/cashout/CashOutActivity")
                        .withInt("cashOutType", 2)
                        .navigation()
                } else {
                    //未通过认证 去填写认证信息
                    ARouter.getInstance()
                        .build("/cashout/CertInputActivity")
                        .withInt("cashcertType", 2)
                        .navigation()
                }
            }
        }
    }

    override fun initData() {
        super.initData()
        binding.goldCoinTitle.setLeftBtn(R.mipmap.icon_back_white_arrow)
        binding.goldCoinTitle.setLeftClick { onBackPressed() }
        binding.goldCoinTitle.setTitle("红包")
        // The activity is passed as the CashOutCallBack, so the header's cash-out action lands in
        // onCashOut.
        header = RedPacketHeader(getContext(), this)

        binding.rvGoldCoin.layoutManager = LinearLayoutManager(getContext())
        binding.rvGoldCoin.adapter = adapter
        // Load-more requests the next page with true, while refresh paths pass false, which
        // handleListData sees as isRefresh and uses to replace the list.
        adapter.loadMoreModule.setOnLoadMoreListener {
            //  上拉加载更多
            viewModel.loadRedPackets(true)
        }
        adapter.loadMoreModule.loadMoreView = SimpleLoadMoreView()

        binding.goldCoinSr.setOnRefreshListener {
            viewModel.loadRedPackets(false)
        }
        // Lets the header stay visible above the empty view when the list has no rows.
        adapter.headerWithEmptyEnable = true

        // 添加空布局
        adapter.setEmptyView(R.layout.gold_coin_status_empty)
        // Zero totals are shown until the view model delivers real head data.
        header!!.setWithdrawInfo(BigDecimal(0),BigDecimal(0))
        adapter.addHeaderView(header!!)
        // Starting with an empty list makes the header and empty view appear before the first page
        // arrives.
        adapter.setNewInstance(arrayListOf())

    }
    override fun onCashOut() {
        // 获取会员信息，根据认证结果跳转到对应页面
        cashOutRequested = true
        viewModel.loadMemberInfo()
    }

    override fun usesEventBus(): Boolean {
        return true
    }

    override fun shouldRegisterListener(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CustomEvent<Any?>) {
        // Only events of this type trigger a full reload; all others are ignored.
        if (event.type == 26) {
            onLoadSirReload()
        }
    }
    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from cash-out or certificate screens reloads the
        // first page.
        viewModel.loadRedPackets(false)
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun getStatusBarColor(): Int {
        return 0
    }

    /**
     * Shared by the LoadSir retry and the EventBus event: shows the loading state, reloads the
     * first page and makes the image view visible.
     */
    override fun onLoadSirReload() {
        viewModel.showLoading()
        viewModel.loadRedPackets(false)
        binding.goldCoinImageView.setVisibility(View.VISIBLE)
    }
}
