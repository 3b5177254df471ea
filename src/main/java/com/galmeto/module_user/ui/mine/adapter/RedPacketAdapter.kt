/*
 * Binds each red packet record to an item_red_packet row in a load-more list: describe as the
 * title, createTime after the fixed "获得于" prefix, and bonus as a styled price.
 */
package com.galmeto.module_user.ui.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmeto.commonbase.util.SpanUtils
import com.galmeto.module_user.R
import com.galmeto.module_user.api.response.RedPacketRsp.DataBean.ListBean
import app.res.DimenUtils
import app.util2.DateUtils
import app.util2.NumberFormatUtils

class RedPacketAdapter(data: MutableList<ListBean>) :
    BaseQuickAdapter<ListBean, BaseViewHolder>(R.layout.item_red_packet, data), LoadMoreModule {
    public override fun convert(helper: BaseViewHolder, bean: ListBean) {
        helper.setText(R.id.tv_title, bean.describe)
        helper.setText(R.id.tv_time, "获得于" + DateUtils.formatDateTime(bean.createTime))
        // Only "+" at 20 and "元" at 12 get explicit sizes; the formatted bonus between them has
        // none set here.
        helper.setText(R.id.tv_price, SpanUtils().append("+").setFontSize(DimenUtils.getTextSize(20))
            .append(NumberFormatUtils.formatMoney(bean.bonus)).append("元").setFontSize(DimenUtils.getTextSize(12)).create())
    }

}
