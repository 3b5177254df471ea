package app.ui.loadmore;

import com.galmeto.kkcommon.R;

import e.g.a.a.a.d.a_2;

/**
 * Load-more layout and the ids of its loading, load-failed and load-end views.
 */
public class CustomLoadMoreView extends a_2 {
    @Override
    public int b() {
        return R.layout.kk_custom_view_load_more;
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
