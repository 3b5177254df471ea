/*
 * Gives a vertical LinearLayoutManager whose scrolling can be switched off at runtime.
 */
package com.galmeto.module_product.ui.main.widget.manager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public class ScrollManager extends LinearLayoutManager {

    /**
     * Defaults to true, so the XML-inflation constructor yields a normally scrolling manager.
     */
    public boolean scrollEnabled = true;

    public ScrollManager(Context context, boolean canScroll) {
        super(context);
        scrollEnabled = canScroll;
    }

    public ScrollManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public boolean canScrollVertically() {
        // When the flag is false, the RecyclerView is told no vertical scroll is possible, and it
        // then leaves vertical drags undone.
        return scrollEnabled && super.canScrollVertically();
    }

    public void setScrollEnabled(boolean flag) {
        this.scrollEnabled = flag;
    }
}
