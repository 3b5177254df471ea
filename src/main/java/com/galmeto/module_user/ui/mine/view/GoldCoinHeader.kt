/*
 * Builds a transparent header that shows a gold coin balance, an optional row for coins used, an
 * optional expiry notice and buttons for the deduction rule and product browsing. setNewData
 * drives all of it and reads goldCoinResponse with !!, so that field must be set before the call.
 * Each call sets the visibility of the used-coin row and the notice again and replaces every click
 * listener, and those listeners capture that call's response. Closing the notice hides it only
 * until a later setNewData call shows it again.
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
import com.galmeto.module_user.ui.mine.beans.GoldCoinHeadResponse
import com.tendcloud.dot.DotOnclickListener

import com.alibaba.android.arouter.launcher.ARouter
import app.util2.AnalyticsTracker
import app.util2.NumberFormatUtils
import app.res.AppUtils
import app.res.DimenUtils

class GoldCoinHeader(mContext: Context) : LinearLayout(mContext) {
    private var context = mContext

    init {
        // Attaches the inflated layout to this header, so the findViewById calls in setNewData
        // find its views.
        inflate(context, R.layout.user_goldcoin_header, this)
        setTransparentBackground()
    }

    //规则pop
    private fun showDeductionRule(
        headerRsp: GoldCoinHeadResponse,
        view: View
    ) {
        //设置规则pop
        XPopup.Builder(context)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(
                GoldCoinNoticesPop(
                    context,
                    headerRsp.goldCoinResponse!!.data.rate,
                    context.getString(R.string.user_goldcoin)
                )
            )
            .show()
        AnalyticsTracker.trackEvent(
            "discount_coins_page",
            "deduction_amount_instructions"
        )
    }

    //关闭过期提示
    fun closeOverduePrompt(view: View, view1: View) {
        // Hides the notice row passed as view and records the close event.
        view.visibility = GONE
        AnalyticsTracker.trackEvent(
            "discount_coins_page",
            "overdue_prompt_close"
        )
    }

    //设置头布局颜色
    fun setTransparentBackground() {
        this.setBackgroundColor(AppUtils.getColorById(R.color.transparency))
    }

    @SuppressLint("SetTextI18n")
    fun setNewData(headerRsp: GoldCoinHeadResponse) {

        // Shows the coin count as plain text, and the span below holds the amount the coins are
        // worth.
        findViewById<TextView>(R.id.gold_count_tv).text =
            headerRsp.goldCoinResponse!!.data.goldCount.toString()
        // Each setFontSize or setBold styles the text appended just before it: the label is 16dp,
        // the currency sign 12dp and the amount bold at 18dp.
        val builder = SpanUtils()
            .append(context.getString(R.string.user_can_use) + " ")
            .setFontSize(DimenUtils.dp(16))
            .append(context.getString(R.string.user_free_money_b))
            .setFontSize(DimenUtils.dp(12))
            .append(NumberFormatUtils.formatMoney(headerRsp.goldCoinResponse!!.data.goldAmount))
            .setBold()
            .setFontSize(DimenUtils.dp(18))
            .create()
        findViewById<TextView>(R.id.gold_amount_tv).text = builder


        //有使用金币显示本次优惠字样
        var mIsUseGoldCoin = findViewById<View>(R.id.gold_coin_grand_cl) //有使用金币
        // The row is shown only when usedGoldCount is non-null and non-zero. A null or 0 hides it,
        // and a value such as 5 shows it.
        if (headerRsp.goldCoinResponse!!.data.usedGoldCount != null && (headerRsp.goldCoinResponse!!.data.usedGoldCount == null || headerRsp.goldCoinResponse!!.data.usedGoldCount != 0)) {
            mIsUseGoldCoin.visibility = VISIBLE
            //使用金币
            var builder = SpanUtils()
                .append(context.getString(R.string.user_use_gold_amount) + " ")
                .setFontSize(DimenUtils.dp(14))
                .append(headerRsp.goldCoinResponse!!.data.usedGoldCount.toString())
                .setFontSize(DimenUtils.dp(17))
                .setBold()
                .append("   ")
                .append(context.getString(R.string.user_gold_amount) + " ")
                .setFontSize(DimenUtils.dp(14))
                .append(context.getString(R.string.user_free_money_b))
                .setFontSize(DimenUtils.dp(12))
                .append(NumberFormatUtils.formatMoney(headerRsp.goldCoinResponse!!.data.usedGoldAmount))
                .setBold()
                .setFontSize(DimenUtils.dp(17))
                .create()
            findViewById<TextView>(R.id.use_gold_count_tv).text = builder
        } else {
            mIsUseGoldCoin.visibility = GONE
        }


        //抵扣规则
        this.findViewById<View>(R.id.question_iv)
            .setOnClickListener(DotOnclickListener.getDotOnclickListener { v -> //规则pop
                showDeductionRule(headerRsp, v)
            })
        //过期提示  是否显示
        val iNotices = findViewById<View>(R.id.notices_ll)
        // As with the used-coin row, only a non-null, non-zero expireGoldCount shows the notice.
        // For example, 30 puts the count 30 in front of the expiry text.
        if (headerRsp.goldCoinResponse!!.data.expireGoldCount != null && (headerRsp.goldCoinResponse!!.data.expireGoldCount == null || headerRsp.goldCoinResponse!!.data.expireGoldCount != 0)) {
            iNotices.visibility = VISIBLE
            //关闭过期提示
            this.findViewById<View>(R.id.notices_iv)
                .setOnClickListener(DotOnclickListener.getDotOnclickListener { v ->
                    //关闭过期提示
                    closeOverduePrompt(iNotices, v)
                })
            findViewById<TextView>(R.id.tv_notices).text =
                "${headerRsp.goldCoinResponse!!.data.expireGoldCount} 消费金即将过期"
            // The appear event is logged on every setNewData call that shows the notice, not once
            // per screen.
            AnalyticsTracker.trackEvent(
                "discount_coins_page",
                "overdue_prompt_appear"
            )
        } else {
            iNotices.visibility = GONE
        }

        // The button navigates to the category detail route with categoryId -1 and isAllProduct
        // true, then logs the immediate use event.
        this.findViewById<View>(R.id.use_btn)
            .setOnClickListener(DotOnclickListener.getDotOnclickListener { v -> //跳转页面
                ARouter.getInstance().build(
                    "/product/CategoryDetailActivity"
                ).withLong("categoryId", -1).withBoolean("isAllProduct", true)
                    .navigation(LibApplication.getSyncInstance())
                AnalyticsTracker.trackEvent(
                    "discount_coins_page",
                    "immediate_user"
                )
            })

    }


}
