/*
 * Binds doodle items into two row layouts chosen by view type: color swatches, which show a
 * selection background only on the row at selectedPosition, and control buttons, whose icon and
 * enabled state come from the item's selectedIndex and width. Callers move the highlight with
 * updateSelectedPosition, which rebinds the whole list only when the index changes.
 */
package com.galmeto.meshow.room.adapter

import com.chad.melot.adapter.base.BaseMultiItemQuickAdapter
import com.chad.melot.adapter.base.BaseViewHolder
import android.view.View
import com.galmeto.meshow.room.R
import app.cashbag.model.DoodleItem

class DoodleDrawAdapter(
    data: MutableList<DoodleItem>?
) : BaseMultiItemQuickAdapter<DoodleItem, BaseViewHolder>(data) {

    companion object {
        const val DOODLE_COLOR_TEMPLATE = 0
        const val DOODLE_CONTROL_TEMPLATE = 1
    }

    /**
     * -1 means no swatch is highlighted, because a bound row's layoutPosition is never negative;
     * writing this field directly skips the refresh.
     */
    @JvmField
    var selectedPosition: Int = -1

    init {
        addItemType(DOODLE_COLOR_TEMPLATE, R.layout.kk_item_doodle_draw_template)
        addItemType(DOODLE_CONTROL_TEMPLATE, R.layout.kk_item_doodle_draw_control)
    }

    override fun convert(helper: BaseViewHolder, item: DoodleItem) {
        when (helper.itemViewType) {
            DOODLE_COLOR_TEMPLATE -> {
                // The check uses the row's layout position, so with selectedPosition 2 only the
                // third row shows the background; item.color is used as a drawable resource id.
                helper.setVisible(R.id.kk_draw_template_bg,
                    selectedPosition == helper.layoutPosition)
                    .setImageResource(R.id.kk_draw_template_image, item.color)
            }
            DOODLE_CONTROL_TEMPLATE -> {
                // For example, selectedIndex 0 with width 3 gives the first image and a disabled
                // view, while selectedIndex 0 with width 5 gives the second image, enabled;
                // controlImages needs at least two entries.
                val forbid = item.selectedIndex == 0 && item.width != 5
                val iconId = if (forbid)
                    item.controlImages[0]
                else
                    item.controlImages[1]
                helper.setImageResource(R.id.kk_draw_control_image, iconId)
                    .getView<View>(R.id.kk_draw_control_image).isEnabled = !forbid
            }
        }
    }

    /**
     * Passing -1 clears the highlight.
     */
    fun updateSelectedPosition(index: Int) {
        if (selectedPosition != index) {
            selectedPosition = index
            notifyDataSetChanged()
        }
    }
}
