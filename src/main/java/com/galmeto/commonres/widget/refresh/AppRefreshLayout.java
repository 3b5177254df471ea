package com.galmeto.commonres.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * The app's pull-to-refresh layout: SmartRefreshLayout with the app's header and footer.
 */
public class AppRefreshLayout extends SmartRefreshLayout {

    public AppRefreshLayout(Context context) {
        this(context, null);
    }

    public AppRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRefreshHeader(new AppRefreshHeader(context));
        setRefreshFooter(new AppRefreshFooter(context));
    }
}
