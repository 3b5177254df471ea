/*
 * Shows a centered popup with a fixed 305dp width for a failed pin. It shows an HTML description
 * and a grid of the pin's props filled through PinAdapter. Which buttons appear depends on
 * pinBean.type. Type 0 hides the refund button and the close icon, leaving the ticket button as
 * the only way to dismiss. Any other type shows a refund button.
 */
package com.galmeto.meshow.room.pin

import android.annotation.SuppressLint
import android.content.Context
import android.text.Html
import android.text.TextUtils
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.core.CenterPopupView
import com.galmeto.commonbase.respnose.PinBean
import com.galmeto.meshow.room.R
import com.galmeto.meshow.room.adapter.PinAdapter
import com.galmeto.meshow.room.databinding.LivePopPinFailBinding
import com.tendcloud.dot.DotOnclickListener
import app.res.AppUtils
import app.room.overlay.GiftGuideListener

class PinFailPop(context: Context, private val pinBean: PinBean, val h5PingManagerListener: GiftGuideListener?) :
        CenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.live_pop_pin_fail
    }

    override fun getMaxWidth(): Int {
        return AppUtils.getDimensionPixelSize(R.dimen.dp_305)
    }

    override fun getPopupWidth(): Int {
        return AppUtils.getDimensionPixelSize(R.dimen.dp_305)
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        val bind = LivePopPinFailBinding.bind(popupImplView)
        bind.closeIcon.setOnClickListener(DotOnclickListener.getDotOnclickListener { dismiss() })
        bind.noticeText.text = (Html.fromHtml(pinBean.desc))
        // The number of columns follows the item count up to three. One item gives 1 column and
        // two give 2. Three or more items, or an empty list, give 3.
        val spanCount = if (pinBean.list.size == 1) 1 else if (pinBean.list.size == 2) 2 else 3
        bind.pinRecyclerView.layoutManager = GridLayoutManager(context, spanCount)
        val pinAdapter: BaseQuickAdapter<PinBean.PropBean, BaseViewHolder> = PinAdapter(R.layout.item_pin)
        bind.pinRecyclerView.adapter = pinAdapter
        pinAdapter.setNewInstance(pinBean.list)
        bind.ticketButton.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            dismiss()
        })
        if (pinBean.type == 0) {
            bind.refundButton.visibility = GONE
            bind.closeIcon.visibility = GONE
        } else {
            bind.refundButton.visibility = VISIBLE
            bind.refundButton.setOnClickListener(DotOnclickListener.getDotOnclickListener {
                if (!TextUtils.isEmpty(pinBean.routeUrl))
                    // Here the listener is called before dismiss. An empty routeUrl skips the
                    // call, but the popup is still dismissed.
                    h5PingManagerListener?.onConfirm(pinBean.routeUrl)
                dismiss()
            })
        }

    }
}
