/*
 * Binds a list of strings to rows of a bottom menu, one text row per entry.
 */
package com.galmeto.commonres.widget.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmeto.commonres.R

class CuttomBottomMemuAdapter(list: MutableList<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.view_custom_bottom_item, list) {

    /**
     * Writes each string into item_tv of view_custom_bottom_item.
     */
    public override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.item_tv, item)
    }
}
