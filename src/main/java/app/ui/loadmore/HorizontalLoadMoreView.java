package app.ui.loadmore;

import com.galmeto.kkcommon.R;

import e.g.a.a.a.d.a_2;

/**
 * Horizontal load-more layout with its loading, load-failed and load-end view ids.
 */
public class HorizontalLoadMoreView extends a_2 {
    @Override
    public int b() {
        return R.layout.kk_view_horizontal_load_more;
    }

    @Override
    public int f() {
        return R.id.load_more_loading_view;
    }

    @Override
    public int d() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    public int c() {
        return R.id.load_more_load_end_view;
    }
}
