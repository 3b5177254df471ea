// Stand-in for BaseRecyclerViewAdapterHelper 2.x as renamed to com.chad.melot: the load-more row used when the app sets none: a spinner, a retry text and an end text.
package com.chad.melot.adapter.base.loadmore;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class SimpleLoadMoreView extends LoadMoreView {
    private static final int LOADING_ID = View.generateViewId();
    private static final int FAIL_ID = View.generateViewId();
    private static final int END_ID = View.generateViewId();

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected int getLoadingViewId() {
        return LOADING_ID;
    }

    @Override
    protected int getLoadFailViewId() {
        return FAIL_ID;
    }

    @Override
    protected int getLoadEndViewId() {
        return END_ID;
    }

    /**
     * Builds the row in code, and getLayoutId gives 0, unlike the library, which inflates its own
     * layout and shows text, not glyphs, for fail and end.
     */
    @Override
    public View onCreateView(ViewGroup parent) {
        Context context = parent.getContext();
        int height = (int) (40 * context.getResources().getDisplayMetrics().density);
        FrameLayout root = new FrameLayout(context);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        ProgressBar loading = new ProgressBar(context);
        loading.setId(LOADING_ID);
        root.addView(loading, new FrameLayout.LayoutParams(height / 2, height / 2, Gravity.CENTER));
        root.addView(text(context, FAIL_ID, "\u21bb"), new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        root.addView(text(context, END_ID, "\u2014"), new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        return root;
    }

    private static TextView text(Context context, int id, String s) {
        TextView t = new TextView(context);
        t.setId(id);
        t.setText(s);
        t.setTextColor(0xFF999999);
        return t;
    }
}
