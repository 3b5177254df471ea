/*
 * RecyclerView whose measured width and height are capped by maxWidth and maxHeight, both read
 * from XML; each cap is applied only when it is positive.
 */
package com.galmeto.kkcommon.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.kkcommon.R

class MaxWHRecyclerView @JvmOverloads  constructor(context: Context, attrs: AttributeSet? = null,defStyleAttr: Int = 0) :
    RecyclerView(context, attrs, defStyleAttr) {
    private var maxHeight: Int = 0
    private var maxWidth = 0
    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxWHRecyclerView)
        // getLayoutDimension also accepts match_parent and wrap_content, which are negative values
        // and so, like the default 0, mean no cap.
        maxHeight = typedArray.getLayoutDimension(R.styleable.MaxWHRecyclerView_maxHeight,maxHeight)
        maxWidth = typedArray.getLayoutDimension(R.styleable.MaxWHRecyclerView_maxWidth,maxWidth)
        typedArray.recycle()
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        var widthSpec: Int = widthSpec
        var heightSpec: Int = heightSpec
        if (maxWidth > 0) {
            // The AT_MOST spec fully replaces the parent's spec, so the cap holds even when the
            // parent asked for an exact size; with maxHeight 600, for example, the content can
            // grow up to 600px.
            widthSpec = View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST)
        }
        if (maxHeight > 0) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST)
        }
        super.onMeasure(widthSpec, heightSpec)
    }

}
