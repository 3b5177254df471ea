/*
 * Shows one order's details and lets the user act on it. The order number comes from the
 * @Autowired field or the launching intent and is copied into the view model; onResume then asks
 * the view model to load the order, and the four LiveData observers registered in initToolbar
 * render the results. Clicks on buttons call view model methods such as cancelOrder and
 * updateAddress, whose responses come back through the same observers as toasts or a finish().
 * Countdown views either reload the order or close the page when they run out. Payment goes
 * through Alipay directly or through WXPayEntryActivity, whose outcome returns to onActivityResult
 * under request code 1.
 */
package com.galmeto.module_order.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.BottomPopupView
import com.galmeto.commonbase.core.LotteryState
import com.galmeto.commonbase.core.OrderState
import com.galmeto.commonbase.core.ScratchState
import com.galmeto.commonbase.mvvm.BaseTitleActivity
import com.galmeto.commonbase.util.PlaceOrderBean
import com.galmeto.commonbase.util.SpanUtils
import com.galmeto.commonres.widget.countdownview.CountdownView
import com.galmeto.commonres.widget.pop.CustomConfirmWithTitlePop
import com.galmeto.commonservice.base.bean.BaseResponse
import com.galmeto.commonservice.order.bean.OrderInfoBean
import com.galmeto.kkcxlive.wxapi.WXPayEntryActivity
import com.galmeto.lib_address.api.response.UserAddressListBean
import com.galmeto.lib_address.ui.adapter.AddressManageAdapter
import com.galmeto.lib_address.ui.weight.AddressListDialog
import com.galmeto.module_order.R
import com.galmeto.module_order.api.response.OrderPostInfoBean
import com.galmeto.module_order.api.response.PaymentTypeBean
import com.galmeto.module_order.databinding.OrderActivityOrderDetailBinding
import com.galmeto.module_order.ui.widget.OrderPayPopView
import com.galmeto.module_order.ui.widget.PostInfoPopView
import com.galmeto.module_order.viewmodel.OrderDetailViewModel
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.tendcloud.dot.DotOnclickListener
import com.lxj.xpopup.interfaces.XPopupCallback
import app.event.CustomEvent
import app.event.EventBusUtils
import app.util2.ToastUtils
import app.util2.PopupUtils
import app.util2.RouterUtils
import app.util2.DateUtils
import app.util2.NumberFormatUtils
import app.res.AppUtils
import app.res.DimenUtils
import app.image2.ImageLoader
import com.galmeto.commonres.widget.countdownview.Countdown
import com.galmeto.commonbase.BR
import app.pay.AlipayManager
import java.math.BigDecimal
import java.util.Calendar

/**
 * Reached through the ARouter path "/order/OrderDetailActivity". The lifecycle overrides below
 * bracket the super calls with NBS tracing calls, while the actual order logic lives in the
 * private render and click methods.
 */
@Route(path = "/order/OrderDetailActivity")
@NBSInstrumented
class OrderDetailActivity :
    BaseTitleActivity<OrderActivityOrderDetailBinding, OrderDetailViewModel>(
        R.layout.order_activity_order_detail,
        BR.viewModel
    ) {
    /**
     * May already hold a value when the activity starts; initData falls back to the "orderNo"
     * intent extra only when this is null or empty, and later code unwraps it with !! on the
     * assumption that one of the two was present.
     */
    @JvmField
    @Autowired(name = "orderNo")
    var orderNo: String? = null
    /**
     * Set by setPayPopView from the pay listener's onPay callback, so that a later success result
     * in onActivityResult, or onDestroy, can dismiss the payment sheet that started the payment.
     */
    private var payPopView: OrderPayPopView? = null
    /**
     * Both builders are reused across calls instead of rebuilt. Every show method therefore sets
     * every flag it cares about each time, so that a setting left over from an earlier render does
     * not leak in; the long builder, for example, resets setShowDay on every call.
     */
    private val longCountdownFormat = Countdown.Builder()
    private val shortCountdownFormat = Countdown.Builder()
    /**
     * The five codes are compared against the integer that WXPayEntryActivity returns under
     * resultExtraKey. A missing extra reads as -1, which matches none of them, so no toast is
     * shown.
     */
    private var paySuccessCode = 0            // 支付成功
    private var payCancelCode = 1           // 支付取消
    private var payFailedCode = 2           // 支付失败
    private var payErrorCode = 3            // 支付错误
    private var wechatOrderInfoFailCode = 4 // 微信获取订单信息失败
    /**
     * Extra name under which the payment result code is read from the returned intent.
     */
    private var resultExtraKey = "result"
    /**
     * Used twice: once to read the order number from the launching intent in initData, and once to
     * read it from the payment result intent before opening the success page.
     */
    private val orderNoExtraKey = "orderNo"

    /**
     * 设置支付弹层
     * @param w
     */
    fun setPayPopView(w: OrderPayPopView?) {
        payPopView = w
    }

    /**
     * The whole binding root is the target for the load/retry layer; a retry there arrives at
     * onLoadSirReload.
     */
    override fun getLoadSirTarget(): Any {
        return binding.root
    }

    /**
     * Only the left (back arrow) title bar button is handled, and it closes the page; any other
     * component is ignored.
     */
    override fun onTitleBarClick(component: BaseTitleActivity.TitleBar, v: View) {
        if (component == BaseTitleActivity.TitleBar.LEFT) {
            finish()
        }
    }

    /**
     * Wires each view model LiveData to its handler: address-change responses, logistics info,
     * cancel responses and order info. Every later loadOrderInfo, loadPostInfo, cancelOrder or
     * updateAddress call surfaces through these observers.
     */
    override fun initToolbar() {
        viewModel.addressUpdateLiveData.observe(this@OrderDetailActivity, this::onAddressUpdated)
        viewModel.postInfoLiveData.observe(this@OrderDetailActivity, this::renderPostInfo)
        viewModel.responseLiveData.observe(this@OrderDetailActivity, this::onOrderCancelled)
        viewModel.orderInfoLiveData.observe(this@OrderDetailActivity, this::renderOrderInfo)
    }

    /**
     * Uses the same lazily resolved red as the title bar set in onCreate, so the status bar and
     * the title bar match.
     */
    override fun getStatusBarColor(): Int {
        return COLOR_TAB_SELECTED
    }

    /**
     * Resolves which order to show and attaches the click listeners that do not depend on loaded
     * data. Listeners that need order data are attached later, inside renderOrderInfo.
     */
    override fun initData() {
        val stringExtra = intent.getStringExtra(orderNoExtraKey)
        // The intent extra is used only when the @Autowired field is empty. An extra that is
        // present replaces the field, so both the field and viewModel.orderNo end up holding the
        // same value.
        if (TextUtils.isEmpty(orderNo)) {
            if (TextUtils.isEmpty(stringExtra)) {
                viewModel.orderNo = ""
            } else {
                viewModel.orderNo = stringExtra!!
                orderNo = stringExtra
            }
            // With no order number from either source, the page shows an error toast and stops
            // here. None of the buttons below get listeners, but the page stays open.
            if (TextUtils.isEmpty(viewModel.orderNo)) {
                ToastUtils.showBottomLongToast("订单出现问题，请重试")
                return
            }
        }
        // Reached only with a non-empty orderNo, either from the field or copied from the extra
        // above, so the unwrap here relies on that earlier resolution.
        viewModel.orderNo = orderNo!!
        // Opens the address picker; picking an address sends updateAddress for this order.
        binding.changeAddressBtn.setOnClickListener(
            DotOnclickListener.getDotOnclickListener { showAddressDialog() }
        )
        binding.cancelBtn.setOnClickListener(DotOnclickListener.getDotOnclickListener { showCancelConfirm() })

        // Tapping the logistics header opens the tracking popup. That header is made visible only
        // when the order has both a courier company and a waybill number, which is also when
        // loadPostInfo is called.
        binding.postalItem.layoutTop.setOnClickListener(
            DotOnclickListener.getDotOnclickListener { view -> showPostInfo(view) }
        )
        binding.postalItem.tvPostId.setOnClickListener(
            DotOnclickListener.getDotOnclickListener { copyLogisticCode() }
        )
    }

    /**
     * Handles two kinds of results. The first is the WeChat payment screen started with request
     * code 1. The second is an address-editing result that carries "key_address" and is processed
     * for any request code. Both are handled only on RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            // Request code 1 is the one passed to startActivityForResult in showPayPopup's WeChat
            // branch.
            if (requestCode == 1) {
                //处理返回结果
                val result: Int = data!!.getIntExtra(resultExtraKey, -1)
                // On success the page opens the success screen with the order number echoed back
                // by the payment screen, then finishes. The toast and the popup dismissal still
                // run after finish(), because finish() only schedules the teardown.
                if (result == paySuccessCode) {
                    ARouter.getInstance()
                        .build("/order/OrderSuccessActivity")
                        .withString("orderNo", data.getStringExtra(orderNoExtraKey))
                        .navigation(this@OrderDetailActivity)
                    this@OrderDetailActivity.finish()
                    ToastUtils.showBottomShortToast(getString(R.string.pay_success))
                    //隐藏支付界面
                    if (payPopView != null && payPopView!!.isShow) {
                        payPopView?.dismiss()
                    }
                }
                // The checks are separate ifs rather than a when, but the codes are distinct, so
                // at most one of them matches. Both payFailedCode and payErrorCode show the same
                // failure string.
                if (result == payCancelCode) {
                    ToastUtils.showBottomShortToast(getString(R.string.pay_cancel))
                }
                if (result == payFailedCode) {
                    ToastUtils.showBottomShortToast(getString(R.string.pay_failure))
                }
                if (result == wechatOrderInfoFailCode) {
                    ToastUtils.showBottomShortToast(getString(R.string.wechat_get_order_info_fail))
                }
                if (result == payErrorCode) {
                    ToastUtils.showBottomShortToast(getString(R.string.pay_failure))
                }
            }

            //编辑地址返回数据
            if (data!!.getSerializableExtra("key_address") != null) {
                // The extra is cast to the address list item type, and only its addressId is sent.
                // The response arrives through addressUpdateLiveData as a toast.
                val serializableExtra: Any =
                    data.getSerializableExtra("key_address")
                viewModel.updateAddress(
                    orderNo!!,
                    (serializableExtra as UserAddressListBean.DataBean.ListBean).addressId
                )
            }
        }
    }

    /**
     * Styles the title bar after super.onCreate: a red background, a white title and a white back
     * arrow, with no right icon (0).
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(OrderDetailActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setTitleBarBackground(COLOR_TAB_SELECTED)
        setTitle(getString(R.string.order_detail))
        setTitleColor(COLOR_WHITE)
        setHeaderIcons(R.mipmap.icon_back_white_arrow, 0)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    //直接重新加载数据
    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(OrderDetailActivity::class.java.name)
        super.onResume()
        // A guard for the case where the view model is not yet available. It still calls the
        // matching end-tracing call so that the NBS begin and end calls stay paired.
        if (viewModel == null) {
            NBSAppInstrumentation.activityResumeEndIns()
            return
        }
        // The order is reloaded on every resume, so returning from payment, the lottery, address
        // editing or product pages always re-renders from fresh server data.
        viewModel.loadOrderInfo()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    /**
     * 长时间倒计时
     * @param endTime 结束时间戳
     * @param countdownView 倒计时控件
     */
    private fun showLongCountdown(endTime: Long, countdownView: CountdownView) {
        // Remaining time is the end timestamp minus the current device time in milliseconds. A
        // timestamp in the past gives a negative value, which is passed to start() unchanged.
        val remainingMillis = endTime - Calendar.getInstance().timeInMillis
        // Days are shown only when more than 24 hours remain. For example, 30 hours is 108,000,000
        // ms, and 108,000,000 / 3,600,000 = 30 > 24, so days are shown. Exactly 24 hours gives 24,
        // which is not > 24, so the display stays as hours:minutes:seconds.
        if (remainingMillis * 1.0 / (60 * 60 * 1000) > 24) {
            longCountdownFormat.setShowDay(true)
        } else {
            longCountdownFormat.setShowDay(false)
        }
        // Hours, minutes and seconds are always on and are separated by ":", and the day unit uses
        // the order_day string, so this format is reused for both the shipping countdown and the
        // lottery countdown.
        longCountdownFormat.setShowHour(true)
        longCountdownFormat.setShowMinute(true)
        longCountdownFormat.setShowSecond(true)
        longCountdownFormat.setSuffix(":")
        longCountdownFormat.setSuffixDay(getString(R.string.order_day))
        // The config has to be applied before start() so that the first tick already uses the new
        // format.
        countdownView.applyConfig(longCountdownFormat.build())
        countdownView.start(remainingMillis)
        // The countdown is bound to this activity's lifecycle so that it follows the page's
        // lifecycle rather than running independently.
        countdownView.bindLifecycle(this)
        // When the shipping or lottery countdown ends, the order is reloaded instead of the page
        // closing, so the next render shows whatever state the server moved to.
        countdownView.setOnCountdownEndListener { onOrderCountdownEnd(countdownView) }
    }

    /**
     * 短时间倒计时
     * @param endTime 结束时间戳
     * @param countdownView 倒计时控件
     */
    private fun showShortCountdown(endTime: Long, countdownView: CountdownView) {
        // Used only for the unpaid-order deadline. It shows minutes and seconds only, so a
        // remainder above an hour would not show its hours in this format.
        val remainingMillis = endTime - Calendar.getInstance().timeInMillis
        shortCountdownFormat.setShowDay(false)
        shortCountdownFormat.setShowHour(false)
        shortCountdownFormat.setShowMinute(true)
        shortCountdownFormat.setShowSecond(true)
        countdownView.applyConfig(shortCountdownFormat.build())
        countdownView.start(remainingMillis)
        countdownView.bindLifecycle(this)
        // When this countdown ends, onCancelCountdownEnd treats the order as cancelled and closes
        // the page.
        countdownView.setOnCountdownEndListener { onCancelCountdownEnd(countdownView) }
    }

    fun isImmersionBarEnabled(): Boolean {
        return true
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    /**
     * The payment sheet is dismissed on destroy if it is still showing, so the popup is not left
     * attached to a finished activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        //销毁支付界面
        if (payPopView != null && payPopView!!.isShow) {
            // The isShow check above limits the dismissal to a sheet that is actually on screen.
            payPopView?.dismiss()
        }
    }

    /**
     * Retry from the load layer shows the loading state and then reuses onResume's path, which
     * calls loadOrderInfo again.
     */
    override fun onLoadSirReload() {
        viewModel.showLoading()
        onResume()
    }

    /**
     * Only reports the key press to NBS; the key handling itself stays with the base class.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, OrderDetailActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(OrderDetailActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onStart() {
        // NBS is told about start and stop; the activity adds no behaviour of its own to these
        // lifecycle steps.
        NBSApplicationStateMonitor.getInstance().activityStarted(OrderDetailActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(OrderDetailActivity::class.java.name)
        super.onStop()
    }

    /**
     * Copies whatever the logistics line currently shows, which is the company name and tracking
     * code written by renderPostInfo.
     */
    private fun copyLogisticCode() {
        AppUtils.copyToClipboard(binding.postalItem.tvPostId.text.toString())
        ToastUtils.showBottomLongToast(getString(R.string.copy_success))
    }

    /**
     * Re-renders the whole page from one order-info response. The order-state block sets the
     * header, the countdown and the bottom bar. The scratch-state block sets the lottery card. Two
     * later checks then override the lottery card and the points label for unpaid and refund
     * states, so those checks must stay after the scratch-state block.
     */
    private fun renderOrderInfo(bean: OrderInfoBean?) {
        if (bean == null) return
        binding.let {
            // Stops any running state countdown first, because this method runs again after every
            // reload. Without the stop, a countdown from the previous state could keep ticking or
            // fire its end listener.
            it.stateTimeCd.stop()
            val data = bean.data
            // An order with no goods shows an error toast and returns early, so the rest of the
            // page keeps its previous content.
            if (data.goodsList.isEmpty()) {
                ToastUtils.showBottomLongToast(getString(R.string.order_error))
                return
            }
            // Only the first goods item is rendered; the product row, the free-order text and both
            // payment paths all read index 0.
            val goods = data.goodsList[0]
            // The logistics block is shown, and logistics info fetched, only when both the courier
            // company and the waybill number are non-empty; if either is missing the block is
            // hidden.
            if (TextUtils.isEmpty(data.courierCompany)
                || TextUtils.isEmpty(data.waybillNumber)
            ) {
                it.postalItem.layoutTop.visibility = View.GONE
            } else {
                it.postalItem.layoutTop.visibility = View.VISIBLE
                viewModel.loadPostInfo(data.orderNo)
            }
            // Tapping the product row opens the product page for the first goods item.
            it.skuItem.rootLayout.setOnClickListener(
                DotOnclickListener.getDotOnclickListener { openGoodsDetail(goods) }
            )
            // Unpaid orders show the short payment deadline countdown, hide the payment type and
            // time lines, and show the bottom bar with the cancel and pay buttons.
            if (data.orderState == OrderState.UN_PAID.state) {
                it.stateTv.text = getString(R.string.order_un_paid)
                it.stateTimeLayout.visibility = View.VISIBLE
                it.stateTimePrefix.text = getString(R.string.order_please)
                it.stateTimeSuffix.text = getString(R.string.order_comple_pay)
                val expiryTime = data.expiryTime
                // The expiry time drives showShortCountdown; when it reaches zero the page posts
                // the cancel event and closes.
                showShortCountdown(expiryTime, it.stateTimeCd)
                it.stateIv.setImageDrawable(getDrawable(R.drawable.icon_un_pay))
                it.payTypeTv.visibility = View.GONE
                it.payTimeTv.visibility = View.GONE
                it.bottomGroup.visibility = View.VISIBLE

                // The free-order text is shown only when it is non-null and non-empty; otherwise
                // both of its views are hidden.
                if (goods.freeOfOrder != null && goods.freeOfOrder!!.isNotEmpty()) {
                    it.freeLayout.visibility = View.VISIBLE
                    it.freeTv.visibility = View.VISIBLE
                    it.freeTv.text = goods.freeOfOrder
                } else {
                    it.freeLayout.visibility = View.GONE
                    it.freeTv.visibility = View.GONE
                }
                // The pay button opens the payment sheet for the order data loaded in this pass.
                it.btnPayOrder.setOnClickListener(
                    DotOnclickListener.getDotOnclickListener { showPayPopup(data) }
                )
            } else if (data.orderState == OrderState.UN_SHIPPED.state) {
                it.stateTv.text = getString(R.string.order_un_shipped)
                it.stateTimeLayout.visibility = View.GONE
                it.payTypeTv.visibility = View.VISIBLE
                it.payTimeTv.visibility = View.VISIBLE
                it.bottomGroup.visibility = View.GONE
                it.freeLayout.visibility = View.GONE
                it.stateIv.setImageDrawable(getDrawable(R.drawable.icon_un_shipped))
            } else if (data.orderState == OrderState.SHIPPED.state) {
                // Shipped orders count down to receiveTime with the long format, and reload the
                // order when it ends.
                it.stateTv.text = getString(R.string.order_shipped)
                it.stateTimeLayout.visibility = View.VISIBLE
                it.stateTimePrefix.text = getString(R.string.order_left)
                it.stateTimeSuffix.text = getString(R.string.order_auto)
                val receiveTime = data.receiveTime
                showLongCountdown(receiveTime, it.stateTimeCd)
                it.payTypeTv.visibility = View.VISIBLE
                it.payTimeTv.visibility = View.VISIBLE
                it.bottomGroup.visibility = View.GONE
                it.freeLayout.visibility = View.GONE
                it.stateIv.setImageDrawable(getDrawable(R.drawable.icon_shipped))
            } else if (data.orderState == OrderState.REFUNDING.state ||
                data.orderState == OrderState.REFUNDRETURN.state ||
                data.orderState == OrderState.REFUNDBUTNOTRETURN.state ||
                data.orderState == OrderState.ONLYREFUND.state ||
                data.orderState == OrderState.REFUNDFAILED.state
            ) {
                // The five refund states share the layout below; the icon and the label are then
                // picked by a second check.
                it.stateTimeLayout.visibility = View.GONE
                it.payTypeTv.visibility = View.VISIBLE
                it.payTimeTv.visibility = View.VISIBLE
                it.bottomGroup.visibility = View.GONE
                it.freeLayout.visibility = View.GONE
                // REFUNDING and REFUNDFAILED both show the refunding icon and the REFUNDING name.
                // The other three refund states show the refunded icon and the ONLYREFUND name.
                if (data.orderState == OrderState.REFUNDING.state || data.orderState == OrderState.REFUNDFAILED.state) {
                    it.stateIv.setImageDrawable(getDrawable(R.drawable.icon_refunding))
                    it.stateTv.text = OrderState.getName(OrderState.REFUNDING.state)
                } else {
                    it.stateIv.setImageDrawable(getDrawable(R.drawable.icon_refunded))
                    it.stateTv.text = OrderState.getName(OrderState.ONLYREFUND.state)
                }
            } else if (data.orderState == OrderState.CANCEL.state) {
                // Cancelled orders also hide the bottom info block, which no other branch touches
                // here.
                it.stateTv.text = OrderState.getName(OrderState.CANCEL.state)
                it.stateTimeLayout.visibility = View.GONE
                it.bottomGroup.visibility = View.GONE
                it.freeLayout.visibility = View.GONE
                it.stateIv.setImageDrawable(getDrawable(R.drawable.icon_complie))
                it.bottomInfoLayout.visibility = View.GONE

            } else {
                // Any order state not matched above falls into this completed layout, including
                // any value the branches do not list.
                it.stateTv.text = getString(R.string.order_completed)
                it.stateTimeLayout.visibility = View.GONE
                it.payTypeTv.visibility = View.VISIBLE
                it.payTimeTv.visibility = View.VISIBLE
                it.bottomGroup.visibility = View.GONE
                it.freeLayout.visibility = View.GONE
                it.stateIv.setImageDrawable(getDrawable(R.drawable.icon_complie))
            }

            it.orderTv.text = getString(R.string.order_num_text) + data.orderNo
            it.createTime.text =
                getString(R.string.order_crate_time) + DateUtils.formatDateTime(data.createTime)

            // A paymentMode of 2 selects the Alipay label and 22 selects the WeChat label; any
            // other value gets the fallback label.
            if (data.paymentMode == 2) {
                it.payTypeTv.text = getString(R.string.order_ali_pay)
            } else if (data.paymentMode == 22) {
                it.payTypeTv.text = getString(R.string.order_wechat_pay)
            } else {
                it.payTypeTv.text = getString(R.string.order_wechat_pay_other)
            }
            // A zero paid amount replaces the label chosen above with the discount label, so this
            // check must stay after the paymentMode mapping.
            if (data.payMoney.compareTo(BigDecimal.ZERO) == 0) {
                it.payTypeTv.text = getString(R.string.order_discount)
            }

            it.payTimeTv.text =
                getString(R.string.order_pay_time) + DateUtils.formatDateTime(data.payTime)
            it.copyTv.setOnClickListener(
                DotOnclickListener.getDotOnclickListener { copyOrderNo(data) }
            )

            // The points-deduction row is shown only when the count is non-zero and the amount is
            // non-null and not zero. The comparison uses compareTo, so 0.00 also counts as zero.
            if (data.enjoyCount != 0 && data.enjoyAmount != null && data.enjoyAmount!!.compareTo(
                    BigDecimal.ZERO
                ) != 0
            ) {
                it.skuItem.enjoyLayout.visibility = View.VISIBLE
                SpanUtils.with(it.skuItem.enjoyLabel).append(data.enjoyCount.toString()).setBold()
                    .setFontSize(DimenUtils.sp(16)).append("优享值抵扣").create()
                SpanUtils.with(it.skuItem.enjoyAmount).append("-¥").setFontSize(DimenUtils.sp(12))
                    .append(NumberFormatUtils.formatMoney(data.enjoyAmount)).setBold()
                    .setFontSize(DimenUtils.sp(18)).create()
            } else {
                it.skuItem.enjoyLayout.visibility = View.GONE
            }

            // CAN_SCRATCH shows the lottery card with its button and the long countdown to
            // lotteryExpireTime; tapping the button opens the lottery screen with this order's
            // data.
            if (data.scratchState == ScratchState.CAN_SCRATCH.state) {
                it.lotteryLayout.visibility = View.VISIBLE
                it.lotteryLayout.background = getDrawable(R.drawable.lottery_can_scratch)
                it.getLotteryBtn.visibility = View.VISIBLE
                it.getLotteryBtn.setOnClickListener(
                    DotOnclickListener.getDotOnclickListener { onScratchLotteryClick(data) }
                )
                it.lotteryDetailTv.visibility = View.GONE
                it.lotteryTimeLayout.visibility = View.VISIBLE
                it.freeInfoTv.visibility = View.VISIBLE
                it.freeInfoTv.text = goods.freeOfOrder
                it.titleFree.text = getString(R.string.user_service_lottery)
                val lotteryExpireTime = data.lotteryExpireTime
                // The lottery countdown shares longCountdownFormat with the shipping countdown,
                // and its end also triggers a reload.
                showLongCountdown(lotteryExpireTime, it.lotteryTime)
            } else if (data.scratchState == ScratchState.HAS_BEEN_SCRATCH.state) {
                //抽中免单
                if (data.lotteryState == LotteryState.FREE.state) {
                    // A scratched order with LotteryState.FREE shows the free-order card.
                    it.lotteryLayout.visibility = View.VISIBLE
                    it.lotteryLayout.background = getDrawable(R.drawable.lottery_free)
                    it.getLotteryBtn.visibility = View.GONE
                    it.lotteryDetailTv.visibility = View.VISIBLE
                    it.lotteryDetailTv.text = getString(R.string.order_free_detail)
                    it.lotteryTimeLayout.visibility = View.GONE
                    it.freeInfoTv.visibility = View.GONE
                    it.titleFree.text = getString(R.string.order_free)
                    // A FREE result rewrites the points label with a grey note that the points
                    // were returned. This happens even when the points row itself was hidden
                    // above.
                    SpanUtils.with(it.skuItem.enjoyLabel).append(data.enjoyCount.toString()).setBold()
                        .setFontSize(DimenUtils.sp(16)).append("优享值抵扣").append(" (已退还优享值)")
                        .setForegroundColor(AppUtils.getColorById(R.color.color_999999)).setFontSize(DimenUtils.sp(12))
                        .create()
                } else {
                    // Any other lottery result after scratching shows the error-style card with
                    // the not-free texts.
                    it.lotteryLayout.visibility = View.VISIBLE
                    it.lotteryLayout.background = getDrawable(R.drawable.lottery_error)
                    it.getLotteryBtn.visibility = View.GONE
                    it.lotteryDetailTv.visibility = View.VISIBLE
                    it.lotteryDetailTv.text = getString(R.string.order_order_no_free)
                    it.lotteryTimeLayout.visibility = View.GONE
                    it.freeInfoTv.visibility = View.GONE
                    it.titleFree.text = getString(R.string.order_no_free_detail)
                }
            } else if (data.scratchState == ScratchState.EXPIRED.state) {
                // An expired scratch chance uses the same error background but the expired texts.
                it.lotteryLayout.visibility = View.VISIBLE
                it.lotteryLayout.background = getDrawable(R.drawable.lottery_error)
                it.getLotteryBtn.visibility = View.GONE
                it.lotteryDetailTv.visibility = View.VISIBLE
                it.lotteryDetailTv.text = getString(R.string.order_free_expired_detail)
                it.lotteryTimeLayout.visibility = View.GONE
                it.freeInfoTv.visibility = View.GONE
                it.titleFree.text = getString(R.string.order_free_expired)
            } else {
                // Any other scratch state hides the lottery card entirely.
                it.lotteryLayout.visibility = View.GONE
            }


            // Whatever the scratch state produced, unpaid orders never show the lottery card.
            if (data.orderState == OrderState.UN_PAID.state) {
                it.lotteryLayout.visibility = View.GONE
            }

            //退款相关隐藏
            if (data.orderState == OrderState.REFUNDING.state ||
                data.orderState == OrderState.REFUNDRETURN.state ||
                data.orderState == OrderState.REFUNDBUTNOTRETURN.state ||
                data.orderState == OrderState.ONLYREFUND.state ||
                data.orderState == OrderState.REFUNDFAILED.state
            ) {
                // Refund states also hide the lottery card, overriding the scratch-state block.
                it.lotteryLayout.visibility = View.GONE
                // Three refund states rewrite the points label with the points-returned note.
                // REFUNDING and REFUNDFAILED keep the plain label.
                if (data.orderState == OrderState.REFUNDRETURN.state ||
                    data.orderState == OrderState.REFUNDBUTNOTRETURN.state ||
                    data.orderState == OrderState.ONLYREFUND.state
                ) {
                    SpanUtils.with(it.skuItem.enjoyLabel).append(data.enjoyCount.toString()).setBold()
                        .setFontSize(DimenUtils.sp(16)).append("优享值抵扣").append(" (已退还优享值)")
                        .setForegroundColor(AppUtils.getColorById(R.color.color_999999)).setFontSize(DimenUtils.sp(12))
                        .create()
                }
            }

            // The image URL is the order's imgPrefix, with null turned into an empty string,
            // followed by the goods image path.
            ImageLoader.loadImage(
                it.skuItem.goodsImage,
                AppUtils.nullToEmpty(data.imgPrefix) + goods.goodsImgUrl
            )
            it.skuItem.goodsName.text = goods.goodsName
            // The price is drawn as a 12sp currency sign followed by a bold 15sp amount.
            SpanUtils.with(it.skuItem.priceText).append(getString(R.string.order_rmb)).setFontSize(
                DimenUtils.sp(
                    12
                )
            ).append(NumberFormatUtils.formatMoney(goods.sellPrice))
                .setFontSize(DimenUtils.sp(15)).setBold().create()
            it.skuItem.countText.text = "x" + goods.goodsCount
            it.skuItem.specText.text = goods.specification

            SpanUtils.with(it.skuItem.orderMoneyText).append(getString(R.string.order_rmb)).setFontSize(
                DimenUtils.sp(
                    12
                )
            ).append(NumberFormatUtils.formatMoney(data.orderMoney)).setFontSize(DimenUtils.sp(18)).setBold()
                .create()
            // Shipping is shown as free when the amount converts to exactly 0.0f; otherwise the
            // express label is followed by the formatted amount.
            if (data.expressMoney.toFloat() == 0.0f) {
                it.skuItem.expressText.setText(R.string.order_sku_free_shipping)
            } else {
                it.skuItem.expressText.text =
                    getString(R.string.order_sku_express) + NumberFormatUtils.formatMoney(
                        data.expressMoney
                    )
            }
            // The voucher-deduction row uses the same three-part condition as the points row: a
            // non-zero count, a non-null amount, and an amount not equal to zero.
            if (data.goldCount != 0 && data.goldAmount != null && data.goldAmount!!.compareTo(
                    BigDecimal.ZERO
                ) != 0
            ) {
                it.skuItem.goldLayout.visibility = View.VISIBLE
                SpanUtils.with(it.skuItem.goldLabel).append(data.goldCount.toString()).setBold()
                    .setFontSize(DimenUtils.sp(16)).append("消费金抵扣").create()
                SpanUtils.with(it.skuItem.goldAmount).append("-¥").setFontSize(DimenUtils.sp(12))
                    .append(NumberFormatUtils.formatMoney(data.goldAmount)).setBold()
                    .setFontSize(DimenUtils.sp(18)).create()
            } else {
                it.skuItem.goldLayout.visibility = View.GONE
            }

            // A raw orderState value of 1 labels this amount as payable; every other state labels
            // it as actually paid.
            it.skuItem.payMoneyText.text = NumberFormatUtils.formatMoney(data.payMoney)
            if (data.orderState == 1) {
                it.skuItem.payLabel.text = "应付款"
            } else {
                it.skuItem.payLabel.text = "实付金额"
            }
            it.addressItem.addressText.text =
                data.province + data.city + data.district + data.detailAddress
            it.addressItem.mobileText.text = data.consigneeMobile
            it.addressItem.nameText.text = data.consigneeName
            // The address fields are filled, but the address layout is hidden for every order
            // state.
            it.addressItem.addressLayout.visibility = View.GONE
        }
    }

    /**
     * Called when the shipping or lottery countdown ends; it only reloads, and the observer then
     * re-renders.
     */
    private fun onOrderCountdownEnd(view: CountdownView) {
        viewModel.loadOrderInfo()
    }

    // 待支付倒计时结束：通知订单已取消并关闭页面
    private fun onCancelCountdownEnd(view: CountdownView) {
        // Posts an event with code 18 on the event bus before closing, so that any subscriber
        // listening for that code can react to the expired order.
        EventBusUtils.post(CustomEvent<Any>(18))
        ToastUtils.showBottomLongToast(getString(R.string.order_cencal))
        finish()
    }

    private fun showAddressDialog() {
        // Only the selection callback acts; the edit callback is left empty.
        val dialog = AddressListDialog(this)
        dialog.setOnEditClickCallBack(object : AddressManageAdapter.AddressActionListener {
            // The selected address is sent as a change for this order, and the result comes back
            // through addressUpdateLiveData.
            override fun onAddressSelected(bean: UserAddressListBean.DataBean.ListBean?) {
                viewModel.updateAddress(orderNo!!, bean!!.addressId)
            }

            override fun onEditAddress(bean: UserAddressListBean.DataBean.ListBean?) {}
        })
        // This dialog cannot be closed by tapping outside or by pressing back.
        XPopup.Builder(getContext())
            .dismissOnTouchOutside(false).dismissOnBackPressed(false)
            .asCustom(dialog)
            .show()
    }

    private fun showCancelConfirm() {
        // Shows a confirm dialog whose two flags are both false. Only onConfirm acts, calling
        // cancelOrder; the response then reaches onOrderCancelled, which closes the page.
        PopupUtils.showConfirmWithTitleButtons(
            this,
            getString(R.string.order_cancel),
            getString(R.string.order_cancel_detail),
            getString(R.string.order_give_up),
            getString(R.string.order_sure_cancel),
            false,
            false,
            object : CustomConfirmWithTitlePop.ConfirmCallback {
                override fun onConfirm() {
                    viewModel.cancelOrder()
                }

                override fun onCancel() {}
            })
    }

    /**
     * Expects order info to be loaded already, since it unwraps the current order LiveData value
     * for sendTime. The logistics value is passed as-is and may still be null.
     */
    private fun showPostInfo(view: View?) {
        if (view != null) {
            // The tracking popup can be closed by tapping outside or by pressing back.
            XPopup.Builder(this)
                .dismissOnTouchOutside(true).dismissOnBackPressed(true)
                .asCustom(
                    PostInfoPopView(
                        this,
                        viewModel.orderInfoLiveData.value!!.data.sendTime,
                        viewModel.postInfoLiveData.value
                    )
                )
                .show()
        }
    }

    /**
     * Writes the company name and tracking code into the copyable line, then picks the status text
     * from the response.
     */
    private fun renderPostInfo(bean: OrderPostInfoBean?) {
        if (bean != null) {
            binding.postalItem.tvPostId.text =
                bean.data.expressCompany + " " + bean.data.logisticCode
            // A state of 0 shows a fixed "waiting for pickup" message. Any other state shows the
            // acceptStation of the first trace. With no traces, the previous text stays as it was.
            if (bean.data.state == 0) {
                binding.postalItem.orderPostalDetailTv.text = "已发货，包裹正在等待揽收"
            } else {
                if (bean.data.traces != null && bean.data.traces.size > 0) {
                    binding.postalItem.orderPostalDetailTv.text =
                        bean.data.traces[0].acceptStation
                }
            }
        }
    }

    /**
     * Any non-null response is treated as a successful cancel: the page shows a toast and
     * finishes.
     */
    private fun onOrderCancelled(response: BaseResponse?) {
        if (response != null) {
            ToastUtils.showBottomLongToast(getString(R.string.order_cancel_success))
            finish()
        }
    }

    /**
     * Only a toast is shown; the order is not reloaded here, so the new address appears on the
     * next resume.
     */
    private fun onAddressUpdated(response: BaseResponse?) {
        if (response != null) {
            ToastUtils.showBottomLongToast(getString(R.string.order_address_success))
        }
    }

    private fun onScratchLotteryClick(bean: OrderInfoBean.DataBean) {
        // Hands the whole order data to the lottery screen under the key "orderInfo".
        RouterUtils.openLotteryOrder("orderInfo", bean, this@OrderDetailActivity)
    }

    private fun copyOrderNo(bean: OrderInfoBean.DataBean) {
        AppUtils.copyToClipboard(bean.orderNo)
        ToastUtils.showBottomLongToast(getString(R.string.copy_success))
    }

    private fun showPayPopup(data: OrderInfoBean.DataBean) {
        // The payment sheet cannot be closed by tapping outside but can be closed by pressing
        // back. The popup callback overrides every hook without adding behaviour.
        XPopup.Builder(this)
            .dismissOnTouchOutside(false).dismissOnBackPressed(true)
            .setPopupCallback(object : XPopupCallback {
                override fun onCreated(popupView: BasePopupView?) {}

                // Returns false from the library's back-press hook, so this callback does not take
                // over back handling.
                override fun onBackPressed(popupView: BasePopupView?): Boolean {
                    return false
                }

                override fun beforeShow(popupView: BasePopupView?) {}

                override fun onDrag(popupView: BasePopupView?, value: Int, fraction: Float, flag: Boolean) {}

                override fun onShow(popupView: BasePopupView?) {}

                override fun onKeyBoardStateChanged(popupView: BasePopupView?, height: Int) {}

                override fun onDismiss(popupView: BasePopupView?) {}

                override fun beforeDismiss(popupView: BasePopupView?) {}
            })
            .asCustom(
                OrderPayPopView(
                    this,
                    data.payMoney,
                    orderNo,
                    data.expiryTime,
                    object : OrderPayPopView.PayActionListener {
                        override fun onPay(
                            bean: PaymentTypeBean.DataBean.PaymentConfigsBean?,
                            popView: OrderPayPopView
                        ) {
                            // Remembers the sheet so that onActivityResult and onDestroy can
                            // dismiss it.
                            this@OrderDetailActivity.setPayPopView(popView)
                            // An Alipay method pays in-process through AlipayManager with a
                            // PayResultCallback. Any other method goes to WXPayEntryActivity and
                            // reports back through onActivityResult.
                            if (bean!!.isAliPay) {
                                AlipayManager.getInstance().pay(
                                    this@OrderDetailActivity,
                                    data.payMoney,
                                    bean.paymentMode,
                                    this@OrderDetailActivity.orderNo,
                                    PayResultCallback(this@OrderDetailActivity),
                                    PlaceOrderBean(
                                        data.goodsList[0].goodsId.toString(),
                                        "",
                                        data.goodsList[0].goodsName + data.goodsList[0].specification,
                                        data.goodsList[0].sellPrice.toInt(),
                                        data.goodsList[0].goodsCount
                                    )
                                )
                            } else {
                                // Both paths build the same PlaceOrderBean from goods item 0. Its
                                // name is the goods name followed by the specification, and its
                                // price is sellPrice converted to Int.
                                val intent = Intent(
                                    getContext(),
                                    WXPayEntryActivity::class.java
                                )
                                // The amount is converted to the smallest currency unit by
                                // multiplying by 100 and dropping any fraction: 12.34 becomes
                                // 1234, and 12.345 becomes 1234.
                                intent.putExtra(
                                    "amount",
                                    data.payMoney.multiply(BigDecimal.valueOf(100)).toInt()
                                )
                                intent.putExtra("orderNo", this@OrderDetailActivity.orderNo)
                                intent.putExtra("paymentMode", bean.paymentMode)
                                intent.putExtra(
                                    "skuInfo", PlaceOrderBean(
                                        data.goodsList[0].goodsId.toString(),
                                        "",
                                        data.goodsList[0].goodsName + data.goodsList[0].specification,
                                        data.goodsList[0].sellPrice.toInt(),
                                        data.goodsList[0].goodsCount
                                    )
                                )
                                // Request code 1 must match the check in onActivityResult, or the
                                // result codes will not be read.
                                this@OrderDetailActivity.startActivityForResult(intent, 1)
                            }
                        }

                        // Closing the sheet asks for confirmation first instead of dismissing it
                        // right away.
                        override fun onClose(bottomPopupView: BottomPopupView) {
                            // In this confirm dialog, onConfirm does nothing, which keeps the
                            // sheet open, while onCancel dismisses the sheet.
                            PopupUtils.showConfirmWithTitleButtons(
                                getContext(),
                                getString(R.string.order_give_up_pay),
                                getString(R.string.order_give_up_pay_content),
                                getString(R.string.order_give_up),
                                getString(R.string.order_continue_pay),
                                false,
                                false,
                                object : CustomConfirmWithTitlePop.ConfirmCallback {
                                    override fun onConfirm() {}
                                    override fun onCancel() {
                                        bottomPopupView.dismiss()
                                    }
                                }
                            )
                        }
                    })
            )
            .show()
    }

    private fun openGoodsDetail(bean: OrderInfoBean.DataBean.ListBean) {
        // Opens the product page with the goods id as a long extra.
        ARouter.getInstance().build("/product/ProductDetailsActivity")
            .withLong("goodsId", bean.goodsId)
            .navigation(getContext())
    }

    companion object {
        /**
         * Both colours are resolved lazily on first use and then shared by every instance of the
         * page.
         */
        private val COLOR_WHITE by lazy { AppUtils.getColorById(R.color.white) }
        private val COLOR_TAB_SELECTED by lazy { AppUtils.getColorById(R.color.color_red_ff2424) }
    }
}
