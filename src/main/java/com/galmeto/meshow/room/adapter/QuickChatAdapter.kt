/*
 * Fills quick-chat rows from item_quick_chat, starting with no data.
 */
package com.galmeto.meshow.room.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmeto.kkcommon.okhttp.bean.QuickChatBean
import com.galmeto.meshow.room.R

/**
 * 快速聊天 适配器
 */
class QuickChatAdapter
    : BaseQuickAdapter<QuickChatBean.QuickChatData, BaseViewHolder>(R.layout.item_quick_chat, null) {

    // Reports the rows the data list holds, with any header and footer.
    override fun getItemCount(): Int = super.getItemCount()

    override fun convert(holder: BaseViewHolder, item: QuickChatBean.QuickChatData) {

        // isFirst picks exactly one of the two views: true hides the content area and shows the
        // cancel icon, and false does the reverse. The text is set either way, from more when
        // isEndMore is true and otherwise from name.
        holder.setGone(R.id.item_ll_quick_content, item.isFirst)
        holder.setGone(R.id.item_iv_quick_cancel, !item.isFirst)
        holder.setText(R.id.item_tv_quick_content, if (item.isEndMore) item.more else item.name)
    }

}
