/*
 * Centered popup that explains how the keyWords unit converts to yuan. onCreate binds the inflated
 * layout and fills in a styled rate line, "1", keyWords, "≈", rate, "元", followed by a title and
 * three notice lines built from string resources with keyWords added. The cancel button only
 * dismisses the popup.
 */
package com.galmeto.module_user.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import com.lxj.xpopup.core.CenterPopupView
import com.galmeto.commonbase.util.SpanUtils
import com.galmeto.module_user.R
import com.galmeto.module_user.databinding.GoldCoinNoticesPopBinding
import com.tendcloud.dot.DotOnclickListener
import app.res.AppUtils
import app.res.DimenUtils

/**
 * rate is shown through Double.toString, so 0.5 appears as "0.5" and a whole value such as 1.0
 * appears as "1.0".
 */
class GoldCoinNoticesPop(context: Context, val rate: Double, val keyWords: String) :
    CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.gold_coin_notices_pop
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        val viewBinding = GoldCoinNoticesPopBinding.bind(popupImplView)

        viewBinding.tvCancel.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            dismiss()
        })

        // The styling calls after each append apply to the segment just appended. With keyWords
        // "金币" and rate 0.01, the line reads "1金币 ≈ 0.01 元", where "1" and "0.01" are bold 27sp
        // and the rest is in the lighter color. There is no space between "1" and keyWords.
        viewBinding.tvContent.text = SpanUtils()
            .append("1")
            .setForegroundColor(AppUtils.getColorById(R.color.color_FF2052))
            .setFontSize(DimenUtils.spToPx(27))
            .setBold()
            .append(keyWords)
            .setForegroundColor(AppUtils.getColorById(R.color.color_FF5C80))
            .setFontSize(DimenUtils.spToPx(14))
            .append(" ≈ ")
            .setForegroundColor(AppUtils.getColorById(R.color.color_FF5C80))
            .setFontSize(DimenUtils.spToPx(18))
            .append(rate.toString())
            .setForegroundColor(AppUtils.getColorById(R.color.color_FF2052))
            .setFontSize(DimenUtils.spToPx(27))
            .setBold()
            .append(" 元")
            .setForegroundColor(AppUtils.getColorById(R.color.color_FF5C80))
            .setFontSize(DimenUtils.spToPx(14))
            .setBold().create()

        viewBinding.title.text = keyWords + context.getString(R.string.user_notice)
        viewBinding.content1.text = keyWords + context.getString(R.string.user_content_1);
        // Unlike the other three lines, keyWords comes after the resource text here, and the line
        // ends with a full-width semicolon.
        viewBinding.content2.text = context.getString(R.string.user_content_2) + keyWords + "；"
        viewBinding.content3.text = keyWords + context.getString(R.string.user_content_3);
    }



}
