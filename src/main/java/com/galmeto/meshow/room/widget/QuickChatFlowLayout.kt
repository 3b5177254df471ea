/*
 * Fills a flow layout with clickable quick-chat labels, one TextView per string, and each one
 * reports its own text to the caller's listener. Each call replaces all earlier labels, unless the
 * list is null or empty.
 */
package com.galmeto.meshow.room.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.galmeto.commonres.widget.view.FlowLayout
import com.galmeto.meshow.room.R
import com.tendcloud.dot.DotOnclickListener

class QuickChatFlowLayout constructor(context: Context?, attrs: AttributeSet?) :
    FlowLayout(context, attrs) {

    fun addQuickChatLabels(labels: List<String>?, clickListener: FlowLayout.OnLabelClickListener?) {
        // Null or empty input returns before removeAllViews, so the labels already shown stay on
        // screen.
        if (labels.isNullOrEmpty()) return
        setLineNum(10)
        removeAllViews()
        labels.forEach {
            // Inflated with no root; only the inner TextView is kept and added to this layout.
            val btn = inflater.inflate(R.layout.item_quick_chat_type, null) as LinearLayout
            val btnView = btn.findViewById<View>(R.id.item_btv_quick_content) as TextView
            btnView.text = it
            btnView.setOnClickListener(DotOnclickListener.getDotOnclickListener { _ ->
                clickListener?.onLabelClick(it)
            })
            // detach the TextView from its inflated parent before adding it here
            btn.removeAllViews()
            addView(btnView)
        }
        invalidate()
    }
}
