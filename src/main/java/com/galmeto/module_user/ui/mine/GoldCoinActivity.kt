/*
 * Shows a gold coin screen: a header with coin totals, a paged list of coin records, and a notice
 * banner that appears only when there is a message. initData sets up the title bar, the list,
 * load-more and pull-to-refresh, then starts three view model loads: coin list, detail header and
 * notice message. Results come back through three LiveData streams observed in initViewObservable,
 * and handleListData decides whether the adapter's rows are replaced, appended to, or marked ended
 * or failed. A pull-to-refresh, the reload hook and an event bus event of type 26 all rerun the
 * three loads, and the lifecycle overrides wrap the base calls with NBS tracing calls.
 */
package com.galmeto.module_user.ui.mine

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import androidx.core.view.get
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.commonbase.mvvm.DataBindingBaseActivity
import com.galmeto.module_user.R
import com.galmeto.module_user.api.response.GoldCoinDetailRsp
import com.galmeto.module_user.api.response.GoldCoinRsp
import com.galmeto.module_user.databinding.UserActivityGoldcoinBinding
import com.galmeto.module_user.ui.mine.adapter.GoldRecordAdapter
import com.galmeto.module_user.ui.mine.beans.GoldCoinHeadResponse
import com.galmeto.module_user.ui.mine.view.GoldCoinHeader
import com.galmeto.module_user.viewmodel.GoldCoinModel
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.tendcloud.dot.DotOnclickListener
import app.common.constants.IdConstants
import app.event.CustomEvent
import app.model.ListDataUiState
import app.util2.AnalyticsTracker
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import java.math.BigDecimal
import java.util.HashMap
import kotlin.jvm.JvmField
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@NBSInstrumented
@Route(path = "/user/Goldcoin")
class GoldCoinActivity :
    DataBindingBaseActivity<UserActivityGoldcoinBinding, GoldCoinModel>(
        R.layout.user_activity_goldcoin, IdConstants.VIEW_MODEL_GOLDCOIN
    ) {
    /**
     * A single adapter instance is kept for the activity's lifetime, so the header view and the
     * empty view stay attached to it across refreshes.
     */
    var recordAdapter = GoldRecordAdapter(ArrayList<GoldCoinRsp.GoldCoinListBean>())

    @Autowired(name = "goldSource")
    @JvmField
    var enterSource: String = ""


    override fun initData() {
        super.initData()
        binding.goldCoinTitle.setLeftBtn(R.mipmap.icon_back_white_arrow)
        binding.goldCoinTitle.setLeftClick { onBackPressed() }
        binding.goldCoinTitle.setTitle(getString(R.string.user_goldcoin))
        // Closing hides the banner for now only; the msgLiveData observer makes it visible again
        // whenever a non-empty message arrives.
        binding.noticeClose.setOnClickListener(DotOnclickListener.getDotOnclickListener(View.OnClickListener {
            binding.noticeLayout.visibility = View.GONE
            AnalyticsTracker.trackEvent("discount_coins_page", "notice_close")
        }))
        binding.rvGoldCoin.run {
            layoutManager = LinearLayoutManager(this@GoldCoinActivity)
            adapter = recordAdapter
        }
        // Load-more requests the next page with true, and its result goes through handleListData's
        // non-refresh branch.
        recordAdapter.loadMoreModule.setOnLoadMoreListener {
            viewModel.loadCoins(true)
        }
        recordAdapter.loadMoreModule.loadMoreView = SimpleLoadMoreView()

        // First-page loads on entry; the refresh listener below repeats exactly these three calls.
        viewModel.loadCoins(false)
        viewModel.loadDetail()
        viewModel.loadMsg()

        binding.goldCoinRefresh.setOnRefreshListener {
            viewModel.loadCoins(false)
            viewModel.loadDetail()
            viewModel.loadMsg()
        }
        // Lets the header show alongside the empty view, so the coin totals stay visible when
        // there are no records.
        recordAdapter.headerWithEmptyEnable = true
        recordAdapter.setEmptyView(R.layout.gold_coin_status_empty)
        //头部
        GoldCoinHeader(context2).let {
            val header = GoldCoinHeadResponse().apply {
                goldCoinResponse = GoldCoinDetailRsp(
                    GoldCoinDetailRsp.Data(
                        0, BigDecimal(0), 0, 0.0, BigDecimal(0), 0
                    )
                )
            }
            it.setNewData(header)
            recordAdapter.addHeaderView(it)
        }

        binding.rvGoldCoin.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                when (recyclerView.layoutManager) {
                    is LinearLayoutManager -> {
                        val llManager =
                            recyclerView.layoutManager as LinearLayoutManager
                        // Positions count the header as row 0. The call returns -1 when no row is
                        // fully visible, which falls into the else branch and shows the image. For
                        // example, the image hides once row 9 is the first fully visible row and
                        // reappears at row 8.
                        val firstVisiblePos = llManager.findFirstCompletelyVisibleItemPosition()
                        if (firstVisiblePos > 8) {
                            // The visibility checks avoid setting the same value again on every
                            // scroll callback.
                            if (binding.goldCoinImage.visibility == View.VISIBLE)
                                binding.goldCoinImage.visibility = View.GONE
                        } else {
                            if (binding.goldCoinImage.visibility == View.GONE)
                                binding.goldCoinImage.visibility = View.VISIBLE
                        }
                    }
                }
            }
        })
    }

    override fun initViewObservable() {
        // These observers are tied to the activity lifecycle, so they are paused while the
        // activity is stopped and removed when it is destroyed.
        viewModel.listLiveData.observe(this) {
            handleListData(it)
        }
        viewModel.headLiveData.observe(this) {
            it?.let {
                val trackParams = HashMap<String, Any>()
                trackParams["enter_source"] = enterSource
                // True only when goldCount is exactly 0; the !! throws if the head response has no
                // goldCoinResponse.
                trackParams["discount_coins_none"] =
                    (it.goldCoinResponse!!.data.goldCount == 0)
                AnalyticsTracker.trackEventWithParams(
                    "discount_coins_page", "browse", trackParams
                )
                // Updates the existing header in place; the cast assumes the first header view is
                // a GoldCoinHeader.
                if (recordAdapter.hasHeaderLayout()) {
                    (recordAdapter.headerLayout!![0] as GoldCoinHeader).setNewData(it)
                } else {
                    GoldCoinHeader(context2).let { header ->
                        header.setNewData(it)
                        recordAdapter.addHeaderView(header)
                    }
                }

                // The head response also carries a list page, which is handled like any other list
                // result; the !! throws if listBean is null.
                handleListData(it.listBean!!)

                // The refresh spinner is stopped only here, so it keeps spinning until a head
                // result arrives.
                binding.goldCoinRefresh.isRefreshing = false

                // Clearing the value stops a re-attached observer from replaying an old header.
                // The null this posts back to the observer is skipped by it?.let.
                viewModel.headLiveData.value = null
            }
        }
        viewModel.msgLiveData.observe(this) {
            // Both null and empty messages hide the banner; each non-empty message is tracked as a
            // notice view.
            if (TextUtils.isEmpty(it)) {
                binding.noticeLayout.visibility = View.GONE
            } else {
                binding.noticeLayout.visibility = View.VISIBLE
                binding.noticeText.text = it
                AnalyticsTracker.trackEvent("discount_coins_page", "notice_browse")
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: CustomEvent<Any?>) {
        // Type 26 triggers the same full reload as the error retry; every other type is ignored.
        when (messageEvent.type) {
            26 ->
                onLoadSirReload()

        }
    }

    /**
     * Success with an empty first page shows the content state with no rows. Success on a refresh
     * replaces all rows. A successful load-more appends rows: a page of 20 marks load-more
     * complete, while 7 rows or none mark it ended. A failure shows a full-page error on refresh,
     * or a tappable load-more failure otherwise.
     */
    fun handleListData(listData: ListDataUiState<GoldCoinRsp.GoldCoinListBean>) {
        if (listData.isSuccess) {
            // An empty first page clears the adapter so the empty view shows.
            if (listData.isFirstEmpty) {
                viewModel.showContent()
                recordAdapter.setNewInstance(ArrayList())
            } else {
                viewModel.showContent()
                if (listData.isRefresh) {
                    // Replaces the rows without changing the load-more state.
                    recordAdapter.setNewInstance(listData.listData)
                } else {
                    val listBean = listData.listData
                    if (listBean != null && listBean.isNotEmpty()) {
                        recordAdapter.addData(listBean)
                        // fewer than a full page means there is nothing more to load
                        if (listBean.size < 20) {
                            recordAdapter.loadMoreModule.loadMoreEnd()
                        } else {
                            recordAdapter.loadMoreModule.loadMoreComplete()
                        }
                    } else {
                        recordAdapter.loadMoreModule.loadMoreEnd()
                    }
                }
            }
        } else if (listData.isRefresh) {
            // The !! throws if a failed result carries no message.
            viewModel.showErrorWithHint(listData.errMessage!!)
        } else {
            recordAdapter.loadMoreModule.loadMoreFail()
        }
    }

    /**
     * Shows the loading state before refetching, and restores the image that the scroll listener
     * may have hidden, since the list starts again from the top.
     */
    override fun onLoadSirReload() {
        viewModel.showLoading()
        viewModel.loadCoins(false)
        viewModel.loadDetail()
        viewModel.loadMsg()
        binding.goldCoinImage.visibility = View.VISIBLE
    }

    override fun usesEventBus(): Boolean {
        return true
    }

    override fun shouldRegisterListener(): Boolean {
        return true
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun getStatusBarColor(): Int {
        return 0
    }

    override fun getLoadSirTarget(): Any? {
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate and the end marker follows it, so the trace spans
        // the base class's creation work.
        NBSTraceEngine.startTracing(GoldCoinActivity::class.java.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, GoldCoinActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(GoldCoinActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(GoldCoinActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(GoldCoinActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        // The monitor is told of the stop before the base call runs; unlike the other hooks, no
        // end marker follows.
        NBSApplicationStateMonitor.getInstance().activityStopped(GoldCoinActivity::class.java.name)
        super.onStop()
    }

}
