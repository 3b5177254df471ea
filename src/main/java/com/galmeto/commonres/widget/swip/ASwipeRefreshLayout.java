package com.galmeto.commonres.widget.swip;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galmeto.commonres.R;

/**
 * The app's swipe-to-refresh layout, spinning in the theme colour.
 */
public class ASwipeRefreshLayout extends SwipeRefreshLayout {

    public ASwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public ASwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeResources(R.color.theme_colorAccent);
    }

    /** Ends a refresh: the spinner goes away. */
    public void stopLoading() {
        setRefreshing(false);
    }
}
