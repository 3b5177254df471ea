package com.galmeto.module_live.ui.main

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.res.DimenUtils

/**
 * Spacing of the hall's two-column room grid: each room cell gets a gap above it; the header rows
 * (banner, hot anchor) keep theirs. The side gaps come from the cell's own v_left / v_right.
 */
class LiveItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val holder = parent.getChildViewHolder(view) ?: return
        // Header and footer views of the adapter are not room cells.
        if (holder.itemViewType != 0) return
        outRect.top = DimenUtils.dp(4)
    }
}
