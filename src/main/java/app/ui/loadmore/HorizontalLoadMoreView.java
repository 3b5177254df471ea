/*
 * Supplies the load-more footer base class with its own layout resource while using the same
 * loading, failed and end view IDs as CustomLoadMoreView.
 */
package app.ui.loadmore;

import com.galmeto.kkcommon.R;

import com.chad.melot.adapter.base.loadmore.LoadMoreView;

public class HorizontalLoadMoreView extends LoadMoreView {
    @Override
    public int getLayoutId() {
        return R.layout.kk_view_horizontal_load_more;
    }

    @Override
    public int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    public int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    public int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
