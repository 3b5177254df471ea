/*
 * Binds each gold coin record to an item_gold_record row in a load-more list. convert writes the
 * remaining count and one styled line combining total coins, price label and deducted amount, then
 * styles the row by state: 1 expires today, 2 expired, 3 used up, 0 and -1 usable, with -1 also
 * showing the new marker. The gold_state text view is fetched directly so its typeface can be
 * switched. Because rows are reused, each branch sets visibility, colors, record image and time
 * text again.
 */
package com.galmeto.module_user.ui.mine.adapter

import android.graphics.Typeface
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmeto.commonbase.util.SpanUtils
import com.galmeto.module_user.R
import com.galmeto.module_user.api.response.GoldCoinRsp.GoldCoinListBean
import app.res.AppUtils
import app.res.DimenUtils
import app.util2.DateUtils
import app.util2.NumberFormatUtils

/**
 * @Description: 金币记录列表
 */
class GoldRecordAdapter(data: MutableList<GoldCoinListBean>) :
    BaseQuickAdapter<GoldCoinListBean, BaseViewHolder>(R.layout.item_gold_record, data), LoadMoreModule {

    /**
     * With totalGoldCount 50 the headline reads "50 " bold at 17, the coin word at 14, two spaces,
     * the price label at 14, the currency string at 12, then deductAmount bold at 18.
     */
    public override fun convert(helper: BaseViewHolder, bean: GoldCoinListBean) {
        helper.setText(R.id.left_gold_count, bean.remainGoldCount.toString())
        helper.setText(
            R.id.goldcoin_tv, SpanUtils()
                .append(bean.totalGoldCount.toString() + " ")
                .setFontSize(DimenUtils.getTextSize(17))
                .setBold()
                .append(context.getString(R.string.user_goldcoin))
                .setFontSize(DimenUtils.getTextSize(14))
                .append("  ")
                .append(context.getString(R.string.user_price) + " ")
                .setFontSize(DimenUtils.getTextSize(14))
                .append(context.getString(R.string.user_free_money_b))
                .setFontSize(DimenUtils.getTextSize(12))
                .append(NumberFormatUtils.formatMoney(bean.deductAmount))
                .setBold()
                .setFontSize(DimenUtils.getTextSize(18))
                .create())

        val goldStateTv = helper.itemView.findViewById<TextView>(R.id.gold_state)
        // Reset to bold on every bind: states 2 and 3 switch it to normal and the usable branch
        // never touches it, so without this a reused row could keep normal weight.
        goldStateTv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)

        // A state other than 1, 2, 3, 0 or -1 matches no branch and gets only the count and
        // headline text set above.
        when (bean.state) {
            // 今日过期
            1 -> {
                helper.setTextColor(R.id.goldcoin_tv, AppUtils.getColorById(R.color.color_B15F29))
                helper.setTextColor(R.id.left_gold_count_tv, AppUtils.getColorById(R.color.color_C7A691))
                helper.setTextColor(R.id.gold_time_tv, AppUtils.getColorById(R.color.color_C7A691))
                helper.setTextColor(R.id.left_gold_count, AppUtils.getColorById(R.color.color_5F2712))
                helper.setVisible(R.id.goldcoin_new_iv, false)
                helper.setVisible(R.id.gold_state, true)
                // Expiring today is the only state that shows gold_state in red FF2855 and bold.
                helper.setTextColor(R.id.gold_state, AppUtils.getColorById(R.color.color_FF2855))
                goldStateTv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                helper.setText(R.id.gold_state, context.getString(R.string.user_expires_today))
                helper.setImageResource(R.id.user_imageview2, R.drawable.goldcoin_new_record)
                helper.setTextColor(R.id.gold_time, AppUtils.getColorById(R.color.color_FF2855))
                // Expiring today shows the today string plus only the HH:mm:ss part of expireTime,
                // while the other states show the full date and time.
                helper.setText(R.id.gold_time, context.getString(R.string.today) + " " + DateUtils.formatDateSafeMillis(bean.expireTime, "HH:mm:ss"))
            }
            // 已过期
            2 -> {
                // Expired and used-up rows differ only in the gold_state text; both grey every
                // label, use the old record image and normal weight.
                helper.setTextColor(R.id.goldcoin_tv, AppUtils.getColorById(R.color.color_999999))
                helper.setTextColor(R.id.left_gold_count_tv, AppUtils.getColorById(R.color.color_999999))
                helper.setTextColor(R.id.gold_time_tv, AppUtils.getColorById(R.color.color_999999))
                helper.setTextColor(R.id.left_gold_count, AppUtils.getColorById(R.color.color_999999))
                helper.setVisible(R.id.goldcoin_new_iv, false)
                helper.setVisible(R.id.gold_state, true)
                helper.setTextColor(R.id.gold_state, AppUtils.getColorById(R.color.color_666666))
                goldStateTv.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                helper.setText(R.id.gold_state, context.getString(R.string.user_expires))
                helper.setImageResource(R.id.user_imageview2, R.drawable.goldcoin_old_record)
                helper.setTextColor(R.id.gold_time, AppUtils.getColorById(R.color.color_999999))
                helper.setText(R.id.gold_time, DateUtils.formatDateSafeMillis(bean.expireTime, "yyyy.MM.dd HH:mm:ss"))
            }
            // 已使用
            3 -> {
                helper.setTextColor(R.id.goldcoin_tv, AppUtils.getColorById(R.color.color_999999))
                helper.setTextColor(R.id.left_gold_count_tv, AppUtils.getColorById(R.color.color_999999))
                helper.setTextColor(R.id.gold_time_tv, AppUtils.getColorById(R.color.color_999999))
                helper.setTextColor(R.id.left_gold_count, AppUtils.getColorById(R.color.color_999999))
                helper.setVisible(R.id.goldcoin_new_iv, false)
                helper.setVisible(R.id.gold_state, true)
                helper.setTextColor(R.id.gold_state, AppUtils.getColorById(R.color.color_666666))
                goldStateTv.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                helper.setText(R.id.gold_state, context.getString(R.string.user_used_up))
                helper.setImageResource(R.id.user_imageview2, R.drawable.goldcoin_old_record)
                helper.setTextColor(R.id.gold_time, AppUtils.getColorById(R.color.color_999999))
                helper.setText(R.id.gold_time, DateUtils.formatDateSafeMillis(bean.expireTime, "yyyy.MM.dd HH:mm:ss"))
            }
            // 可用，-1 时显示新标识
            0, -1 -> {
                helper.setTextColor(R.id.goldcoin_tv, AppUtils.getColorById(R.color.color_B15F29))
                helper.setTextColor(R.id.left_gold_count_tv, AppUtils.getColorById(R.color.color_C7A691))
                helper.setTextColor(R.id.gold_time_tv, AppUtils.getColorById(R.color.color_C7A691))
                helper.setTextColor(R.id.left_gold_count, AppUtils.getColorById(R.color.color_5F2712))
                // The new marker set here is settled by the check at the end of this branch:
                // visible for -1, hidden for 0.
                helper.setVisible(R.id.goldcoin_new_iv, true)
                // Usable rows hide the status text, so the bold typeface set earlier does not
                // show.
                helper.setVisible(R.id.gold_state, false)
                helper.setImageResource(R.id.user_imageview2, R.drawable.goldcoin_new_record)
                // The time value uses the dark 5F2712 like the remaining count, unlike the red of
                // the expiring-today branch.
                helper.setTextColor(R.id.gold_time, AppUtils.getColorById(R.color.color_5F2712))
                helper.setText(R.id.gold_time, DateUtils.formatDateSafeMillis(bean.expireTime, "yyyy.MM.dd HH:mm:ss"))
                if (bean.state == -1) {
                    helper.setVisible(R.id.goldcoin_new_iv, true)
                } else {
                    helper.setVisible(R.id.goldcoin_new_iv, false)
                }
            }
        }
    }
}
