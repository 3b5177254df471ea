/*
 * Binds gold-coin record beans into item_gold_record rows for a list that supports load-more.
 * convert first writes the remaining count and a multi-size span of the totals, then styles the
 * row by bean.state. States -1 and 0 use the active colours and the full expiry date, 1 uses red
 * with a today label and time only, and 2 and 3 use grey with their own status label and the
 * old-record image. Because rows are recycled, each handled state sets the same views again; any
 * other state keeps whatever colours and visibility the reused row already had.
 */
package com.galmeto.module_user.ui.redpackage

import android.graphics.Typeface
import android.widget.TextView
import app.res.AppUtils
import app.res.DimenUtils
import app.util2.DateUtils
import app.util2.NumberFormatUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmeto.commonbase.util.SpanUtils
import com.galmeto.module_user.R
import com.galmeto.module_user.api.response.GoldCoinRsp

/**
 * Implementing LoadMoreModule gives the adapter its loadMoreModule; rows are supplied afterwards
 * through BaseQuickAdapter's data methods, since the constructor passes only the layout.
 */
class RedPackageAdapter protected constructor() : BaseQuickAdapter<GoldCoinRsp.GoldCoinListBean, BaseViewHolder>(R.layout.item_gold_record),
    LoadMoreModule {
    override fun convert(helper: BaseViewHolder, bean: GoldCoinRsp.GoldCoinListBean) {
        helper.setText(R.id.left_gold_count, bean.remainGoldCount.toString() + "")
        // The span is appended in this order: the total count at size 17 in bold, the coin label
        // at 14, two spaces, the price label at 14, the free-money label at 12, then the formatted
        // deduct amount in bold at 18; with a total of 50 it begins "50 " followed by the coin
        // label.
        helper.setText(R.id.goldcoin_tv, SpanUtils().append(
            bean.totalGoldCount.toString() + " "
        ).setFontSize(DimenUtils.getFontSize(17)).setBold()
            .append(context.getString(R.string.user_goldcoin)).setFontSize(DimenUtils.getFontSize(14)).append("  ")
            .append(
                context.getString(R.string.user_price) + " "
            ).setFontSize(DimenUtils.getFontSize(14)).append(
                context.getString(R.string.user_free_money_b)
            ).setFontSize(DimenUtils.getFontSize(12)).append(NumberFormatUtils.formatMoney(bean.deductAmount)
            ).setBold().setFontSize(DimenUtils.getFontSize(18))
            .create())
        // Looked up once and reset to bold on every bind, so a row reused from state 2 or 3, which
        // switch to normal, does not stay normal.
        val goldStateView = helper.itemView.findViewById<TextView>(R.id.gold_state)
        goldStateView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        // Each handled branch resets the colours of the same four text views, the icon and state
        // visibility, the record image and the time text, so recycled rows are fully restyled.
        when (bean.state) {
            -1, 0 -> {
                helper.setTextColor(R.id.goldcoin_tv, AppUtils.getColorById(R.color.color_B15F29))
                helper.setTextColor(R.id.left_gold_count_tv, AppUtils.getColorById(R.color.color_C7A691))
                helper.setTextColor(R.id.gold_time_tv, AppUtils.getColorById(R.color.color_C7A691))
                helper.setTextColor(R.id.left_gold_count, AppUtils.getColorById(R.color.color_5F2712))
                // The icon is shown first and then settled by the check below, so state -1 keeps
                // it and state 0 hides it; the state label stays hidden in both.
                helper.setVisible(R.id.goldcoin_new_iv, true)
                helper.setVisible(R.id.gold_state, false)
                helper.setImageResource(R.id.user_imageview2, R.drawable.goldcoin_new_record)
                helper.setTextColor(R.id.gold_time, AppUtils.getColorById(R.color.color_5F2712))
                helper.setText(
                    R.id.gold_time,
                    DateUtils.formatDateSafeMillis(bean.expireTime, "yyyy.MM.dd HH:mm:ss")
                )
                if (bean.state == -1) {
                    helper.setVisible(R.id.goldcoin_new_iv, true)
                } else {
                    helper.setVisible(R.id.goldcoin_new_iv, false)
                }
            }
            // Expiring-today look: red state label and time, with the today label followed by the
            // time only, for example the label then "18:30:00".
            1 -> {
                helper.setTextColor(R.id.goldcoin_tv, AppUtils.getColorById(R.color.color_B15F29))
                helper.setTextColor(R.id.left_gold_count_tv, AppUtils.getColorById(R.color.color_C7A691))
                helper.setTextColor(R.id.gold_time_tv, AppUtils.getColorById(R.color.color_C7A691))
                helper.setTextColor(R.id.left_gold_count, AppUtils.getColorById(R.color.color_5F2712))
                helper.setVisible(R.id.goldcoin_new_iv, false)
                helper.setVisible(R.id.gold_state, true)
                helper.setTextColor(R.id.gold_state, AppUtils.getColorById(R.color.color_FF2855))
                // The same bold typeface set at 201 is set again here, so this branch always ends
                // bold.
                goldStateView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                helper.setText(
                    R.id.gold_state,
                    context.getString(R.string.user_expires_today)
                )
                helper.setImageResource(R.id.user_imageview2, R.drawable.goldcoin_new_record)
                helper.setTextColor(R.id.gold_time, AppUtils.getColorById(R.color.color_FF2855))
                helper.setText(
                    R.id.gold_time,
                    context.getString(R.string.today) + " " + DateUtils.formatDateSafeMillis(bean.expireTime, "HH:mm:ss")
                )
            }
            // Used-up look: every text is grey, the state label has normal weight, and the
            // old-record image replaces the new one.
            3 -> {
                helper.setTextColor(R.id.goldcoin_tv, AppUtils.getColorById(R.color.color_999999))
                helper.setTextColor(R.id.left_gold_count_tv, AppUtils.getColorById(R.color.color_999999))
                helper.setTextColor(R.id.gold_time_tv, AppUtils.getColorById(R.color.color_999999))
                helper.setTextColor(R.id.left_gold_count, AppUtils.getColorById(R.color.color_999999))
                helper.setVisible(R.id.goldcoin_new_iv, false)
                helper.setVisible(R.id.gold_state, true)
                helper.setTextColor(R.id.gold_state, AppUtils.getColorById(R.color.color_666666))
                goldStateView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                helper.setText(
                    R.id.gold_state,
                    context.getString(R.string.user_used_up)
                )
                helper.setImageResource(R.id.user_imageview2, R.drawable.goldcoin_old_record)
                helper.setTextColor(R.id.gold_time, AppUtils.getColorById(R.color.color_999999))
                helper.setText(
                    R.id.gold_time,
                    DateUtils.formatDateSafeMillis(bean.expireTime, "yyyy.MM.dd HH:mm:ss")
                )
            }
            // Expired look: styled the same as state 3 except for the label text, with the full
            // expiry date and time still shown.
            2 -> {
                helper.setTextColor(R.id.goldcoin_tv, AppUtils.getColorById(R.color.color_999999))
                helper.setTextColor(R.id.left_gold_count_tv, AppUtils.getColorById(R.color.color_999999))
                helper.setTextColor(R.id.gold_time_tv, AppUtils.getColorById(R.color.color_999999))
                helper.setTextColor(R.id.left_gold_count, AppUtils.getColorById(R.color.color_999999))
                helper.setVisible(R.id.goldcoin_new_iv, false)
                helper.setVisible(R.id.gold_state, true)
                helper.setTextColor(R.id.gold_state, AppUtils.getColorById(R.color.color_666666))
                goldStateView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                helper.setText(
                    R.id.gold_state,
                    context.getString(R.string.user_expires)
                )
                helper.setImageResource(R.id.user_imageview2, R.drawable.goldcoin_old_record)
                helper.setTextColor(R.id.gold_time, AppUtils.getColorById(R.color.color_999999))
                helper.setText(
                    R.id.gold_time,
                    DateUtils.formatDateSafeMillis(bean.expireTime, "yyyy.MM.dd HH:mm:ss")
                )
            }
            else -> {}
        }
    }
}
