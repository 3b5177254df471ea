/*
 * Builds a transparent header that shows an enjoy card count and amount, opens a rate rule popup
 * and routes to a binding page. A caller constructs it and then calls setNewData with a response
 * whose enjoyCardRsp is already set, because every read uses !! and a null value throws. The click
 * listeners capture that response, so the popup shows the rate from the most recent setNewData
 * call.
 */
package com.galmeto.module_user.ui.mine.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.lxj.xpopup.XPopup
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonbase.util.SpanUtils
import com.galmeto.module_user.R
import com.galmeto.module_user.ui.dialog.GoldCoinNoticesPop
import com.galmeto.module_user.ui.mine.beans.EnjoyCardHeadResponse
import com.tendcloud.dot.DotOnclickListener

import com.alibaba.android.arouter.launcher.ARouter
import app.util2.AnalyticsTracker
import app.util2.NumberFormatUtils
import app.res.AppUtils
import app.res.DimenUtils

class EnjoyCardHeader(mContext: Context) : LinearLayout(mContext) {
    private var context = mContext

    init {
        // Inflating with this as root attaches the layout's views to the header, so later
        // findViewById calls search inside it.
        inflate(context, R.layout.user_enjoycard_header, this)
        setTransparentBackground()
    }

    //规则pop
    private fun showRulePop(headerRsp: EnjoyCardHeadResponse, view: View) {
        //设置规则pop
        XPopup.Builder(context)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(
                GoldCoinNoticesPop(
                    context,
                    headerRsp.enjoyCardRsp!!.data.rate,
                    context.getString(R.string.user_enjoycard)
                )
            )
            .show()
        AnalyticsTracker.trackEvent(
            "enjoy_value",
            "enjoy_value_explain"
        )
    }


    //设置头布局颜色
    fun setTransparentBackground() {
        this.setBackgroundColor(AppUtils.getColorById(R.color.transparency))
    }

    @SuppressLint("SetTextI18n")
    fun setNewData(headerRsp: EnjoyCardHeadResponse) {
        // Shows the total count as plain text, while the amount line below mixes three font sizes
        // in one span.
        findViewById<TextView>(R.id.gold_count_tv).text =
            headerRsp.enjoyCardRsp!!.data.totalEnjoyCount.toString()
        // Each setFontSize or setBold applies to the text appended just before it: the label is
        // 16dp, the currency sign 12dp and the amount bold at 18dp.
        val builder = SpanUtils()
            .append(context.getString(R.string.user_can_use) + " ")
            .setFontSize(DimenUtils.dp(16))
            .append(context.getString(R.string.user_free_money_b))
            .setFontSize(DimenUtils.dp(12))
            .append(NumberFormatUtils.formatMoney(headerRsp.enjoyCardRsp!!.data.totalEnjoyAmount))
            .setBold()
            .setFontSize(DimenUtils.dp(18))
            .create()
        findViewById<TextView>(R.id.gold_amount_tv).text = builder

        // Both listeners are replaced on every setNewData call, so a click uses only the latest
        // response.
        this.findViewById<View>(R.id.question_iv).setOnClickListener(DotOnclickListener.getDotOnclickListener { v -> //规则pop
            showRulePop(headerRsp, v)
        })

        // Navigates with the application instance as context, then logs the bound click under the
        // enjoy_value category.
        this.findViewById<View>(R.id.use_btn).setOnClickListener(DotOnclickListener.getDotOnclickListener { v -> //跳转页面
            ARouter.getInstance().build(
                "/user/RechargeBind"
            ).withInt("router_souce", 1).navigation(
                LibApplication.getSyncInstance()
            )
            AnalyticsTracker.trackEvent(
                "enjoy_value",
                "enjoy_card_bound"
            )
        })
    }


}
