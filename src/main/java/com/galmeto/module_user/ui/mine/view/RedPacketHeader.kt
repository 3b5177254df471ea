/*
 * Builds a transparent cash header that shows the withdrawable and withdrawn amounts and passes
 * the withdraw tap back to its owner. The owner supplies a CashOutCallBack when it constructs the
 * header and calls setWithdrawInfo with both amounts. The button gets its listener only when that
 * method runs.
 */
package com.galmeto.module_user.ui.mine.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.galmeto.commonbase.util.SpanUtils
import com.galmeto.module_user.R
import com.tendcloud.dot.DotOnclickListener

import app.util2.NumberFormatUtils
import app.res.AppUtils
import app.res.DimenUtils

import java.math.BigDecimal

class RedPacketHeader(mContext: Context,private val cashOutCallBack: CashOutCallBack) : LinearLayout(mContext) {
    private var context = mContext

    init {
        inflate(context, R.layout.user_red_packet_header, this)
        setTransparentBackground()
    }

    //去提现
    private fun onCashOutClick(view:View){
        // Delegates to the owner, and the tapped view is not passed on.
        cashOutCallBack.onCashOut()
    }


    //设置头布局颜色
    fun setTransparentBackground() {
        this.setBackgroundColor(AppUtils.getColorById(R.color.transparency))
    }

    @SuppressLint("SetTextI18n")
    fun setWithdrawInfo(hasBeenWithdraw: BigDecimal, withdrawAmount: BigDecimal) {
        //可提现现金
        val builder = SpanUtils()
            .append(context.getString(R.string.user_free_money_b))
            .setFontSize(DimenUtils.dp(26))
            .append(NumberFormatUtils.formatMoney(withdrawAmount))
            .setBold()
            .setFontSize(DimenUtils.dp(36))
            .create()
        // The withdrawable amount shows the currency sign at 26dp and the bold amount at 36dp.
        findViewById<TextView>(R.id.gold_count_tv).text = builder
        //已提现现金
        val builderwithdraw = SpanUtils()
            .append("累积提现 ")
            .setFontSize(DimenUtils.dp(14))
            .append(context.getString(R.string.user_free_money_b))
            .setFontSize(DimenUtils.dp(12))
            .append(NumberFormatUtils.formatMoney(hasBeenWithdraw))
            .setBold()
            .setFontSize(DimenUtils.dp(16))
            .create()
        // The total withdrawn uses smaller sizes: the label is 14dp, the sign 12dp and the bold
        // amount 16dp.
        findViewById<TextView>(R.id.use_gold_count_tv).text = builderwithdraw

        // The listener is replaced on each call, so repeated calls never stack handlers.
        this.findViewById<View>(R.id.use_btn)
            .setOnClickListener(DotOnclickListener.getDotOnclickListener { v -> //跳转提现
                onCashOutClick(v)

            })
    }

    /**
     * The owner implements this single callback, and onCashOut runs on each tap of use_btn once
     * setWithdrawInfo has run.
     */
    interface CashOutCallBack{
        fun onCashOut()
    }


}
