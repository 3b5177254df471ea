/*
 * Shows a centered popup that explains rebate statistics as styled text, with a bold heading over
 * a 14dp description for each entry. The type and cpsType constructor values choose which
 * explanation appears. type 4 picks one of three texts by cpsType, and every other type gets one
 * general four-part text. The only action is the cancel button, which closes the popup.
 */
package com.galmeto.module_user.ui.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.galmeto.commonbase.util.SpanUtils
import com.galmeto.module_user.R
import com.tendcloud.dot.DotOnclickListener
import app.res.AppUtils

/**
 *
 * @desc 返利说明
 *
 */
class RebateNoticesPop(context: Context, val type:Int, val cpsType:Int):CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.rebate_notices_pop
    }

    override fun onCreate() {
        // The cancel button only dismisses the popup; there is no other result or callback.
        findViewById<View>(R.id.tv_cancel).setOnClickListener(DotOnclickListener.getDotOnclickListener {
            dismiss()
        })
        val tvContent=findViewById<TextView>(R.id.tv_content)
        // When type is 4 and cpsType is none of 4, 6 or 3, no branch sets any text, so tv_content
        // keeps its layout text.
        if (type==4){
            when(cpsType){
                4 -> {//自消费达标
                    // Each SpanUtils style call applies to the segment appended just before it, so
                    // setBold styles the heading and setFontSize styles the description. Two
                    // appendLine calls in a row leave a blank line between sections.
                    tvContent.text=SpanUtils()
                        .append("自消费达标：")
                        .setBold()
                        .appendLine()
                        .append("邀请的一品姐姐累计消费达到奖励标准的人数；")
                        .setFontSize(AppUtils.dpToPx(14f))
                        .appendLine()
                        .appendLine()
                        .append("邀请达标：")
                        .setBold()
                        .appendLine()
                        .append("邀请的一品姐姐会员再邀请的会员累计消费达到奖励标准的人数；")
                        .setFontSize(AppUtils.dpToPx(14f))
                        .create()
                }
                6 -> {//间接邀请达标
                    tvContent.text= SpanUtils()
                        .append("间接邀请达标：")
                        .setBold()
                        .appendLine()
                        .append("间接邀请的一品姐姐再邀请的二品姐姐的累计消费达到奖励标准的人数；")
                        .setFontSize(AppUtils.dpToPx(14f))
                        .create()
                }
                // This uses the same bold heading as case 4 but has a single section.
                3 -> {//自消费达标
                    tvContent.text=SpanUtils()
                        .append("自消费达标：")
                        .setBold()
                        .appendLine()
                        .append("邀请的二品姐姐的累计消费达到奖励标准的人数；")
                        .setFontSize(AppUtils.dpToPx(14f))
                        .create()
                }
            }
        }else{
            // There are four sections in this order: 邀请奖励达标, 奖励金额, 返利订单 and 累计返利. The last one
            // ends without a trailing line break.
            tvContent.text=SpanUtils()
                .append("邀请奖励达标：")
                .setBold()
                .appendLine()
                .append("累计消费达到活动奖励标准的人数；")
                .setFontSize(AppUtils.dpToPx(14f))
                .appendLine()
                .appendLine()
                .append("奖励金额：")
                .setBold()
                .appendLine()
                .append("邀请活动奖励总金额；")
                .setFontSize(AppUtils.dpToPx(14f))
                .appendLine()
                .appendLine()
                .append("返利订单：")
                .setBold()
                .appendLine()
                .append("存在返利的订单数；")
                .setFontSize(AppUtils.dpToPx(14f))
                .appendLine()
                .appendLine()
                .append("累计返利：")
                .setBold()
                .appendLine()
                .append("总订单返利+总邀请活动奖励")
                .setFontSize(AppUtils.dpToPx(14f))
                .create()
        }
    }
}
