/*
 * Shows a centered popup confirming an exchanged ticket, and a cancel view dismisses it. The text
 * is a formatted string holding the ticket name, followed by a multiplier sign and the ticket
 * count.
 */
package com.galmeto.meshow.room.pin

import android.content.Context
import android.view.View
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.galmeto.commonbase.util.SpanUtils
import com.galmeto.meshow.api.response.ExchangeTicketRsp
import com.galmeto.meshow.room.R
import com.tendcloud.dot.DotOnclickListener
import app.res.AppUtils
import app.util3.ResourceUtils

class ExchangeSuccessPop(context: Context, val ticket: ExchangeTicketRsp.Ticket?) : CenterPopupView(context) {

    override fun getImplLayoutId() = R.layout.exchange_success_notices_pop

    override fun onCreate() {
        findViewById<View>(R.id.tv_cancel).setOnClickListener(DotOnclickListener.getDotOnclickListener { dismiss() })

        val spannable = context.run {
            val text = ResourceUtils.getFormattedString(R.string.get_prop_ticket, ticket!!.name)
            SpanUtils()
                    .append(text)
                    .append(getString(R.string.x) + ticket!!.count).setForegroundColor(AppUtils.getColorById(R.color.theme_colorAccent))
                    .create()
        }
        findViewById<TextView>(R.id.tv_content).text = spannable
    }
}
