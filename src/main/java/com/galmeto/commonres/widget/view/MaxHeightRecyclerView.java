/*
 * A RecyclerView whose height is capped at maxHeight pixels whenever that value is above 0.
 */
package com.galmeto.commonres.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.commonres.R;

/**
 * A list that grows with its content up to maxHeight, then scrolls.
 */
public class MaxHeightRecyclerView extends RecyclerView {

    private int maxHeight;

    public MaxHeightRecyclerView(Context context) {
        this(context, null);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        // Read from the maxHeight attribute; 0, the default, means no cap.
        maxHeight = a.getDimensionPixelSize(R.styleable.MaxHeightRecyclerView_maxHeight, 0);
        a.recycle();
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (maxHeight > 0) {
            // AT_MOST lets short content wrap and caps long content: with maxHeight 400px, 250px
            // of items measure 250, and 900px measure 400 and scroll. The parent's own height spec
            // is replaced here.
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
