/*
 * Binds each order to an OrderItemBinding row: a status label, a lottery-state label, optional
 * free-gift and logistics sections, goods details, and, depending on state, a pay button with an
 * expiry countdown or a lottery button with a deadline countdown. convert drives each row and
 * calls bindOrderCountdown or bindLotteryCountdown. These share per-adapter Countdown.Config
 * builders and report expiry through onEndListener. The host must set activity before pay taps or
 * countdowns, and onPostInfoListener before a logistics tap. Payment then continues in Alipay or
 * in WXPayEntryActivity, started for a result on that activity.
 */
package com.galmeto.module_order.ui.adapter

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import app.image2.ImageLoader
import app.pay.AlipayManager
import app.res.AppUtils
import com.galmeto.commonres.widget.countdownview.Countdown
import app.util2.DateUtils
import app.util2.NumberFormatUtils
import app.util2.PopupUtils
import app.util2.RouterUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import com.galmeto.commonbase.core.LotteryState
import com.galmeto.commonbase.core.OrderState
import com.galmeto.commonbase.core.ScratchState
import com.galmeto.commonbase.util.PlaceOrderBean
import com.galmeto.commonres.widget.countdownview.MyCountdownView
import com.galmeto.commonres.widget.pop.CustomConfirmWithTitlePop
import com.galmeto.commonservice.order.bean.OrderListResponse
import com.galmeto.kkcxlive.wxapi.WXPayEntryActivity
import com.galmeto.module_order.R
import com.galmeto.module_order.api.response.PaymentTypeBean
import com.galmeto.module_order.databinding.OrderItemBinding
import com.galmeto.module_order.ui.activity.OrderListActivity
import com.galmeto.module_order.ui.widget.OrderPayPopView
import com.tendcloud.dot.DotOnclickListener
import java.math.BigDecimal
import java.util.Calendar

class OrderListAdapter(@LayoutRes layoutResId: Int, dataBean: MutableList<OrderListResponse.Order>) : BaseQuickAdapter<OrderListResponse.Order, BaseViewHolder>(layoutResId, dataBean), LoadMoreModule {

    /**
     * Prepended to every goodsImgUrl when loading images, and copied onto an item before the
     * lottery page opens. With the empty default, the stored image URL is used unchanged.
     */
    var imgPrefix: String = ""

    /**
     * Called when any row's countdown ends, whether payment or lottery. While null, countdown ends
     * are ignored.
     */
    var onEndListener: OnEndListener? = null

    /**
     * Used by the pay popup, both payment paths and countdown lifecycle binding. Tapping pay while
     * this is null throws through !!.
     */
    var activity: OrderListActivity? = null

    var onPostInfoListener: OnPostInfoListener? = null

    /**
     * One config is reused for every lottery row. Each bind sets day, hour, minute and suffix
     * color again before build(), so no row keeps the previous row's settings.
     */
    private val lotteryTimeBuilder = Countdown.Config()

    /**
     * Reused for every unpaid row. bindOrderCountdown resets all three time fields on each call.
     */
    private val paymentTimeBuilder = Countdown.Config()

    companion object {
        // Kept in the companion, so setStart on any adapter instance changes the one value that
        // every instance sees.
        var startFlag = true
    }

    interface OnEndListener {
        fun onEnd()
    }

    interface OnPostInfoListener {
        fun onPostInfo(order: OrderListResponse.Order)
    }

    init {
        // Makes taps on each row's copy view reach the adapter's child click listener.
        addChildClickViewIds(R.id.order_copy_tv)
    }

    fun setStart(isStart: Boolean) {
        startFlag = isStart
    }

    override fun convert(holder: BaseViewHolder, item: OrderListResponse.Order) {
        // Binds onto the recycled item view on every call, so every view state set below must be
        // set again for each item.
        val binding = OrderItemBinding.bind(holder.itemView)
        // An order with no goods hides the row and returns before any other view is set.
        if (item.goodsList.isEmpty()) {
            holder.itemView.visibility = View.GONE
            return
        }
        holder.itemView.visibility = View.VISIBLE
        // Only the first goods entry is shown and used for payment details, even when an order has
        // several.
        val goodsInfo = item.goodsList[0]

        // 下单时间
        binding.orderTime.text = DateUtils.formatDateTime(item.createTime)

        // 物流信息
        if (TextUtils.isEmpty(item.courierCompany) || TextUtils.isEmpty(item.waybillNumber)) {
            // Hidden when either courier field is empty. Otherwise a tap calls onPostInfoListener
            // through !!, which throws if it was never set.
            binding.tvLogistics.visibility = View.GONE
        } else {
            binding.tvLogistics.setOnClickListener(DotOnclickListener.getDotOnclickListener(View.OnClickListener {
                onPostInfoListener!!.onPostInfo(item)
            }))
            binding.tvLogistics.visibility = View.VISIBLE
        }

        // 自然状态

        if (item.orderState == OrderState.UN_PAID.state) {
            binding.orderStateTv.text = context.getString(R.string.order_un_paid)
            binding.orderStateTv.setTextColor(AppUtils.getColorById(R.color.theme_colorAccent))
        } else if (item.orderState == OrderState.UN_SHIPPED.state) {
            binding.orderStateTv.text = context.getString(R.string.order_un_shipped)
            binding.orderStateTv.setTextColor(AppUtils.getColorById(R.color.theme_colorAccent))
        } else if (item.orderState == OrderState.SHIPPED.state) {
            binding.orderStateTv.text = context.getString(R.string.order_shipped)
            binding.orderStateTv.setTextColor(AppUtils.getColorById(R.color.theme_colorAccent))
        } else if (item.orderState == OrderState.REFUNDING.state
                || item.orderState == OrderState.REFUNDRETURN.state
                || item.orderState == OrderState.REFUNDBUTNOTRETURN.state
                || item.orderState == OrderState.ONLYREFUND.state
                || item.orderState == OrderState.REFUNDFAILED.state) {
            // Refunding and refund-failed both show the refunding name. Refund-return,
            // refund-but-not-return and only-refund show the only-refund name.
            if (item.orderState == OrderState.REFUNDING.state || item.orderState == OrderState.REFUNDFAILED.state) {
                binding.orderStateTv.text = OrderState.getName(OrderState.REFUNDING.state)
            } else {
                binding.orderStateTv.text = OrderState.getName(OrderState.ONLYREFUND.state)
            }
            binding.orderStateTv.setTextColor(AppUtils.getColorById(R.color.color_FF7400))
        } else {
            // For any state not matched above, the logistics view is shown when courier data
            // is present.
            if (!TextUtils.isEmpty(item.courierCompany) && !TextUtils.isEmpty(item.waybillNumber)) {
                binding.tvLogistics.visibility = View.VISIBLE
            }
            binding.orderStateTv.text = context.getString(R.string.order_completed)
            binding.orderStateTv.setTextColor(AppUtils.getColorById(R.color.color_666666))
        }

        // 已领取 待开奖
        if (item.scratchState == ScratchState.NOT_SCRATCH.state) {
            binding.lotteryStatesTv.text = context.getString(R.string.order_can_not_free)
            binding.lotteryStatesTv.setTextColor(AppUtils.getColorById(R.color.color_999999))
            binding.lotteryStatesTv.visibility = View.VISIBLE
        } else if (item.scratchState == ScratchState.CAN_SCRATCH.state) {
            // The text is set but the label is hidden. Further down, the row shows a lottery
            // button and countdown instead, but only when lotteryExpireTime is set.
            binding.lotteryStatesTv.text = "可抽奖"
            binding.lotteryStatesTv.visibility = View.GONE
        } else if (item.scratchState == ScratchState.HAS_BEEN_SCRATCH.state) {
            if (item.lotteryState == LotteryState.FREE.state) {
                binding.lotteryStatesTv.text = context.getString(R.string.order_free)
                binding.lotteryStatesTv.setTextColor(AppUtils.getColorById(R.color.color_FF2050))
                binding.lotteryStatesTv.visibility = View.VISIBLE
            } else {
                binding.lotteryStatesTv.text = context.getString(R.string.order_no_free)
                binding.lotteryStatesTv.setTextColor(AppUtils.getColorById(R.color.color_999999))
                binding.lotteryStatesTv.visibility = View.VISIBLE
            }
        } else if (item.scratchState == ScratchState.EXPIRED.state) {
            binding.lotteryStatesTv.text = context.getString(R.string.order_free_fail)
            binding.lotteryStatesTv.setTextColor(AppUtils.getColorById(R.color.color_999999))
            binding.lotteryStatesTv.visibility = View.VISIBLE
        } else if (item.scratchState == ScratchState.NOT_SCRATCH.state) {
            binding.lotteryStatesTv.text = context.getString(R.string.order_can_not_free)
            binding.lotteryStatesTv.setTextColor(AppUtils.getColorById(R.color.color_999999))
            binding.lotteryStatesTv.visibility = View.VISIBLE
        } else {
            // Any scratch state not matched above is labelled as not free.
            binding.lotteryStatesTv.text = context.getString(R.string.order_no_free)
            binding.lotteryStatesTv.setTextColor(AppUtils.getColorById(R.color.color_999999))
            binding.lotteryStatesTv.visibility = View.VISIBLE
        }

        //下单成功赠送的免费商品
        if (goodsInfo.freeOfOrder != null && goodsInfo.freeOfOrder!!.isNotEmpty()) {
            // Shows the free gift only when freeOfOrder is non-null and non-empty. The branches
            // below may hide it again.
            binding.freeTv.text = goodsInfo.freeOfOrder
            binding.freeLl.visibility = View.VISIBLE
        } else {
            binding.freeLl.visibility = View.GONE
        }

        // 待支付需展示的数据
        binding.orderBtnLl.visibility = View.GONE
        // All button rows start hidden on every bind because holders are recycled. Without this, a
        // row reused from an unpaid order would keep its pay button. Each branch below shows at
        // most one.
        binding.orderBtnLlLottery.visibility = View.GONE
        binding.orderBtnLlPay.visibility = View.GONE
        // 待支付
        if (item.orderState == OrderState.UN_PAID.state) {
            // Unpaid rows show the pay button and a countdown to expiryTime, and hide the lottery
            // label and its timer group.
            binding.lotteryStatesTv.visibility = View.GONE
            binding.lotteryGroup.visibility = View.VISIBLE
            binding.lotteryTimeGroup.visibility = View.GONE
            binding.orderSellPrice.text = context.getString(R.string.order_all_money) + NumberFormatUtils.formatMoney(item.payMoney)
            val timestamp = item.expiryTime
            bindOrderCountdown(timestamp, binding.orderBtnTimeTv)
            binding.orderBtnTimeTv.visibility = View.VISIBLE
            binding.orderBtnLlPay.visibility = View.VISIBLE
            binding.orderBtnLlPay.setOnClickListener(DotOnclickListener.getDotOnclickListener(View.OnClickListener {
                // A new popup is built on each tap from the order's amount, number and expiry
                // time.
                val popView = OrderPayPopView(activity!!, item.payMoney, item.orderNo, item.expiryTime,
                        object : OrderPayPopView.PayActionListener {
                            override fun onClose(bottomPopupView: BottomPopupView) {
                                // Closing asks for confirmation. onCancel dismisses the pay popup,
                                // while onConfirm leaves it open so payment can go on.
                                PopupUtils.showConfirmWithTitleButtons(context, context.getString(R.string.order_give_up_pay),
                                        context.getString(R.string.order_give_up_pay_content),
                                        context.getString(R.string.order_give_up),
                                        context.getString(R.string.order_continue_pay),
                                        false, false, object : CustomConfirmWithTitlePop.ConfirmCallback {
                                    override fun onCancel() {
                                        bottomPopupView.dismiss()
                                    }

                                    override fun onConfirm() {

                                    }
                                })
                            }

                            override fun onPay(bean: PaymentTypeBean.DataBean.PaymentConfigsBean?, payPopView: OrderPayPopView?) {
                                // The popup is stored on the activity before payment starts. bean
                                // must be non-null, because !! throws otherwise.
                                activity!!.payPopView = payPopView
                                if (bean!!.isAliPay) {
                                    // 支付宝
                                    AlipayManager.getInstance().pay(activity, item.payMoney, bean.paymentMode, item.orderNo,
                                            object : AlipayManager.PayCallback {
                                                override fun onPayFinished(p0: String?, p1: String?) {
                                                }

                                                override fun onPaySuccess(orderNo: String) {
                                                    // The order number given back by Alipay is passed on
                                                    // to the success page.
                                                    ARouter.getInstance().build("/order/OrderSuccessActivity")
                                                            .withString("orderNo", orderNo)
                                                            .navigation(context)
                                                }

                                            },
                                            PlaceOrderBean(
                                                    "${item.goodsList[0].skuId}",
                                                    "",
                                                    item.goodsList[0].goodsName + item.goodsList[0].specification,
                                                    item.goodsList[0].sellPrice.toInt(),
                                                    item.goodsList[0].goodsCount
                                            ))
                                } else {
                                    // 微信
                                    val intent = Intent(context, WXPayEntryActivity::class.java)
                                    // The amount is sent in cents and truncated. A payMoney of
                                    // 12.34 becomes 1234, and 12.345 also becomes 1234, because
                                    // toInt drops the .5 of 1234.5.
                                    intent.putExtra("amount", item.payMoney!!.multiply(BigDecimal(100)).toInt())
                                    intent.putExtra("orderNo", item.orderNo)
                                    intent.putExtra("paymentMode", bean.paymentMode)
                                    intent.putExtra("skuInfo", PlaceOrderBean(
                                            "${item.goodsList[0].skuId}",
                                            "",
                                            item.goodsList[0].goodsName + item.goodsList[0].specification,
                                            item.goodsList[0].sellPrice.toInt(),
                                            item.goodsList[0].goodsCount
                                    ))
                                    // Request code 1 sends the result to the activity's
                                    // onActivityResult. If activity is null, nothing is started.
                                    activity?.startActivityForResult(intent, 1)
                                }
                            }
                        })
                // Touching outside and pressing back are both disabled, so the popup closes only
                // through its own actions.
                XPopup.Builder(activity)
                        .dismissOnTouchOutside(false)
                        .dismissOnBackPressed(false)
                        .asCustom(popView).show()
            }))
            // 可抽奖
        } else if (item.scratchState == ScratchState.CAN_SCRATCH.state && item.lotteryExpireTime != null) {
            // This branch needs CAN_SCRATCH and a non-null lotteryExpireTime. Without a deadline,
            // the row falls through to the branch that cannot draw.
            binding.lotteryGroup.visibility = View.VISIBLE
            binding.lotteryTimeGroup.visibility = View.VISIBLE
            binding.lotteryTimeTv.visibility = View.VISIBLE
            val timestamp = item.lotteryExpireTime
            bindLotteryCountdown(timestamp!!, binding.lotteryTimeTv, binding.lotteryTimeSuffix)
            binding.orderBtnLlLottery.visibility = View.VISIBLE
            binding.orderBtnLlLottery.setOnClickListener(DotOnclickListener.getDotOnclickListener { v: View? ->
                item.imgPrefix = imgPrefix
                RouterUtils.openLotteryOrder("orderListItemInfo", item, context)
            })
            binding.orderBtnTimeTv.visibility = View.GONE
            binding.lotteryStatesTv.visibility = View.GONE
            binding.orderSellPrice.text = context.getString(R.string.order_all_money) + NumberFormatUtils.formatMoney(item.payMoney)
          //不能抽奖
        } else {
            // Also hides the free gift, so free goods appear only on unpaid rows or rows that can
            // draw.
            binding.lotteryGroup.visibility = View.GONE
            binding.freeLl.visibility = View.GONE
            binding.lotteryTimeGroup.visibility = View.GONE
            binding.lotteryStatesTv.visibility = View.VISIBLE
            binding.orderSellPrice.text = context.getString(R.string.order_all_money) + NumberFormatUtils.formatMoney(item.payMoney)
        }

        // 退款中 退款成功 退款失败 展示的数据
        if (item.orderState == OrderState.REFUNDING.state
                || item.orderState == OrderState.REFUNDRETURN.state
                || item.orderState == OrderState.REFUNDBUTNOTRETURN.state
                || item.orderState == OrderState.ONLYREFUND.state
                || item.orderState == OrderState.REFUNDFAILED.state) {
            // Runs after the branches above, so a refund state hides the lottery and free-gift
            // parts even on an unpaid or can-draw row.
            binding.lotteryGroup.visibility = View.GONE
            binding.freeLl.visibility = View.GONE
            binding.lotteryTimeGroup.visibility = View.GONE
        }
        // 展示数据
        binding.orderGoodsName.text = goodsInfo.goodsName
        binding.orderSpecification.text = goodsInfo.specification
        // Joins the total and pieces strings around the count, for example total + 3 + pieces.
        binding.orderGoodsCount.text = context.getString(R.string.order_total) + goodsInfo.goodsCount + context.getString(R.string.order_pieces)
        // Looked up by id rather than through binding, with imgPrefix simply joined before the
        // stored URL.
        ImageLoader.loadImage(holder.getView<ImageView>(R.id.order_good_iv), imgPrefix + goodsInfo.goodsImgUrl)
    }

    fun bindLotteryCountdown(endTime: Long, countdownView: MyCountdownView, lotteryTimeSuffix: TextView) {

        // Milliseconds from the device clock to endTime, read as epoch milliseconds. Clock skew
        // shifts the display, and a past endTime gives a negative value.
        val timeDiff = endTime - Calendar.getInstance().timeInMillis

        val hours = timeDiff * 1.0 / (60 * 60 * 1000)
        // Hours are fractional. 30 hours ahead gives 30.0, so the day field is shown. At exactly
        // 24.0 it stays hidden.
        if (hours > 24) {
            lotteryTimeBuilder.setShowDay(true)
        } else {
            lotteryTimeBuilder.setShowDay(false)
        }
        lotteryTimeBuilder.setShowHour(true)
        lotteryTimeBuilder.setShowMinute(true)
        // More than five days remaining uses dark suffix text. For example, 130 hours is dark and
        // 100 hours is red, as is any past deadline.
        if (hours > 24 * 5) {
            lotteryTimeBuilder.setSuffixTextColor(AppUtils.getColorById(R.color.color_333333))
            lotteryTimeSuffix.setTextColor(AppUtils.getColorById(R.color.color_333333))
        } else {
            lotteryTimeBuilder.setSuffixTextColor(AppUtils.getColorById(R.color.color_FF2050))
            lotteryTimeSuffix.setTextColor(AppUtils.getColorById(R.color.color_FF2050))
        }
        countdownView.applyConfig(lotteryTimeBuilder.build())
        countdownView.start(timeDiff)
        countdownView.bindLifecycle(activity)
        // Every lottery row reports to the same onEndListener, which cannot tell which row ended.
        countdownView.setOnCountdownEndListener {
            if (onEndListener != null) {
                onEndListener!!.onEnd()
            }
        }
    }

    /**
     * 订单时间倒数
     */
    fun bindOrderCountdown(endTime: Long, countdownView: MyCountdownView) {
        // Day and hour fields are turned off and minutes on, whatever the remaining time. A past
        // expiryTime gives a negative difference here too.
        val timeDiff = endTime - Calendar.getInstance().timeInMillis
        paymentTimeBuilder.setShowDay(false)
        paymentTimeBuilder.setShowHour(false)
        paymentTimeBuilder.setShowMinute(true)
        countdownView.applyConfig(paymentTimeBuilder.build())
        countdownView.start(timeDiff)
        countdownView.bindLifecycle(activity)
        // Payment countdowns call the same onEnd as lottery ones, so the listener cannot tell
        // which kind of countdown ended.
        countdownView.setOnCountdownEndListener {
            if (onEndListener != null) {
                onEndListener!!.onEnd()
            }
        }
    }

}
