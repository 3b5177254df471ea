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

    private boolean canChildScrollUp = true;

    /**
     * With false the list is always taken to be at its top, so any pull starts a refresh; with
     * true (the default) a list that can still scroll up keeps the pull for itself.
     */
    public void setCanChildScrollUp(boolean canChildScrollUp) {
        this.canChildScrollUp = canChildScrollUp;
    }

    @Override
    public boolean canChildScrollUp() {
        return canChildScrollUp && super.canChildScrollUp();
    }

    /** Ends a refresh: the spinner goes away. */
    public void stopLoading() {
        setRefreshing(false);
    }
}
