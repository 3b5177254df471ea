/*
 * Runs a scratch-card draw for orders that can win a free order. The starting order comes from a
 * launch extra or from the first entry of the order list, and it is rendered into the order card
 * and its countdown. Scratching the card past a threshold sends the draw through LotteryViewModel.
 * Order lists arrive later as EventBus CustomEvents after orderService.openOrderPage(1), so the
 * flags drawing, canScratch, lotteryFree and skipAutoSelect are shared between the scratch
 * listener, the selection dialogs and the event handler. A paged feed fills a vertical banner of
 * free orders, while a connectivity receiver and RequestRetry, seeded from drawErrorList, run
 * alongside.
 */
package com.galmeto.module_lottery.ui

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.hongjay.retry.INetworkListener
import com.hongjay.retry.NetworkBroadcastReceiver
import com.hongjay.retry.RequestRetry
import com.lxj.xpopup.XPopup
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonbase.core.LotteryState
import com.galmeto.commonbase.mvvm.DataBindingBaseActivity
import com.galmeto.commonbase.respnose.CommonSetting
import com.galmeto.commonres.widget.countdownview.MyCountdownView
import com.galmeto.commonres.widget.view.AutoLoopBanner
import com.galmeto.commonservice.lottery.bean.DrawRequest
import com.galmeto.commonservice.order.bean.OrderInfoBean
import com.galmeto.commonservice.order.bean.OrderListResponse
import com.galmeto.commonservice.order.service.OrderProviderService
import com.galmeto.commonservice.product.bean.FreeResponse
import com.galmeto.commonservice.product.service.ProductProviderService
import com.galmeto.module_lottery.R
import com.galmeto.module_lottery.databinding.LotteryActivityLotteryBinding
import com.galmeto.module_lottery.ui.widget.BrandCarouselVerAdapter
import com.galmeto.module_lottery.ui.widget.OrderListDialog
import com.galmeto.module_lottery.ui.widget.ScratchImageView
import com.galmeto.module_lottery.ui.widget.WinLotteryPop
import com.galmeto.module_lottery.viewmodel.LotteryViewModel
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.tendcloud.dot.DotOnclickListener
import com.youth.banner.listener.OnPageChangeListener
import app.util3.DebugLogger
import com.galmeto.commonres.widget.countdownview.Countdown
import app.util2.ResultCallback
import com.galmeto.commonbase.BR
import app.lottery.listener.OrderSelectListener
import app.common.base.util.thread.ThreadUtils
import app.event.CustomEvent
import app.event.EventBusUtils
import app.image2.ImageLoader
import app.res.AppUtils
import app.util2.NumberFormatUtils
import app.util2.ToastUtils
import java.lang.ref.WeakReference
import java.util.Calendar
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements INetworkListener so that connectivity callbacks set the scratch view's locked flag
 * through onNetworkState.
 */
@Route(path = "/lottery/LotteryActivity")
@NBSInstrumented
class LotteryActivity : DataBindingBaseActivity<LotteryActivityLotteryBinding,LotteryViewModel>(R.layout.lottery_activity_lottery,
    BR.viewModel), INetworkListener{
    /**
     * 注册广播
     */
    private var networkReceiver: NetworkBroadcastReceiver? = null
    /**
     * 下单成功页传进来的 order对象
     */
    private var orderInfo: OrderInfoBean.DataBean? = null
    /**
     * 来自订单列表的点击的抽奖对象
     */
    private var orderListItem: OrderListResponse.Order? = null
    /**
     * 免单列表
     */
    private var orderList: MutableList<OrderListResponse.Order>? = null
    /**
     * 免单ID
     */
    private var orderNo: String? = null
    /**
     * 是否中奖
     */
    private var lotteryFree = false
    /**
     * 当前免单对象
     */
    private var currentGoods: OrderListResponse.Goods? = null
    /**
     * 引入订单模块服务
     */
    @JvmField
    @Autowired(name = "/order/service/OrderService")
    var orderService: OrderProviderService? = null
    /**
     * 引入商品模块服务
     */
    @JvmField
    @Autowired(name = "/product/service/ProductService")
    var productService: ProductProviderService? = null

    /**
     * 是否跳过自动选择第一个
     */
    private var skipAutoSelect = false
    /**
     * 是否已经开始抽奖
     */
    private var drawing = false
    /**
     * Weak holder of the context passed to registerNetwork; receiver registration and
     * unregistration both go through it, so a cleared reference skips them.
     */
    private var contextRef: WeakReference<Context>? = null
    /**
     * Image URL prefix from the latest order-list event, passed through AppUtils.checkPrefix.
     * bindOrder and both OrderListDialog paths prepend it to goods image paths, and it stays empty
     * until such an event arrives.
     */
    private var imgPrefix = ""
    /**
     * One builder shared by every setupCountdown call, which overwrites the day, hour, minute and
     * colour settings each time before build().
     */
    private val countdownParams: Countdown.Config = Countdown.Config()
    /**
     * Makes the reveal branch of the scratch listener (popup, order removal, button wiring) run
     * once per card. Only the reset handlers re-arm it.
     */
    private var canScratch = true
    /**
     * Data for the free-order banner: replaced on page 1 and appended to on later pages.
     */
    private var freeOrders: MutableList<FreeResponse.FreeOrder> = mutableListOf()

    /**
     * The LoadSir state overlays the whole bound layout; onLoadSirReload asks for order page 1
     * again.
     */
    override fun getLoadSirTarget(): Any? {
        return binding.root
    }
    /**
     * 更新当前选中订单的显示
     */
    private fun bindOrder(item: OrderListResponse.Order) {
        // Precondition: only the first goods entry is shown, and payMoney and lotteryExpireTime
        // are read with !!. This is why showOrderList checks the first order's goods before it
        // calls here.
        orderNo = item.orderNo
        // currentGoods is what the scratch listener later checks for the FREE state and hands to
        // WinLotteryPop.
        val goods = OrderListResponse.Goods(
            item.goodsList[0].freeOfOrder,
            item.goodsList[0].goodsCount,
            item.goodsList[0].goodsImgUrl,
            item.goodsList[0].goodsName,
            item.payMoney!!,
            0,
            item.goodsList[0].specification,
            imgPrefix,
            item.lotteryState,
            item.goodsList[0].probability
        )
        currentGoods = goods
        binding.orderGoodsName.text = goods.goodsName
        binding.orderSpecification.text = goods.specification
        binding.orderGoodsCount.text = "${getString(R.string.order_total)}${goods.goodsCount}${getString(R.string.order_pieces)}"
        // Unlike the launch paths in initData, the price here goes through formatMoney.
        binding.orderSellPrice.text = getString(R.string.order_all_money) + NumberFormatUtils.formatMoney(item.payMoney)
        ImageLoader.loadImage(binding.orderGoodIv, imgPrefix + goods.goodsImgUrl)
        // Any state other than NO_FREE counts as a win. lotteryFree picks the cover image and also
        // the scratch threshold at which the draw request fires.
        if (item.lotteryState == LotteryState.NO_FREE.state) {
            binding.scratchView.setImageResource(R.drawable.lottery_no_free)
            lotteryFree = false
        } else {
            binding.scratchView.setImageResource(R.drawable.lottery_get_free)
            lotteryFree = true
        }
        // Restarts the countdown for the newly bound order, with colours based on its remaining
        // time.
        setupCountdown(item.lotteryExpireTime!!, binding.orderTimeTv, binding.lotteryTimeSuffix)
        binding.scratchView.setText("刮一刮，${goods.freeOfOrder}免单")
        binding.scratchView.redraw()
    }

    override fun initViewObservable() {
        // Class.forName throws if the named class cannot be loaded. The retry helper registers its
        // receiver on the application context, so it lives until onDestroy unregisters it.
        RequestRetry.instance.setUploadClass(Class.forName("com.galmeto.module_lottery.api.request.UploadClass")).registerNetworkReceiver(LibApplication.getAppContext())
            .setRetryTime(3).setSleepTime(10000L).apply {
                // Adds one DrawRequest for each entry currently in CommonSetting's drawErrorList.
                CommonSetting.getInstance().drawErrorList.forEach {
                    addRequest(DrawRequest(it))
                }
            }
        // A null draw result clears drawing, so the next progress callback can send the request
        // again.
        viewModel.resultLiveData.observe(this, Observer { result ->
            if (result == null) {
                drawing = false
            }
        })

    }


    /**
     * The order of steps matters. The scratch listener is installed before any order is bound.
     * Launch extras bind a card and set skipAutoSelect. Only then is the order list requested, so
     * the list handler does not overwrite the launched order. If both extras are present, the
     * order-list item is bound second and replaces the card.
     */
    override fun initData() {
        // 获取网络状态
        registerNetwork(this)
        binding.lotteryTitle.setLeftBtn(R.mipmap.icon_back_white_arrow)
        binding.lotteryTitle.setLeftClick {
            onBackPressed()
        }
        binding.scratchView.isEnabled = false
        binding.scratchView.setRevealListener(object : ScratchImageView.RevealListener {
            // Any reveal-state change uncovers the whole card at once.
            override fun onRevealStateChanged(tv: ScratchImageView?, flag: Boolean) {
                tv?.revealAll()
            }

            // There are two thresholds. A losing card sends the draw on the first scratched
            // progress (percent > 0); a winning card sends it only once 0.4 is cleared. drawing
            // blocks a second request. Example: a losing card sends at 0.05, and at 0.4 only the
            // reveal runs; a winning card at 0.3 sends nothing.
            override fun onProgressChanged(siv: ScratchImageView?, percent: Float, flag: Boolean) {
                if (percent > 0 && !drawing && !lotteryFree) {
                    drawing = true
                    viewModel.requestLottery(orderNo!!)
                }
                if (percent >= 0.4) {
                    if (!drawing && lotteryFree) {
                        drawing = true
                        viewModel.requestLottery(orderNo!!)
                    }
                    // Progress keeps firing above 0.4, so canScratch lets the block below run just
                    // once.
                    if (!canScratch) {
                        return
                    }
                    canScratch = false
                    siv?.revealAll()
                    // The popup receives orderList.size as it stands before the current order is
                    // removed further down.
                    if (currentGoods!!.lotteryState == LotteryState.FREE.state) {
                        val dialog = WinLotteryPop(context2, currentGoods, orderList!!.size, 1)
                        // Agreeing shows the loading dialog, requests order page 1 and re-arms the
                        // card for another draw.
                        dialog.setOnAgreeListener {
                            showLoadingDialog(loadingDialog, getString(R.string.please_wait))
                            orderService?.openOrderPage(1)
                            canScratch = true
                            drawing = false
                            binding.scratchView.redraw()
                        }
                        // The popup is shown 350 ms after the reveal. It cannot be closed by
                        // touching outside or by pressing back.
                        binding.scratchView.postDelayed({

                            ThreadUtils.runOnUiThread {
                                XPopup.Builder(context2)
                                    .dismissOnTouchOutside(false)
                                    .autoDismiss(false)
                                    .dismissOnBackPressed(false)
                                    .asCustom(dialog).show()
                            }
                        }, 350)
                    }
                    binding.timeTv.setVisibility(View.GONE)
                    binding.scratchView.setVisibility(View.VISIBLE)
                    binding.lotteryImageview2.setVisibility(View.GONE)
                    binding.orderTimeTv.stop()
                    // Removes every entry with the current orderNo, so the count and the dialog
                    // exclude the order just drawn. Example: three orders that include this one
                    // leave two, and the text reports two.
                    val iterator = orderList!!.iterator()
                    while (iterator.hasNext()) {
                        val order = iterator.next()
                        if (orderNo.equals(order.orderNo)) {
                            iterator.remove()
                        }
                    }
                    // If orders remain, the full-list entry is swapped for the other-orders row.
                    // If none remain, the whole order-state row is hidden.
                    if (orderList!!.size > 0) {
                        binding.orderAllLl.setVisibility(View.GONE)
                        binding.orderOtherLl.setVisibility(View.VISIBLE)
                        binding.orderOtherTv.setText("还有" + orderList!!.size + "笔订单可抽取免单")
                        binding.orderOtherNextBtn.setOnClickListener(DotOnclickListener.getDotOnclickListener { v: View? ->
                            val dialog = OrderListDialog(this@LotteryActivity, orderList, orderNo)
                            dialog.setImgPrefix(imgPrefix)
                            dialog.setOnSelectCallBack(object : OrderSelectListener {
                                // A pick binds the chosen order and sets skipAutoSelect, so the
                                // list refresh requested here does not rebind the first order. It
                                // then re-arms canScratch and drawing and redraws the card.
                                override fun onOrderSelected(order: OrderListResponse.Order?) {
                                    binding.lotteryExpiredGp.setVisibility(View.GONE)
                                    binding.timeTv.setVisibility(View.VISIBLE)
                                    binding.scratchView.setVisibility(View.VISIBLE)
                                    bindOrder(order!!)
                                    skipAutoSelect = true
                                    canScratch = true
                                    drawing = false
                                    orderService?.openOrderPage(1)
                                    binding.scratchView.redraw()
                                }

                            })
                            XPopup.Builder(context2)
                                .dismissOnTouchOutside(true)
                                .dismissOnBackPressed(true)
                                .asCustom(dialog).show()
                        })
                        // Continues without picking an order: refreshes page 1 and re-arms the
                        // card, leaving skipAutoSelect as it is.
                        binding.orderOtherBtn.setOnClickListener(DotOnclickListener.getDotOnclickListener { v: View? ->
                            showLoadingDialog(
                                loadingDialog,
                                getString(R.string.please_wait)
                            )
                            orderService?.openOrderPage(1)
                            canScratch = true
                            drawing = false
                            binding.scratchView.redraw()
                        })
                    } else {
                        binding.orderStateLl.setVisibility(View.GONE)
                    }
                }
            }
        })
        // 下单成功跳转进来的数据
        if (getLaunchIntent()?.getSerializableExtra("orderInfo") != null) {
            // Extra from the order-success page; its goods image uses orderInfo's own prefix, not
            // imgPrefix.
            orderInfo =
                getLaunchIntent()?.getSerializableExtra("orderInfo") as OrderInfoBean.DataBean
        }

        // 点击订单列表项的进来的数据
        if (getLaunchIntent()?.getSerializableExtra("orderListItemInfo") != null) {
            orderListItem =
                getLaunchIntent()?.getSerializableExtra("orderListItemInfo") as OrderListResponse.Order
        }

        // An order with no goods shows a toast and returns before the order page and the
        // free-order feed are requested.
        if (orderInfo != null) {
            skipAutoSelect = true
            if (orderInfo!!.goodsList.getOrNull(0) != null) {
                binding.noFreeGp.visibility = View.GONE
                binding.freeGp.visibility = View.VISIBLE
                val goods = OrderListResponse.Goods(
                    orderInfo!!.goodsList[0].freeOfOrder,
                    orderInfo!!.goodsList[0].goodsCount,
                    orderInfo!!.goodsList[0].goodsImgUrl,
                    orderInfo!!.goodsList[0].goodsName,
                    orderInfo!!.payMoney,
                    0,
                    orderInfo!!.goodsList[0].specification,
                    orderInfo!!.imgPrefix,
                    orderInfo!!.lotteryState,
                    orderInfo!!.goodsList[0].probability
                )
                currentGoods = goods
                orderNo = orderInfo!!.orderNo
                binding.orderGoodsName.text = goods.goodsName
                binding.orderSpecification.text = goods.specification
                binding.orderGoodsCount.text =
                    getString(R.string.order_total) + goods.goodsCount + getString(R.string.order_pieces)
                // Shows payMoney unformatted, as the order-list-item path below also does.
                binding.orderSellPrice.text = getString(R.string.order_all_money) + orderInfo!!.payMoney
                ImageLoader.loadImage(binding.orderGoodIv, orderInfo!!.imgPrefix + goods.goodsImgUrl)
                if (orderInfo!!.lotteryState == LotteryState.NO_FREE.state) {
                    binding.scratchView.setImageResource(R.drawable.lottery_no_free)
                    lotteryFree = false
                } else {
                    binding.scratchView.setImageResource(R.drawable.lottery_get_free)
                    lotteryFree = true
                }
                setupCountdown(orderInfo!!.lotteryExpireTime, binding.orderTimeTv, binding.lotteryTimeSuffix)
                binding.scratchView.setText("刮一刮，${goods.freeOfOrder}免单")
            } else {
                ToastUtils.showBottomShortToast("订单错误")
                return
            }
        }

        // Same binding as bindOrder, except that the prefix comes from the list item through
        // checkPrefix and the price is unformatted.
        if (orderListItem != null) {
            skipAutoSelect = true
            binding.noFreeGp.visibility = View.GONE
            binding.freeGp.visibility = View.VISIBLE
            val goods = OrderListResponse.Goods(
                orderListItem!!.goodsList[0].freeOfOrder,
                orderListItem!!.goodsList[0].goodsCount,
                orderListItem!!.goodsList[0].goodsImgUrl,
                orderListItem!!.goodsList[0].goodsName,
                orderListItem!!.payMoney!!,
                0,
                orderListItem!!.goodsList[0].specification,
                orderListItem!!.imgPrefix,
                orderListItem!!.lotteryState,
                orderListItem!!.goodsList[0].probability
            )
            currentGoods = goods
            orderNo = orderListItem!!.orderNo
            binding.orderGoodsName.text = goods.goodsName
            binding.orderSpecification.text = goods.specification
            binding.orderGoodsCount.text =
                getString(R.string.order_total) + goods.goodsCount + getString(R.string.order_pieces)
            binding.orderSellPrice.text = getString(R.string.order_all_money) + orderListItem!!.payMoney
            ImageLoader.loadImage(binding.orderGoodIv,
                AppUtils.checkPrefix(orderListItem!!.imgPrefix) + goods.goodsImgUrl)
            if (orderListItem!!.lotteryState == LotteryState.NO_FREE.state) {
                binding.scratchView.setImageResource(R.drawable.lottery_no_free)
                lotteryFree = false
            } else {
                binding.scratchView.setImageResource(R.drawable.lottery_get_free)
                lotteryFree = true
            }
            setupCountdown(orderListItem!!.lotteryExpireTime!!, binding.orderTimeTv, binding.lotteryTimeSuffix)
            binding.scratchView.setText("刮一刮，${goods.freeOfOrder}免单")
        }

        // The handler dismisses this dialog for event types 4, 5 and 26.
        showLoadingDialog(loadingDialog, getString(R.string.please_wait))
        orderService?.openOrderPage(1)
        // Page 1 of the free-order banner; BannerPageListener requests the later pages.
        loadFreeOrders(1)
    }

    /**
     * Called whenever orderList is replaced, so the full-list entry shows the current count and
     * opens a dialog built from the current orderList, orderNo and imgPrefix.
     */
    private fun showOrderEntry() {
        binding.orderAllTv.setText("共有" + orderList!!.size + "笔订单可抽取免单")
        binding.orderAllLl.setOnClickListener(DotOnclickListener.getDotOnclickListener { v: View? ->
            val dialog = OrderListDialog(context2, orderList, orderNo)
            dialog.setImgPrefix(imgPrefix)
            dialog.setOnSelectCallBack(object : OrderSelectListener {
                // Same pick handling as the other-orders dialog: bind, skip the next auto-select,
                // re-arm and refresh page 1.
                override fun onOrderSelected(order: OrderListResponse.Order?) {
                    binding.lotteryExpiredGp.setVisibility(View.GONE)
                    binding.timeTv.setVisibility(View.VISIBLE)
                    binding.scratchView.setVisibility(View.VISIBLE)
                    bindOrder(order!!)
                    skipAutoSelect = true
                    canScratch = true
                    drawing = false
                    orderService?.openOrderPage(1)
                    binding.scratchView.redraw()
                }
            })
            XPopup.Builder(context2)
                .dismissOnTouchOutside(true)
                .dismissOnBackPressed(true)
                .asCustom(dialog).show()
        })
    } 

    /**
     * 加载免单轮播数据
     */
    fun loadFreeOrders(page: Int) {
        // Only page 1 decides the empty or error state. A later page that is empty or fails leaves
        // the banner as it is, while any non-empty page shows it. INVISIBLE keeps the layout
        // space.
        productService?.fetchFreeProducts(page, object : ResultCallback<FreeResponse> {
            override fun onResult(data: FreeResponse) {
                if (!data.data.freeOrderList.isEmpty()) {
                    binding.lotteryFreeLl.visibility = View.VISIBLE
                    updateFreeOrders(data.data, page)
                } else {
                    if (page == 1) {
                        binding.lotteryFreeLl.visibility = View.INVISIBLE
                    }
                }
            }

            override fun onError(code: Long, message: String?, rawResponse: Throwable?, url: String?) {
               if (page == 1) {
                   binding.lotteryFreeLl.visibility = View.INVISIBLE
               }
            }
        })
    }

    /**
     * Requests the next feed page when the banner reaches fixed positions while the adapter still
     * holds no more than the paired count of real items.
     */
    @NBSInstrumented
    private class BannerPageListener(
        val banner: AutoLoopBanner,
        val activity: LotteryActivity
    ): OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
            // The NBS enter and exit calls bracket the page handling.
            NBSActionInstrumentation.onPageSelectedEnter(position, this)
            // 轮播到指定位置且数据不足时加载下一页
            if (position == 35 && banner.adapter.realCount <= 70) {
                // Example: reaching position 35 with 60 real items requests page 2, and with 80 it
                // requests nothing; position 105 with 120 items requests page 3.
                activity.loadFreeOrders(2)
            } else if (position == 105 && banner.adapter.realCount <= 140) {
                activity.loadFreeOrders(3)
            } else if (position == 175 && banner.adapter.realCount <= 210) {
                activity.loadFreeOrders(4)
            } else if (position == 245 && banner.adapter.realCount <= 280) {
                activity.loadFreeOrders(5)
            }
            NBSActionInstrumentation.onPageSelectedExit()
        }

        override fun onPageScrollStateChanged(state: Int) {

        }
    }

    /**
     * On page 1, freeOrders is replaced. The adapter and banner options are set only if no adapter
     * exists yet; otherwise setDatas swaps in the new list. Later pages append and notify the
     * existing adapter, so they depend on page 1 having created it.
     */
    private fun updateFreeOrders(data: FreeResponse.Data, pageIndex: Int) {
        val banner = binding.luckyFreeBanner
        if (pageIndex == 1) {
            freeOrders = data.freeOrderList.toMutableList()
            if (banner.adapter == null) {
                // 只有第一次设置Adapter时才设置各种配置
                val adapter = BrandCarouselVerAdapter(freeOrders, data.imgPrefix)
                banner.setAdapter(adapter)
                    .setOrientation(RecyclerView.VERTICAL)
                    .setUserInputEnabled(false) // 重点，不能允许用户输入滑动
                    .setLoopTime(2000L)
                    .setOnBannerListener { data, position ->
                    }
                // Refreshes the new adapter after the banner options are applied.
                adapter.notifyDataSetChanged()
            } else {
                // 再次设置Datas
                banner.setDatas(freeOrders)
            }
            banner.addOnPageChangeListener(BannerPageListener(banner, this))
        } else {
            freeOrders.addAll(data.freeOrderList)
            banner.adapter.notifyDataSetChanged()
        }
    }


    /**
     *  使用ExpireTime进行计算倒计时
     */
    private fun setupCountdown(
        endTime: Long,
        countdownView: MyCountdownView,
        lotteryTimeSuffix: TextView
    ) {
        // Remaining time is the end time minus the device clock. Example: an end three days ahead
        // gives 259,200,000 ms, which is 72 hours, so days are shown, and since that is not above
        // 120 hours the color_ff001f colours apply.
        val stop: Long = endTime
        val now = Calendar.getInstance()
        val startTime: Long = now.timeInMillis
        val leftTime: Long = stop - startTime
        val totalHours = leftTime * 1.0 / (1000 * 60 * 60)
        // Days are hidden at 24 hours or less; hours and minutes are always shown.
        if (totalHours > 24) {
            countdownParams.setShowDay(true)
        } else {
            countdownParams.setShowDay(false)
        }
        countdownParams.setShowHour(true)
        countdownParams.setShowMinute(true)



        // Above 120 hours, the time, its suffix and the separate suffix label use color_333333.
        if (totalHours > 24 * 5) {
            countdownParams.setTimeTextColor(AppUtils.getColorById(R.color.color_333333))
            countdownParams.setSuffixTextColor(AppUtils.getColorById(R.color.color_333333))
            lotteryTimeSuffix.setTextColor(AppUtils.getColorById(R.color.color_333333))
        } else {
            countdownParams.setTimeTextColor(AppUtils.getColorById(R.color.color_ff001f))
            countdownParams.setSuffixTextColor(AppUtils.getColorById(R.color.color_ff001f))
            lotteryTimeSuffix.setTextColor(AppUtils.getColorById(R.color.color_ff001f))
        }

        // The config is applied before start, and bindLifecycle ties the view to this activity.
        countdownView.dynamicShow(countdownParams.build())
        countdownView.start(leftTime)
        countdownView.bindLifecycle(this)
        // On expiry the timer and card are hidden, the expired group is shown, and CustomEvent(16)
        // is posted on EventBus.
        countdownView.setOnCountdownEndListener {
            // 倒计时结束
            binding.lotteryExpiredGp.setVisibility(View.VISIBLE)
            binding.timeTv.setVisibility(View.GONE)
            binding.scratchView.setVisibility(View.GONE)
            EventBusUtils.post(CustomEvent<Any>(16))
        }

    }

    override fun onNetworkState(b: Boolean) {
        DebugLogger.log("retry", "当前状态网络状态: $b")
        // The callback flag is copied directly to the scratch view's locked property.
        binding.scratchView.locked = b
    }

    /**
     * First hands the shared receiver listener back to RequestRetry so callbacks stop reaching
     * this activity. Then it unregisters this activity's receiver and RequestRetry's own.
     */
    override fun onDestroy() {
        super.onDestroy()
        NetworkBroadcastReceiver.setNetworkListener(RequestRetry.instance)
        unregisterNetwork()
        RequestRetry.instance.unregisterNetworkReceiver()
    }

    /**
     * 注册广播
     *
     * @param context
     */
    fun registerNetwork(context: Context) {
        contextRef = WeakReference(context)
        val filter = IntentFilter()
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        networkReceiver = NetworkBroadcastReceiver()
        // The listener is set on the receiver class, not on the instance, so it is shared;
        // onDestroy passes it back to RequestRetry.
        NetworkBroadcastReceiver.setNetworkListener(this)
        // The initial lock state is read with !!, so the context must still be alive here;
        // initData passes this.
        binding.scratchView.locked = NetworkBroadcastReceiver
            .a(contextRef!!.get()!!)
        DebugLogger.log("retry", "当前状态网络状态: ${binding.scratchView.locked}")
        if (contextRef != null) {
            contextRef!!.get()?.registerReceiver(networkReceiver, filter)
        }
    }

    /**
     * 解除广播
     */
    private fun unregisterNetwork() {
        // The null check and the reset make a second call do nothing, since unregistering a
        // receiver that is not registered throws.
        if (networkReceiver != null) {
            if (contextRef != null) {
                contextRef!!.get()?.unregisterReceiver(networkReceiver)
            }
            networkReceiver = null
        }
    }

    /**
     * 当前Activity是否使用EventBus
     */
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

    /**
     * Retry from the error state: shows loading and requests order page 1 again.
     */
    override fun onLoadSirReload() {
        viewModel.showLoading()
        orderService?.openOrderPage(1)
    }

    /**
     * Runs on the main thread. Type 4 takes the full showOrderList path, which may bind the first
     * order. Type 26 only replaces orderList and the entry row when the list is non-empty, leaving
     * the bound card alone. Type 5 shows the error state. Both list types reset to the full-list
     * row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CustomEvent<*>?) {
        if (event == null) return
        when (event.type) {
            4 -> {
                val data = event.t as OrderListResponse
                // imgPrefix is updated before showOrderList, so an auto-bound order uses the new
                // prefix.
                imgPrefix = AppUtils.checkPrefix(data.data.imgPrefix)
                dismissLoadingDialog(loadingDialog)
                showOrderList(data.data.orderList)
                binding.orderOtherLl.setVisibility(View.GONE)
                binding.orderAllLl.setVisibility(View.VISIBLE)
                viewModel.showContent()
            }
            5 -> {
                viewModel.showErrorWithHint("获取订单列表失败")
                dismissLoadingDialog(loadingDialog)
            }
            26 -> {
                val data = event.t as OrderListResponse
                imgPrefix = AppUtils.checkPrefix(data.data.imgPrefix)
                dismissLoadingDialog(loadingDialog)
                binding.orderOtherLl.setVisibility(View.GONE)
                binding.orderAllLl.setVisibility(View.VISIBLE)
                if (data.data.orderList.isEmpty()) {
                    showOrderList(data.data.orderList)
                } else {
                    orderList = data.data.orderList.toMutableList()
                    showOrderEntry()
                }
            }

            else -> {
            }
        }
    }
    // 显示订单列表或者空框
    private fun showOrderList(dataList: List<OrderListResponse.Order>) {
        // An empty list switches to the no-order box at dp_213 height and hides the card, timer
        // and order-state row.
        if (dataList.isEmpty()) {
            // 没有订单
            binding.llLotteryBox.setBackground(getDrawable(R.drawable.lottery_noorder_box_bg))
            binding.noFreeGp.visibility = View.VISIBLE
            binding.freeGp.visibility = View.GONE
            val layoutParams = binding.llLotteryBox.getLayoutParams()
            layoutParams.height = AppUtils.getDimensionPixelSize(R.dimen.dp_213)
            binding.llLotteryBox.setLayoutParams(layoutParams)
            binding.orderStateLl.setVisibility(View.GONE)
            binding.timeTv.setVisibility(View.GONE)
            binding.scratchView.setVisibility(View.GONE)
        } else {
            binding.orderStateLl.setVisibility(View.VISIBLE)
            binding.llLotteryBox.setBackground(getDrawable(R.drawable.lottery_order_box_bg))
            binding.noFreeGp.visibility = View.GONE
            binding.freeGp.visibility = View.VISIBLE
            binding.timeTv.setVisibility(View.VISIBLE)
            binding.scratchView.setVisibility(View.VISIBLE)
            binding.lotteryImageview2.setVisibility(View.VISIBLE)

            // 订单没有商品时提示错误
            if (dataList[0].goodsList.isEmpty()) {
                // Only the first order is checked for goods, because that is the one auto-bound
                // below. This path leaves orderList unchanged.
                ToastUtils.showBottomShortToast("订单错误")
                return
            }
            orderList = dataList.toMutableList()
            showOrderEntry()

            // skipAutoSelect is used up once: a launch order or a dialog pick survives one
            // showOrderList call, and the next call binds the first order.
            if (skipAutoSelect) {
                skipAutoSelect = false
            } else {
                bindOrder(dataList[0])
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        // Tracing starts before super.onCreate, so the base class setup falls inside it.
        NBSTraceEngine.startTracing(LotteryActivity::class.java.name)
        super.onCreate(bundle)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, LotteryActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        // Each lifecycle override wraps its super call with the matching NBS begin and end hooks.
        NBSAppInstrumentation.activityRestartBeginIns(LotteryActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(LotteryActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(LotteryActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        // The stop is reported before super.onStop runs.
        NBSApplicationStateMonitor.getInstance().activityStopped(LotteryActivity::class.java.name)
        super.onStop()
    }

}
