/*
 * Runs a card-flip screen where the user draws for a free order on one of their orders. initData
 * binds an order handed over in the intent, if any, then asks orderService for order page 1 and
 * productService for the free-order banner. Order results come back as EventBus CustomEvents to
 * onMessageEvent, which fills orderList and, through bindOrder and bindGoods, builds the card
 * grid. The flip callback submits the draw through viewModel.requestLottery and ends the round in
 * refreshAfterDraw. The flags hasPresetOrder, hasUnopened, isReady and isLotteryAvailable carry
 * state between these steps, and connectivity broadcasts switch whether the cards react.
 */
package com.galmeto.module_lottery.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import app.event.CustomEvent
import app.event.EventBusUtils
import app.util2.AnalyticsTracker
import app.util2.NumberFormatUtils
import app.util2.ToastUtils
import app.common.base.util.thread.ThreadUtils
import app.lottery.listener.OrderSelectListener
import lottery.flip.FlipBean
import app.util2.ResultCallback
import app.image2.ImageLoader
import com.galmeto.commonres.widget.countdownview.Countdown
import app.res.AppUtils
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.hongjay.retry.INetworkListener
import com.hongjay.retry.NetworkBroadcastReceiver
import com.hongjay.retry.RequestRetry
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonbase.core.LotteryState
import com.galmeto.commonbase.mvvm.DataBindingBaseActivity
import com.galmeto.commonbase.respnose.CommonSetting
import com.galmeto.commonbase.util.SpanUtils
import com.galmeto.commonres.widget.countdownview.MyCountdownView
import com.galmeto.commonservice.lottery.bean.DrawRequest
import com.galmeto.commonservice.order.bean.OrderInfoBean
import com.galmeto.commonservice.order.bean.OrderListResponse
import com.galmeto.commonservice.order.service.OrderProviderService
import com.galmeto.commonservice.product.bean.FreeResponse
import com.galmeto.commonservice.product.service.ProductProviderService
import com.galmeto.commonbase.BR
import com.galmeto.module_lottery.R
import com.galmeto.module_lottery.databinding.LotteryActivityCopyBinding
import com.galmeto.module_lottery.ui.adapter.FlipAdapter
import com.galmeto.module_lottery.ui.widget.BrandCarouselVerAdapter
import com.galmeto.module_lottery.ui.widget.OrderListDialog
import com.galmeto.module_lottery.ui.widget.SVGAWinLotteryPop
import com.galmeto.module_lottery.ui.widget.WinLotteryPop
import com.galmeto.module_lottery.viewmodel.LotteryViewModel
import com.tendcloud.dot.DotOnclickListener
import com.youth.banner.listener.OnPageChangeListener
import app.util3.DebugLogger
import com.lxj.xpopup.interfaces.XPopupCallback
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Calendar
import java.util.Random

/**
 * Implements INetworkListener so that onNetworkState receives connectivity changes, which are
 * passed on to the flip adapter.
 */
@Route(path = "/lottery/LotteryCopyActivity")
class LotteryCopyActivity :
    DataBindingBaseActivity<LotteryActivityCopyBinding, LotteryViewModel>(R.layout.lottery_activity_copy, BR.viewModel),
    INetworkListener {

    /**
     * Filled by the generated ARouter injector from the route path. Every call on it is null-safe,
     * so a missing provider only skips order loading.
     */
    @JvmField
    @Autowired(name = "/order/service/OrderService")
    var orderService: OrderProviderService? = null

    /**
     * Filled the same way. It is only used to page the free-order banner.
     */
    @JvmField
    @Autowired(name = "/product/service/ProductService")
    var productService: ProductProviderService? = null
    /**
     * Set when an order came from the intent or was picked in a dialog. The next non-empty
     * order-state result then keeps that order bound instead of binding the list's first order,
     * and clears the flag.
     */
    private var hasPresetOrder = false

    /**
     * The context that networkReceiver is registered on and later unregistered from. Both calls go
     * through this same reference.
     */
    private var weakReference: WeakReference<Context>? = null

    private var networkReceiver: NetworkBroadcastReceiver? = null

    // 当前订单已翻牌并提交开奖请求
    private var hasUnopened = false


    // 从订单详情传入的订单
    private var detailOrderInfo: OrderInfoBean.DataBean? = null

    // 从订单列表传入的订单
    private var orderListItemInfo: OrderListResponse.Order? = null

    /**
     * Orders open for a draw, from the latest non-empty result. refreshAfterDraw removes the drawn
     * order from it, and both dialogs show it. It stays null until a non-empty list arrives, and
     * the reads that use !! need it set.
     */
    private var orderList: MutableList<OrderListResponse.Order>? = null

    // 当前订单号
    private var orderNo: String? = null

    // 是否免单
    private var isLotteryAvailable = false

    // 当前抽奖的商品
    private var goods: OrderListResponse.Goods? = null

    /**
     * Image prefix from the latest order response, already passed through AppUtils.checkPrefix.
     * bindOrder and the order dialogs both use it.
     */
    private var imgPrefix: String = ""

    /**
     * A single config object that setupCountdown changes and rebuilds on each bind, so settings
     * from one order carry over unless they are set again.
     */
    private val countdownStyle = Countdown.Config()

    /**
     * Kept for the whole screen. bindGoods swaps its data, layout manager and callback for each
     * order, and network state toggles whether it accepts flips.
     */
    private var flipAdapter = FlipAdapter(arrayListOf())

    /**
     * One of MODE_ONE to MODE_THREE, picked from the probability in bindGoods. A percentage
     * outside 0..100 keeps the previous value.
     */
    private var gridMode = 1

    /**
     * Backing list of the free-order banner. A page-1 result replaces it and later pages append to
     * it.
     */
    private var freeOrderList = mutableListOf<FreeResponse.FreeOrder>()

    override fun getLoadSirTarget(): Any? = binding.root

    // 抽奖结束后是否还需要刷新订单区域
    private var isReady = true

    /**
     * Shows loading and requests order page 1 again. The outcome arrives through onMessageEvent
     * like the first load.
     */
    override fun onLoadSirReload() {
        viewModel.showLoading()
        orderService?.openOrderPage(1)
    }

    override fun shouldRegisterListener(): Boolean = true

    override fun isLightStatusBar(): Boolean = false

    override fun getStatusBarColor(): Int = 0

    /**
     * Sets up the retry helper rather than a toolbar: three attempts, 10 000 ms apart. It then
     * queues one DrawRequest for each order number in CommonSetting's drawErrorList. Class.forName
     * throws ClassNotFoundException here if the named upload class cannot be found.
     */
    override fun initToolbar() {
        val retry = RequestRetry.a()
            .setUploadClass(Class.forName("com.galmeto.module_lottery.api.request.UploadClass"))
            .registerNetworkReceiver(LibApplication.getAppContext())
            .setRetryTime(3)
            .setSleepTime(10 * 1000L)
        for (orderNo in CommonSetting.getInstance().drawErrorList) {
            retry.addRequest(DrawRequest(orderNo))
        }
    }

    /**
     * Binds an order passed in the intent first, so the card area can show before the network
     * answers. When both extras are present, the list item wins because it is bound second. It
     * then requests order page 1 and free-order page 1.
     */
    override fun initData() {
        registerNetwork(this)
        binding.lotteryTitle.setLeftBtn(R.mipmap.icon_back_white_arrow)
        binding.lotteryTitle.setLeftClick {
            onBackPressed()
        }
        if (getLaunchIntent()?.getSerializableExtra("orderInfo") != null) {
            detailOrderInfo =
                getLaunchIntent()?.getSerializableExtra("orderInfo") as OrderInfoBean.DataBean
        }
        if (getLaunchIntent()?.getSerializableExtra("orderListItemInfo") != null) {
            orderListItemInfo =
                getLaunchIntent()?.getSerializableExtra("orderListItemInfo") as OrderListResponse.Order
        }
        if (detailOrderInfo != null) {
            hasPresetOrder = true
            // An order without goods shows a toast and returns from initData, so neither the order
            // page nor the free list is requested.
            if (detailOrderInfo!!.goodsList.getOrNull(0) == null) {
                ToastUtils.showBottomShortToast("订单错误")
                return
            }
            binding.noFreeGp.visibility = View.GONE
            binding.freeGp.visibility = View.VISIBLE
            binding.freeProbabilityGp.visibility = View.VISIBLE
            goods = OrderListResponse.Goods(
                detailOrderInfo!!.goodsList[0]!!.freeOfOrder,
                detailOrderInfo!!.goodsList[0]!!.goodsCount,
                detailOrderInfo!!.goodsList[0]!!.goodsImgUrl,
                detailOrderInfo!!.goodsList[0]!!.goodsName,
                detailOrderInfo!!.payMoney,
                0,
                detailOrderInfo!!.goodsList[0]!!.specification,
                detailOrderInfo!!.imgPrefix,
                detailOrderInfo!!.lotteryState,
                detailOrderInfo!!.goodsList[0]!!.probability,
            )
            orderNo = detailOrderInfo!!.orderNo
            bindGoods(goods!!, detailOrderInfo!!.lotteryExpireTime)
        }
        // Same visibility changes and binding as the detail branch, built from the list item. Here
        // payMoney and lotteryExpireTime are read with !!.
        if (orderListItemInfo != null) {
            hasPresetOrder = true
            binding.noFreeGp.visibility = View.GONE
            binding.freeGp.visibility = View.VISIBLE
            binding.freeProbabilityGp.visibility = View.VISIBLE
            orderNo = orderListItemInfo!!.orderNo
            goods = OrderListResponse.Goods(
                orderListItemInfo!!.goodsList[0].freeOfOrder,
                orderListItemInfo!!.goodsList[0].goodsCount,
                orderListItemInfo!!.goodsList[0].goodsImgUrl,
                orderListItemInfo!!.goodsList[0].goodsName,
                orderListItemInfo!!.payMoney!!,
                0,
                orderListItemInfo!!.goodsList[0].specification,
                orderListItemInfo!!.imgPrefix,
                orderListItemInfo!!.lotteryState,
                orderListItemInfo!!.goodsList[0].probability,
            )
            bindGoods(goods!!, orderListItemInfo!!.lotteryExpireTime!!)
        }
        // Dismissed in onMessageEvent when a type 26, 4 or 5 event arrives.
        showLoadingDialog(loadingDialog, getString(R.string.please_wait))
        orderService?.openOrderPage(1)
        requestFreeList(1)

    }

    /**
     * Registers a CONNECTIVITY_ACTION receiver on the given context. flipAdapter.interactive is
     * seeded from NetworkBroadcastReceiver.a before any broadcast arrives. unregisterNetwork in
     * onDestroy removes the receiver through the same weak reference.
     */
    private fun registerNetwork(it: Context) {
        weakReference = WeakReference(it)
        val intentFilter = IntentFilter()
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        networkReceiver = NetworkBroadcastReceiver()
        NetworkBroadcastReceiver.b(this)
        flipAdapter.interactive = NetworkBroadcastReceiver.a(weakReference!!.get()!!)
        weakReference?.get()?.registerReceiver(networkReceiver, intentFilter)
    }

    /**
     * Loads one banner page. An empty or failed page hides the banner only for page 1, so a failed
     * later page leaves the items already shown. INVISIBLE keeps the banner's space in the layout.
     */
    private fun requestFreeList(pageIndex: Int) {
        productService?.fetchFreeProducts(pageIndex, object : ResultCallback<FreeResponse> {
            override fun onResult(result: FreeResponse) {
                if (result.data.freeOrderList.isNotEmpty()) {
                    binding.lotteryFreeLl.visibility = View.VISIBLE
                    showFreeBanner(result.data, pageIndex)
                } else {
                    if (pageIndex == 1)
                        binding.lotteryFreeLl.visibility = View.INVISIBLE
                }
            }

            override fun onError(code: Long, msg: String?, err: Throwable?, tag: String?) {
                if (pageIndex == 1)
                    binding.lotteryFreeLl.visibility = View.INVISIBLE
            }
        })
    }

    /**
     * Page 1 replaces freeOrderList. It then either creates the vertical, non-swipeable banner
     * adapter with a 2000 ms loop on first use, or resets the existing adapter's data. Later pages
     * append to freeOrderList and notify the adapter.
     */
    private fun showFreeBanner(data: FreeResponse.Data, pageIndex: Int) {
        val adapter = binding.luckyFreeBanner
        if (pageIndex == 1) {
            freeOrderList = data.freeOrderList.toMutableList()
            if (adapter.adapter == null) {
                val brandCarouselVerAdapter =
                    BrandCarouselVerAdapter(freeOrderList, AppUtils.checkPrefix(data.imgPrefix))
                adapter.apply {
                    setAdapter(brandCarouselVerAdapter).setOrientation(1)
                    setUserInputEnabled(false)
                    setLoopTime(2000)
                    setOnBannerListener { _, _ ->
                    }
                    brandCarouselVerAdapter.notifyDataSetChanged()
                }
            } else {
                adapter.setDatas(freeOrderList)
            }
            // Added on each page-1 result.
            adapter.addOnPageChangeListener(object : OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {}

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // Fetches the next page at fixed carousel positions, each only while the real item
                // count is within a limit: 35 with at most 70 items, 105 with 140, 175 with 210,
                // and 245 with 280. For example, reaching position 35 with 50 items requests page
                // 2. Page 5 is the last page ever requested.
                override fun onPageSelected(position: Int) {
                    // 轮播到一定位置时加载下一页免单数据
                    if (position == 35 && adapter.adapter.realCount <= 70) {
                        requestFreeList(2)
                    } else if (position == 105 && adapter.adapter.realCount <= 140) {
                        requestFreeList(3)
                    } else if (position == 175 && adapter.adapter.realCount <= 210) {
                        requestFreeList(4)
                    } else if (position == 245 && adapter.adapter.realCount <= 280) {
                        requestFreeList(5)
                    }
                }
            })
        } else {
            freeOrderList.addAll(data.freeOrderList)
            adapter.adapter.notifyDataSetChanged()
        }

    }


    override fun usesEventBus(): Boolean = true

    /**
     * Receives order-service results on the main thread. Types 26 and 4 carry an OrderListResponse
     * and update imgPrefix, type 5 shows the error page, and each of these dismisses the loading
     * dialog. Any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(e: CustomEvent<*>?) {
        if (e == null) {
            return
        }
        when (e.type) {
            // 获取到订单列表
            26 -> {
                val orderListResponse = e.t as OrderListResponse
                val imgPrefix =
                    AppUtils.checkPrefix(orderListResponse.data.imgPrefix)
                this.imgPrefix = imgPrefix
                dismissLoadingDialog(loadingDialog)
                // While a draw is pending for an order without the free state (hasUnopened set,
                // isLotteryAvailable false), a type-26 result stops here and leaves the order area
                // as it was.
                if (!isLotteryAvailable) {
                    if (hasUnopened) {
                        return
                    }
                }
                binding.apply {
                    orderOtherLl.visibility = View.GONE
                    orderAllLl.visibility = View.VISIBLE
                    // An empty list shows lotteryImageview2 and hides the state row, and orderList
                    // keeps its previous contents.
                    if (orderListResponse.data.orderList.isEmpty()) {
                        lotteryImageview2.visibility = View.VISIBLE
                        orderStateLl.visibility = View.GONE
                    } else {
                        orderList = orderListResponse.data.orderList.toMutableList()
                        showOrderList()
                    }
                }


            }
            // 获取到订单状态
            4 -> {
                // Unlike type 26, this result rebuilds the whole box state and switches the page
                // to content even when the list is empty.
                val orderListResponse = e.t as OrderListResponse
                val nullToEmpty = AppUtils.checkPrefix(orderListResponse.data.imgPrefix)
                imgPrefix = nullToEmpty
                dismissLoadingDialog(loadingDialog)
                showOrderListState(orderListResponse.data.orderList)
                binding.orderOtherLl.visibility = View.GONE
                binding.orderAllLl.visibility = View.VISIBLE
                // 所有状态都可以显示了
                viewModel.showContent()

            }
            5 -> {
                viewModel.showErrorWithHint("获取订单列表失败")
                dismissLoadingDialog(loadingDialog)
            }
            else -> {
            }
        }

    }

    /**
     * Forwards each connectivity change to the adapter, which uses the same flag that
     * registerNetwork seeded.
     */
    override fun onNetworkState(state: Boolean) {
        DebugLogger.f("retry", "当前状态网络状态: $state")
        flipAdapter.setInteractiveState(state)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun showOrderListState(dataList: List<OrderListResponse.Order>) {
        // No orders: switches to the no-order background, fixes the box height to dp_167, and
        // hides the countdown, the cards and the order row.
        if (dataList.isEmpty()) {
            binding.llLotteryBox.background =
                getDrawable(R.drawable.lottery_copy_noorder_box_bg)
            binding.noFreeGp.visibility = View.VISIBLE
            binding.freeGp.visibility = View.GONE
            binding.freeProbabilityGp.visibility = View.GONE
            val layoutParams = binding.llLotteryBox.layoutParams
            layoutParams.height = AppUtils.getDimensionPixelSize(R.dimen.dp_167)
            binding.llLotteryBox.layoutParams = layoutParams
            binding.orderStateLl.visibility = View.GONE
            binding.timeLl.visibility = View.GONE
            binding.lotteryLinearlayout.visibility = View.GONE
            return
        } else {
            binding.orderStateLl.visibility = View.VISIBLE
            binding.llLotteryBox.background =
                getDrawable(R.drawable.lottery_copy_order_box_bg)
            binding.noFreeGp.visibility = View.GONE
            binding.freeGp.visibility = View.VISIBLE
            binding.freeProbabilityGp.visibility = View.VISIBLE
            binding.timeLl.visibility = View.VISIBLE
            binding.lotteryLinearlayout.visibility = View.VISIBLE
            binding.lotteryImageview2.visibility = View.VISIBLE
            // This is checked before orderList is replaced, so a head order without goods leaves
            // both orderList and the bound order unchanged.
            if (dataList[0].goodsList.isEmpty()) {
                ToastUtils.showBottomShortToast("订单错误")
                return
            }
            // 把全部订单给订单弹窗
            orderList = dataList.toMutableList()
            showOrderList()
            // A preset order is already bound, so this result only clears the flag. The next such
            // result binds dataList[0].
            if (hasPresetOrder) {
                hasPresetOrder = false
            } else {
                bindOrder(dataList[0])
            }

            return


        }


    }

    /**
     * Makes item the current order. It stores orderNo, builds Goods from the first line item with
     * the current imgPrefix, and rebinds the grid. payMoney and lotteryExpireTime are read with
     * !!.
     */
    private fun bindOrder(item: OrderListResponse.Order) {
        orderNo = item.orderNo
        goods = OrderListResponse.Goods(
            item.goodsList[0].freeOfOrder,
            item.goodsList[0].goodsCount,
            item.goodsList[0].goodsImgUrl,
            item.goodsList[0].goodsName,
            item.payMoney!!,
            0,
            item.goodsList[0].specification,
            imgPrefix,
            item.lotteryState,
            item.goodsList[0].probability,
        )
        bindGoods(goods!!, item.lotteryExpireTime!!)
    }

    /**
     * Runs once per round. isReady stays false until a new order is chosen through a dialog pick,
     * the next button or onAgreeOrderNext. It stops the countdown, drops the drawn order from
     * orderList, then either offers the remaining orders or hides the order row.
     */
    private fun refreshAfterDraw() {
        if (!isReady) {
            return
        }
        isReady = false
        binding.timeLl.visibility = View.GONE
        binding.lotteryLinearlayout.visibility = View.VISIBLE
        binding.lotteryImageview2.visibility = View.GONE
        binding.orderTimeCountdown.stop()
        // Matches by orderNo, so every entry with that number is removed. For example, three
        // orders including the current one leave two, and the text reads 还有2笔订单可抽取免单.
        orderList?.removeIf { orderNo == it.orderNo }
        if (orderList!!.size > 0) {
            binding.orderAllLl.visibility = View.GONE
            binding.orderOtherLl.visibility = View.VISIBLE
            binding.orderOtherTv.text = "还有${orderList!!.size}笔订单可抽取免单"
            // The dialog receives the remaining orders and the current orderNo.
            binding.orderOtherBtn.setOnClickListener(DotOnclickListener.getDotOnclickListener { v: View? ->
                OrderListDialog(
                    this@LotteryCopyActivity,
                    orderList,
                    orderNo
                ).apply {
                    setImgPrefix(imgPrefix)
                    setOnSelectCallBack(object : OrderSelectListener {
                        // A pick resets the round flags and binds the order at once.
                        // hasPresetOrder stops the reload that follows from rebinding the list's
                        // first order.
                        override fun onOrderSelected(order: OrderListResponse.Order?) {
                            binding.lotteryExpiredGp.visibility = View.GONE
                            binding.lotteryExpired.visibility = View.GONE
                            binding.timeLl.visibility = View.VISIBLE
                            binding.lotteryLinearlayout.visibility = View.VISIBLE
                            bindOrder(order!!)
                            hasPresetOrder = true
                            isReady = true
                            hasUnopened = false
                            orderService?.openOrderPage(1)
                        }
                    })
                    XPopup.Builder(this@LotteryCopyActivity.getContext())
                        .dismissOnTouchOutside(true)
                        .dismissOnBackPressed(true)
                        .asCustom(this)
                        .show()
                }

            })
            // Reloads page 1 with the flags reset. Since hasPresetOrder is not set here, the
            // reloaded list binds its first remaining order.
            binding.orderOtherNextBtn.setOnClickListener(DotOnclickListener.getDotOnclickListener { v: View ->
                showLoadingDialog(loadingDialog, getString(R.string.please_wait))
                isReady = true
                hasUnopened = false
                orderService?.openOrderPage(1)
                AnalyticsTracker.trackEvent("lucky_flip", "page_order_next")

            })


        } else {
            binding.orderStateLl.visibility = View.GONE
        }

    }

    /**
     * Returns 1..4, which selects one of the four fixed pairs in fillFlipCards. randomWinTier
     * below returns 1..3.
     */
    private fun randomSmall() = Random().nextInt(4) + 1

    private fun randomWinTier() = Random().nextInt(3) + 1

    /**
     * Returns 4..13. Because 1..3 are shifted up by 3, each of 4, 5 and 6 comes up with chance
     * 2/13, and each of 7..13 with chance 1/13.
     */
    private fun randomCell(): Int {
        var random = Random().nextInt(13) + 1  // 1-13 的随机数，小于等于 3 时加 3
        if (random <= 3) {
            random += 3
        }
        return random
    }

    /**
     * Replaces cards with winTier fixed cards, then allNum − winTier cards from randomCell, then
     * shuffles them. Tier 1 adds one card typed by randomWinTier, tier 2 adds one of four pairs,
     * tier 3 adds types one to three, and tier 4 adds one, one, two and three. For example, tier 4
     * with allNum 8 gives four fixed and four random cards. A winTier above allNum leaves the loop
     * empty.
     */
    private fun fillFlipCards(
        cards: MutableList<FlipBean>,
        winTier: Int,
        allNum: Int
    ) {
        val winNum = allNum - winTier
        cards.clear()
        when (winTier) {
            1 -> {
                cards.add(FlipBean(false, randomWinTier()))
            }
            2 -> {
                val randomSmall = randomSmall()
                when (randomSmall) {
                    1 -> {
                        cards.add(FlipBean(false, FlipBean.typeOne))
                        cards.add(FlipBean(false, FlipBean.typeOne))
                    }
                    2 -> {
                        cards.add(FlipBean(false, FlipBean.typeOne))
                        cards.add(FlipBean(false, FlipBean.typeTwo))
                    }
                    3 -> {
                        cards.add(FlipBean(false, FlipBean.typeOne))
                        cards.add(FlipBean(false, FlipBean.typeThree))
                    }
                    4 -> {
                        cards.add(FlipBean(false, FlipBean.typeTwo))
                        cards.add(FlipBean(false, FlipBean.typeThree))

                    }
                }
            }
            3 -> {
                cards.add(FlipBean(false, FlipBean.typeOne))
                cards.add(FlipBean(false, FlipBean.typeTwo))
                cards.add(FlipBean(false, FlipBean.typeThree))

            }
            4 -> {
                cards.add(FlipBean(false, FlipBean.typeOne))
                cards.add(FlipBean(false, FlipBean.typeOne))
                cards.add(FlipBean(false, FlipBean.typeTwo))
                cards.add(FlipBean(false, FlipBean.typeThree))

            }
        }
        for (i in 1..winNum) {
            cards.add(FlipBean(false, randomCell()))
        }
        cards.shuffle()


    }


    /**
     * Shows one order's goods and rebuilds the flip grid. A null probability returns before
     * anything changes, so the previous grid and countdown stay. probability is a fraction: 0.45
     * shows 45%, selects MODE_TWO, and builds a 4-column grid of 8 cards.
     */
    private fun bindGoods(goods: OrderListResponse.Goods, lotteryExpireTime: Long) {
        // 没有免单几率时不展示
        if (goods.probability == null) {
            return
        }


        flipAdapter.setWinState(false)
        binding.orderGoodsName.text = goods.goodsName
        binding.orderSpecification.text = goods.specification
        binding.orderGoodsCount.text =
            getString(R.string.order_total) + goods.goodsCount + getString(R.string.order_pieces)
        binding.orderSellPrice.text =
            getString(R.string.order_all_money) + NumberFormatUtils.formatMoney(goods.sellPrice)
        ImageLoader.loadImage(
            binding.orderGoodIv,
            AppUtils.checkPrefix(goods.imgPrefix) + goods.goodsImgUrl
        )
        // Read by the countdown end listener and by onMessageEvent to decide how a pending draw is
        // handled.
        isLotteryAvailable = goods.lotteryState != LotteryState.NO_FREE.state
        setupCountdown(lotteryExpireTime, binding.orderTimeCountdown, binding.lotteryTimeSuffix)
        binding.lotterySuccess.visibility = View.GONE
        binding.lotteryFail.visibility = View.GONE
        binding.lotteryCopyProbability.text = "${(goods.probability!!.toDouble() * 100).toInt()}%几率"
        SpanUtils.with(binding.lotteryCopyProbabilityDetail).append("翻出")
            .append("“幸运好礼”").setBold()
            .append("四个字即得")
            .append("免单").setBold()
            .create()
        // 按几率决定翻牌的列数和格子数
        val per = (goods.probability!!.toDouble() * 100).toInt()
        // The percentage is truncated, so 0.305 gives 30 and selects MODE_ONE.
        gridMode = when (per) {
            in 0..30 -> {
                MODE_ONE
            }
            in 31..60 -> {
                MODE_TWO
            }
            in 61..100 -> {
                MODE_THREE
            }
            else -> {
                gridMode
            }
        }
        // The card count is two rows' worth: 3×2=6, 4×2=8 or 5×2=10. The fallback keeps the
        // current layout manager and adapter and counts 6.
        val foldNum = if (gridMode == MODE_ONE) {
            binding.flipRv.layoutManager = GridLayoutManager(getContext(), 3)
            binding.flipRv.adapter = flipAdapter
            6
        } else if (gridMode == MODE_TWO) {
            binding.flipRv.layoutManager = GridLayoutManager(getContext(), 4)
            binding.flipRv.adapter = flipAdapter
            8
        } else if (gridMode == MODE_THREE) {
            binding.flipRv.layoutManager = GridLayoutManager(getContext(), 5)
            binding.flipRv.adapter = flipAdapter
            10
        } else {
            // 默认先6个
            6
        }
        val winInfo = ArrayList<FlipBean>()
        // When available, the grid gets the four fixed cards plus fillers. Otherwise it gets a
        // random tier of one to three fixed cards, and winMaxFold comes out equal to foldNum.
        if (isLotteryAvailable) {
            fillFlipCards(winInfo, 4, foldNum)
        } else {
            val randomTier = randomWinTier()
            val winMaxFold = if (gridMode == MODE_ONE) {
                6
            } else if (gridMode == MODE_TWO) {
                8
            } else if (gridMode == MODE_THREE) {
                10
            } else {
                foldNum
            }
            fillFlipCards(winInfo, randomTier, winMaxFold)
        }
        flipAdapter.setProbabilityMode(gridMode)
        flipAdapter.setNewInstance(winInfo)
        flipAdapter.setFreeState(isLotteryAvailable)
        flipAdapter.apply {
            // The adapter reports 1, 2 or 3. Results 1 and 2 submit the draw for orderNo and set
            // hasUnopened. Results 2 and 3 end the round through refreshAfterDraw.
            setFlipCallback {
                when (it) {
                    // 已翻牌，提交开奖
                    1 -> {
                        viewModel.requestLottery(orderNo!!)
                        hasUnopened = true
                    }
                    //免单了
                    2 -> {
                        viewModel.requestLottery(orderNo!!)
                        hasUnopened = true
                        // Read before refreshAfterDraw removes the current order, so the count
                        // still includes it.
                        val orderCount = orderList!!.size
                        XPopup.Builder(this@LotteryCopyActivity.getContext())
                            .dismissOnTouchOutside(false)
                            .dismissOnBackPressed(false)
                            .setPopupCallback(object : XPopupCallback {
                                // When the animation popup closes, the win popup opens 10 ms later
                                // and the success mark appears 500 ms later. Agreeing in the win
                                // popup loads the next order.
                                override fun onDismiss(basePopupView: BasePopupView) {
                                    val popup =
                                        WinLotteryPop(
                                            this@LotteryCopyActivity.getContext(),
                                            goods,
                                            orderCount,
                                            2
                                        )
                                    popup.setOnAgreeListener { onAgreeOrderNext() }
                                    binding.timeLl.postDelayed({
                                        ThreadUtils.runOnUiThread { showWinPop(popup) }
                                    }, 10L)
                                    binding.lotterySuccess.postDelayed({
                                        showLotterySuccessLayout()
                                    }, 500L)
                                }

                                private fun showLotterySuccessLayout() {
                                    binding.lotterySuccess.visibility = View.VISIBLE
                                }

                                override fun onCreated(basePopupView: BasePopupView) {

                                }

                                override fun onBackPressed(basePopupView: BasePopupView): Boolean {
                                    return false
                                }

                                override fun beforeShow(basePopupView: BasePopupView) {

                                }

                                override fun onDrag(
                                    basePopupView: BasePopupView,
                                    i: Int,
                                    v: Float,
                                    b: Boolean,
                                ) {

                                }

                                override fun onShow(basePopupView: BasePopupView) {

                                }

                                override fun onKeyBoardStateChanged(
                                    basePopupView: BasePopupView,
                                    i: Int,
                                ) {

                                }

                                override fun beforeDismiss(basePopupView: BasePopupView) {

                                }

                            })
                            .asCustom(
                                SVGAWinLotteryPop(this@LotteryCopyActivity.getContext())
                            )
                            .show()
                        AnalyticsTracker.trackEvent("lucky_flip", "success_show")
                        // Runs right after the animation popup is shown, not after it closes.
                        refreshAfterDraw()
                    }
                    // 未中奖
                    3 -> {
                        binding.lotteryFail.visibility = View.VISIBLE
                        AnalyticsTracker.trackEvent("lucky_flip", "fail_show")
                        refreshAfterDraw()

                    }
                }
            }
        }


    }

    /**
     * Sets the count text and the click that opens the order dialog. The click reads orderList and
     * orderNo when tapped, so it sees later changes. orderList must be non-null when this runs.
     */
    private fun showOrderList() {
        binding.orderAllTv.text = "共有${orderList!!.size}笔订单可抽取免单"
        binding.orderAllLl.setOnClickListener(
            DotOnclickListener.getDotOnclickListener {
                OrderListDialog(
                    this@LotteryCopyActivity.getContext(), orderList, orderNo
                ).apply {
                    setImgPrefix(imgPrefix)
                    setOnSelectCallBack(object : OrderSelectListener {
                        override fun onOrderSelected(order: OrderListResponse.Order?) {
                            binding.lotteryExpiredGp.visibility = View.GONE
                            binding.lotteryExpired.visibility = View.GONE
                            binding.timeLl.visibility = View.VISIBLE
                            binding.lotteryLinearlayout.visibility = View.VISIBLE
                            bindOrder(order!!)
                            hasPresetOrder = true
                            isReady = true
                            hasUnopened = false
                            orderService?.openOrderPage(1)
                        }
                    })
                    XPopup.Builder(this@LotteryCopyActivity.getContext())
                        .dismissOnTouchOutside(true)
                        .dismissOnBackPressed(true)
                        .asCustom(this)
                        .show()
                }
            }
        )
    }

    /**
     * mills is the time left from now and sum is that time in hours. Days are shown above 24 h,
     * and color_805600 is used above 120 h, otherwise color_ff001f. For example, 30 h left shows
     * days in color_ff001f.
     */
    private fun setupCountdown(
        endTime: Long,
        countdownView: MyCountdownView,
        s: TextView
    ) {
        val finalEndTime = endTime
        val calendar = Calendar.getInstance()
        val mills =
            finalEndTime - calendar.timeInMillis
        val sum = mills * 1.0 / (1000 * 60 * 60)
        if (sum > 24.0) {
            //设置显示天
            countdownStyle.setShowDay(true)
        } else {
            countdownStyle.setShowDay(false)
        }
        countdownStyle.setShowHour(true)
        countdownStyle.setShowMinute(true)
        if (sum > 120.0) {
            val color = R.color.color_805600
            countdownStyle.setTimeTextColor(AppUtils.getColorById(color))
            countdownStyle.setSuffixTextColor(AppUtils.getColorById(color))
            s.setTextColor(AppUtils.getColorById(color))

        } else {
            val color = R.color.color_ff001f
            countdownStyle.setTimeTextColor(AppUtils.getColorById(color))
            countdownStyle.setSuffixTextColor(AppUtils.getColorById(color))
            s.setTextColor(AppUtils.getColorById(color))
        }
        countdownView.dynamicShow(countdownStyle.build())
        countdownView.start(mills)
        countdownView.bindLifecycle(this@LotteryCopyActivity)
        // If a draw was submitted for an order without the free state, expiry shows the fail mark
        // and ends the round. Otherwise the order is marked expired and its cards are hidden.
        // Either way it posts event 16 and requests order page 2.
        countdownView.setOnCountdownEndListener {
            if (!isLotteryAvailable && hasUnopened) {
                binding.lotteryFail.visibility = View.VISIBLE
                refreshAfterDraw()
            } else {
                binding.lotteryExpiredGp.visibility = View.VISIBLE
                binding.lotteryExpired.visibility = View.VISIBLE
                binding.timeLl.visibility = View.GONE
                binding.lotteryLinearlayout.visibility = View.GONE
                binding.freeProbabilityGp.visibility = View.GONE
            }

            EventBusUtils.post(CustomEvent<Any>(16))
            orderService?.openOrderPage(2)

        }

    }

    /**
     * The popup can only be closed from its own controls.
     */
    private fun showWinPop(popup: BasePopupView) {
        XPopup.Builder(getContext())
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(popup)
            .show()
    }

    /**
     * Same as the next button, with its own tracking label.
     */
    private fun onAgreeOrderNext() {
        showLoadingDialog(loadingDialog, getString(R.string.please_wait))
        isReady = true
        hasUnopened = false
        orderService?.openOrderPage(1)
        AnalyticsTracker.trackEvent("lucky_flip", "popup_order_next")

    }

    /**
     * Grid modes chosen in bindGoods and passed to the adapter.
     */
    companion object{
        const val MODE_ONE: Int = 1
        const val MODE_TWO: Int = 2
        const val MODE_THREE: Int = 3
    }

    /**
     * Removes the connectivity receiver that registerNetwork added, then unregisters the retry
     * helper's receiver from initToolbar.
     */
    override fun onDestroy() {
        super.onDestroy()
        NetworkBroadcastReceiver.b(RequestRetry.a())
        unregisterNetwork()
        RequestRetry.a().unregisterNetworkReceiver()

    }

    /**
     * Clearing networkReceiver makes a second call do nothing. If the context was already
     * collected, the receiver is dropped without being unregistered.
     */
    private fun unregisterNetwork() {
        networkReceiver?.let { weakReference?.get()?.unregisterReceiver(it) }
        networkReceiver = null
    }


}
