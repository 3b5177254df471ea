/*
 * Binds each enjoy-card record to an item_enjoy_card row in a list that supports load-more paging.
 * convert writes the remaining count, a label line with the enjoy count and a price line built
 * from styled segments, then picks colors and the record image by the record's state. Only state 1
 * shows the expired badge. The adapter keeps no state of its own; every value comes from the bean
 * for the row being bound.
 */
package com.galmeto.module_user.ui.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmeto.commonbase.util.SpanUtils
import com.galmeto.module_user.R
import com.galmeto.module_user.api.response.EnjoyCardRsp.EnjoyCardListBean
import app.res.AppUtils
import app.res.DimenUtils
import app.util2.DateUtils
import app.util2.NumberFormatUtils

class EnjoyCardAdapter(data: MutableList<EnjoyCardListBean>) :
    BaseQuickAdapter<EnjoyCardListBean, BaseViewHolder>(R.layout.item_enjoy_card, data), LoadMoreModule {

    /**
     * BaseQuickAdapter calls this for each row it binds, including reused views, so every view
     * styled here must be set again on each call rather than left to layout defaults.
     */
    public override fun convert(helper: BaseViewHolder, bean: EnjoyCardListBean) {
        helper.setText(R.id.left_gold_count, bean.remainCount.toString())
        // Each append is followed by the size or bold calls for that segment: the label at 14, two
        // spaces, then the count bold at 17; with enjoyCount 3 the line reads label, two spaces,
        // "3 ".
        helper.setText(
            R.id.goldcoin_tv, SpanUtils()
                .append(context.getString(R.string.user_enjoycard))
                .setFontSize(DimenUtils.getTextSize(14))
                .append("  ")
                .append(bean.enjoyCount.toString() + " ")
                .setFontSize(DimenUtils.getTextSize(17))
                .setBold()
                .create())

        // Price label at 14, currency string at 12, then the formatted enjoyAmount bold at 18.
        helper.setText(
            R.id.goldcoin_amount_tv, SpanUtils()
                .append(context.getString(R.string.user_price) + " ")
                .setFontSize(DimenUtils.getTextSize(14))
                .append(context.getString(R.string.user_free_money_b))
                .setFontSize(DimenUtils.getTextSize(12))
                .append(NumberFormatUtils.formatMoney(bean.enjoyAmount))
                .setBold()
                .setFontSize(DimenUtils.getTextSize(18))
                .create())

        // Only states 0 and 1 are handled; any other value leaves the colors, expired badge,
        // record image and expiry time as the reused view last had them.
        when (bean.state) {
            0 -> {
                // 可以使用
                helper.setVisible(R.id.iv_expired, false)
                // Usable rows get the brown scheme: B46C0E for the two headline lines, D18829 for
                // the captions and 784D15 for the count and time values.
                helper.setTextColor(R.id.goldcoin_tv, AppUtils.getColorById(R.color.color_B46C0E))
                helper.setTextColor(R.id.goldcoin_amount_tv, AppUtils.getColorById(R.color.color_B46C0E))
                helper.setTextColor(R.id.left_gold_count_tv, AppUtils.getColorById(R.color.color_D18829))
                helper.setTextColor(R.id.gold_time_tv, AppUtils.getColorById(R.color.color_D18829))
                helper.setTextColor(R.id.left_gold_count, AppUtils.getColorById(R.color.color_784D15))
                helper.setImageResource(R.id.user_imageview2, R.drawable.enjoy_card_new_record)
                helper.setTextColor(R.id.gold_time, AppUtils.getColorById(R.color.color_784D15))
                helper.setText(
                    R.id.gold_time, DateUtils
                        .formatDateSafeMillis(bean.expireTime, "yyyy.MM.dd HH:mm:ss")
                )
            }
            1 -> {
                // 过期
                helper.setVisible(R.id.iv_expired, true)
                // Expired rows grey every text with 999999 and use the old record image; the
                // expiry time is formatted the same way as for usable rows.
                helper.setTextColor(R.id.goldcoin_tv, AppUtils.getColorById(R.color.color_999999))
                helper.setTextColor(R.id.goldcoin_amount_tv, AppUtils.getColorById(R.color.color_999999))
                helper.setTextColor(R.id.left_gold_count_tv, AppUtils.getColorById(R.color.color_999999))
                helper.setTextColor(R.id.gold_time_tv, AppUtils.getColorById(R.color.color_999999))
                helper.setTextColor(R.id.left_gold_count, AppUtils.getColorById(R.color.color_999999))
                helper.setImageResource(R.id.user_imageview2, R.drawable.enjoy_card_old_record)
                helper.setTextColor(R.id.gold_time, AppUtils.getColorById(R.color.color_999999))
                helper.setText(
                    R.id.gold_time, DateUtils
                        .formatDateSafeMillis(bean.expireTime, "yyyy.MM.dd HH:mm:ss")
                )
            }
        }
    }
}
