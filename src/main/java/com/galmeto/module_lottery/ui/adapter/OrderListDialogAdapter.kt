/*
 * Binds order rows in a picker dialog, each showing the first item's name, a free-order label, the
 * paid amount, the image and a countdown to the lottery expiry time. The row whose order number
 * matches the one passed at construction gets a grey background. The countdown settings object is
 * shared and reconfigured on every bind. When a countdown ends, the suffix text switches to the
 * failure string and the countdown view hides.
 */
package com.galmeto.module_lottery.ui.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import app.util2.NumberFormatUtils
import app.res.AppUtils
import app.image2.ImageLoader
import com.galmeto.commonres.widget.countdownview.Countdown
import app.callback.OnEndListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmeto.commonres.widget.countdownview.MyCountdownView
import com.galmeto.commonservice.order.bean.OrderListResponse
import com.galmeto.module_lottery.R
import com.galmeto.module_lottery.databinding.ItemOrderListPopBinding
import java.util.Calendar

class OrderListDialogAdapter
    (
    @LayoutRes layoutResId: Int,
    dataBean: MutableList<OrderListResponse.Order>,
    private val activity: AppCompatActivity,
    orderNo: String,
) :
    BaseQuickAdapter<OrderListResponse.Order, BaseViewHolder>(layoutResId, dataBean) {
    private var endListener: OnEndListener? = null
    // Fixed at construction and compared with each row's orderNo to pick the highlighted
    // background.
    private var selectedOrderNo = orderNo
    // A single builder shared by all rows. Every setting is rewritten in bindCountdown before
    // build, so no row inherits another row's colours or day flag.
    private val configDouble = Countdown.Config()
    // Prepended to every goods image URL, and applied only to rows bound after setImagePrefix.
    private var imgPrefix = ""
    override fun convert(holder: BaseViewHolder, item: OrderListResponse.Order) {
        val binding = ItemOrderListPopBinding.bind(holder.itemView)
        // Orders without goods clear the row's content and return early.
        if (item.goodsList.isEmpty()) {
            binding.skuNameTv.text = ""
            binding.freeOrderTv.visibility = View.INVISIBLE
            binding.priceTv.text = ""
            holder.getView<ImageView>(R.id.rimg_poster).setImageDrawable(null)
            binding.orderTimeCountdown.visibility = View.GONE
            return
        }
        // Only the first goods entry of an order is shown.
        val goods = item.goodsList[0]
        if (selectedOrderNo == item.orderNo) {
            binding.itemContainer.setBackgroundColor(
                AppUtils.getColorById(
                    R.color.color_e5e5e5
                )
            )
        } else {
            binding.itemContainer.setBackgroundColor(AppUtils.getColorById(R.color.white))
        }

        binding.skuNameTv.text = goods.goodsName
        if (!TextUtils.isEmpty(goods.freeOfOrder)) {
            binding.freeOrderTv.text = goods.freeOfOrder
            binding.freeOrderTv.visibility = View.VISIBLE
        } else {
            binding.freeOrderTv.visibility = View.INVISIBLE
        }
        val payTypeText = context.getString(R.string.user_free_money_b)
        binding.priceTv.text = payTypeText + NumberFormatUtils.formatMoney(item.payMoney)

        ImageLoader.loadImage(
            holder.getView<ImageView>(R.id.rimg_poster),
            imgPrefix + goods.goodsImgUrl
        )
        // lotteryExpireTime must be non-null for any order with goods, or the !! throws here.
        bindCountdown(
            item.lotteryExpireTime!!,
            binding.orderTimeCountdown,
            binding.lotteryTimeSuffixTv
        )

    }

    fun setImagePrefix(imgPrefix: String) {
        this.imgPrefix = imgPrefix
    }

    private fun bindCountdown(endTime: Long, countdownView: MyCountdownView, lotteryTimeSuffix: TextView) {
        // Milliseconds remaining until expiry, measured against the device clock at bind time.
        val left = endTime - Calendar.getInstance().timeInMillis

        var hourDouble = left * 1.0 / (3600 * 1000)
        //大于24小时的话，显示天
        if (hourDouble > 24) {
            configDouble.setShowDay(true)
        } else {
            configDouble.setShowDay(false)
        }
        configDouble.setShowHour(true)
        configDouble.setShowMinute(true)
        // The threshold is in hours, so dark text needs more than 120 hours left. For example, 144
        // hours (six days) shows grey-black, while 3 hours shows red.
        if (hourDouble > 2 * 60) {
            configDouble.setTimeTextColor(AppUtils.getColorById(R.color.color_333333))
            configDouble.setSuffixTextColor(AppUtils.getColorById(R.color.color_333333))
            lotteryTimeSuffix.setTextColor(AppUtils.getColorById(R.color.color_333333))
        } else {
            configDouble.setTimeTextColor(AppUtils.getColorById(R.color.color_FF2050))
            configDouble.setSuffixTextColor(AppUtils.getColorById(R.color.color_FF2050))
            lotteryTimeSuffix.setTextColor(AppUtils.getColorById(R.color.color_FF2050))
        }
        // Caches the layout's original suffix text in the tag on first bind. A recycled row that
        // showed the failure text gets its normal suffix back.
        if (lotteryTimeSuffix.tag == null) lotteryTimeSuffix.tag = lotteryTimeSuffix.text
        lotteryTimeSuffix.text = lotteryTimeSuffix.tag as CharSequence
        countdownView.visibility = View.VISIBLE
        countdownView.applyConfig(configDouble.build())
        countdownView.start(left)
        countdownView.attachActivity(activity)
        // Replaces any listener from a previous bind of this view, so only the current order's end
        // handling runs.
        countdownView.setOnCountdownEndListener {
            lotteryTimeSuffix.text =
                context.getString(R.string.order_free_fail2)
            countdownView.visibility = View.GONE
        }
    }

    fun setOnEndListener(onEndListener: OnEndListener?) {
        endListener = onEndListener
    }

    companion object
}
