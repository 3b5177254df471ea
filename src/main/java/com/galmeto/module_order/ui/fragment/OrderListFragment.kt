/*
 * Shows a paged, pull-to-refresh list of orders filtered by an order state and a lottery state.
 * initData reads both filters from the arguments and wires the post-info popup. lazyData builds
 * the RecyclerView and starts the first load. Each load goes through the view model's
 * loadOrderList, and initViewObservable applies each result from orderListLiveData to the adapter,
 * its load-more module and the status view. EventBus events reload the list when the fragment's
 * filters match, and the lifecycle overrides wrap their super calls in NBSFragmentSession calls.
 */
package com.galmeto.module_order.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.lxj.xpopup.XPopup
import com.galmeto.commonbase.core.OrderState
import com.galmeto.commonbase.mvvm.DataBindingBaseLazyLoadFragment
import com.galmeto.commonres.widget.view.MultipleStatusView
import com.galmeto.commonservice.order.bean.OrderListResponse
import com.galmeto.module_order.R
import com.galmeto.module_order.databinding.OrderFragmentOrderListBinding
import com.galmeto.module_order.ui.activity.OrderListActivity
import com.galmeto.module_order.ui.adapter.OrderListAdapter
import com.galmeto.module_order.ui.widget.PostInfoPopView
import com.galmeto.module_order.viewmodel.OrderListViewModel
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.event.CustomEvent
import com.galmeto.commonbase.BR

@NBSInstrumented
class OrderListFragment :
    DataBindingBaseLazyLoadFragment<OrderFragmentOrderListBinding, OrderListViewModel>(
        R.layout.order_fragment_order_list, BR.viewModel
    ),
    OnLoadMoreListener {
    /**
     * Created in initRecyclerView and null before that, so the observers reach it only through
     * safe calls.
     */
    var statusView: MultipleStatusView? = null
    /**
     * Defaults to 0, is replaced by the "orderState" argument, and is passed unchanged to every
     * loadOrderList call.
     */
    var orderState = 0
    var orderAdapter: OrderListAdapter =
        OrderListAdapter(R.layout.order_item, arrayListOf())
    /**
     * Defaults to -1; event 18 treats -1 together with orderState 0 as a case that reloads.
     */
    var lotteryState = -1

    /**
     * The property's generated setter already has the JVM signature setLotteryState(int), so this
     * function needs another JVM name. It stores the value and reloads from the first page.
     */
    @JvmName("applyLotteryState")
    fun setLotteryState(lotteryState: Int) {
        this.lotteryState = lotteryState
        mViewModel.loadOrderList(orderState, lotteryState, true)
    }

    /**
     * Every reload path passes true for isChangeOrderState, and only onLoadMore passes false to
     * fetch the next page.
     */
    fun requestOrders(orderState: Int, lotteryState: Int, isChangeOrderState: Boolean) {
        mViewModel.loadOrderList(orderState, lotteryState, isChangeOrderState)
    }

    fun initRecyclerView() {
        // Uses the fragment's context, so this runs from lazyData rather than at construction.
        statusView = MultipleStatusView(context)
        statusView!!.setOnRetryClickListener {
            requestOrders(orderState, lotteryState, true)
        }
        mBinding.recyclerView.layoutManager = LinearLayoutManager(context)
        mBinding.recyclerView.adapter = orderAdapter
        // Scrolling to the end calls this fragment's onLoadMore.
        orderAdapter.loadMoreModule.setOnLoadMoreListener(this)
        // The adapter shows the status view whenever its data is empty, which is where the
        // observer's showEmpty and showError texts appear.
        orderAdapter.setEmptyView(statusView!!)
        // Opens the detail route with the tapped order's orderNo.
        orderAdapter.setOnItemClickListener { adapter, _, position ->
            val info = (adapter.data[position] as OrderListResponse.Order)
            ARouter.getInstance().build("/order/OrderDetailActivity").withString(
                "orderNo", info.orderNo
            ).navigation(
                context
            )
        }
        OrderListAdapter.startFlag = true
        // When the adapter calls onEnd, the whole list is reloaded from the first page.
        orderAdapter.onEndListener = object : OrderListAdapter.OnEndListener {
            override fun onEnd() {
                reloadOrders()
            }
        }
        // Throws ClassCastException if the fragment is hosted by any other activity.
        orderAdapter.activity = requireActivity() as OrderListActivity
        mBinding.refreshLayout.setOnRefreshListener {
            reloadOrders()
        }
        reloadOrders()
    }

    fun reloadOrders() {
        requestOrders(orderState, lotteryState, true)
    }

    override fun initData() {
        // Bundle.getInt returns 0 for a missing key, so the null checks only skip when arguments
        // is null. For example, arguments without "state" set lotteryState to 0, not -1.
        if (arguments != null && arguments?.getInt("orderState") != null) {
            orderState = arguments?.getInt("orderState")!!
        }
        if (arguments != null && arguments?.getInt("state") != null) {
            lotteryState = arguments?.getInt("state")!!
        }
        // The adapter reports a post-info request, and the view model's answer arrives in
        // postInfoLiveData.
        orderAdapter.onPostInfoListener = object : OrderListAdapter.OnPostInfoListener {
            override fun onPostInfo(order: OrderListResponse.Order) {
                mViewModel.loadPostInfo(order)
            }
        }
        // Null values are ignored. Otherwise the popup reads selectedOrderLiveData with !!, so
        // that value must be set before postInfoLiveData emits.
        mViewModel.postInfoLiveData.observe(this) {
            it?.let {
                XPopup.Builder(
                    context
                ).dismissOnTouchOutside(true).dismissOnBackPressed(true).asCustom(
                        PostInfoPopView(
                            requireContext(),
                            mViewModel.selectedOrderLiveData.value!!.sendTime,
                            mViewModel.postInfoLiveData.value
                        )
                    ).show()
            }
        }
    }

    override fun initViewObservable() {
        mViewModel.orderListLiveData.observe(this) {
            // Stops the pull-to-refresh spinner for every result, success or failure.
            mBinding.refreshLayout.isRefreshing = false
            if (it.isSuccess) {
                // An empty first page clears any old rows so the adapter falls back to the status
                // view.
                if (it.isFirstEmpty) {
                    if (orderAdapter.data.isNotEmpty()) {
                        orderAdapter.setNewInstance(null)
                    }
                    statusView?.showEmpty("暂时还没有相关的订单哦~")
                    return@observe
                }
                // An empty later page only marks the end of loading more.
                if (it.isEmpty) {
                    orderAdapter.loadMoreModule.loadMoreEnd(false)
                    return@observe
                }
                orderAdapter.imgPrefix = mViewModel.imgPrefix
                // A refresh replaces all rows, and hasMore decides whether load-more stays active.
                if (it.isRefresh) {
                    orderAdapter.setNewInstance(it.listData)
                    if (!it.hasMore) {
                        orderAdapter.loadMoreModule.loadMoreEnd(false)
                    } else {
                        orderAdapter.loadMoreModule.loadMoreComplete()
                    }
                } else {
                    orderAdapter.addData(it.listData!!)
                    // The range starts at the first added row. For example, 10 rows added to 10
                    // existing ones give size 20, so it starts at 10 with count 10.
                    orderAdapter.notifyItemRangeChanged(
                        orderAdapter.data.size - it.listData?.size!!,
                        it.listData?.size!!
                    )
                    if (!it.hasMore) {
                        orderAdapter.loadMoreModule.loadMoreEnd(false)
                    } else {
                        orderAdapter.loadMoreModule.loadMoreComplete()
                    }
                }
            } else {
                // A failure stops further load-more. The error text shows only when the list is
                // empty, because statusView is the empty view.
                orderAdapter.loadMoreModule.loadMoreEnd(false)
                statusView?.showError(it.errMessage)
            }
        }
    }

    /**
     * Runs on the lazy first load, so the list is built and fetched only then.
     */
    override fun lazyData() {
        initRecyclerView()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(
            OrderListFragment::class.java.name,
            "com.galmeto.module_order.ui.fragment.OrderListFragment", container
        )
        // Set before super.onCreateView, matching the reset in onDestroyView.
        OrderListAdapter.startFlag = true
        val view = super.onCreateView(inflater, container, savedInstanceState)
        NBSFragmentSession.fragmentOnCreateViewEnd(
            OrderListFragment::class.java.name,
            "com.galmeto.module_order.ui.fragment.OrderListFragment"
        )
        return view
    }

    override fun useEventBus(): Boolean {
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after the view is gone; initRecyclerView and onCreateView set it again.
        OrderListAdapter.startFlag = false
    }

    /**
     * Requests the next page with the current filters.
     */
    override fun onLoadMore() {
        requestOrders(orderState, lotteryState, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CustomEvent<*>?) {
        if (event == null) {
            return
        }
        when (event.type) {
            18 -> {
                // && binds tighter than ||, so this reloads on the unpaid tab, or when orderState
                // is 0 and lotteryState is -1.
                if (orderState == OrderState.UN_PAID.state || lotteryState == -1 && orderState == 0) {
                    mViewModel.loadOrderList(orderState, lotteryState, true)
                }
            }
            16 -> {
                // Reloads on every tab except the unpaid one.
                if (orderState != OrderState.UN_PAID.state) {
                    mViewModel.loadOrderList(orderState, lotteryState, true)
                }
            }
            15 -> {
                // Reloads regardless of the filters.
                mViewModel.loadOrderList(orderState, lotteryState, true)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so that the whole creation falls inside it.
        NBSTraceEngine.startTracingInFragment(OrderListFragment::class.java.name)
        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd(OrderListFragment::class.java.name)
    }

    override fun onPause() {
        NBSFragmentSession.getInstance()
            .fragmentSessionPause(OrderListFragment::class.java.name, isVisible)
        super.onPause()
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(
            OrderListFragment::class.java.name,
            "com.galmeto.module_order.ui.fragment.OrderListFragment"
        )
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(
            OrderListFragment::class.java.name,
            "com.galmeto.module_order.ui.fragment.OrderListFragment"
        )
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(
            OrderListFragment::class.java.name,
            "com.galmeto.module_order.ui.fragment.OrderListFragment"
        )
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(
            OrderListFragment::class.java.name,
            "com.galmeto.module_order.ui.fragment.OrderListFragment"
        )
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, OrderListFragment::class.java.name)
        super.setUserVisibleHint(isVisibleToUser)
    }

    companion object
}
