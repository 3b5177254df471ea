/*
 * A SmartRefreshLayout that sets itself up when it is built. Both constructors end in
 * initRefreshLayout, which sets the load-more behaviour and installs the category header and
 * footer, so instances created in code or from XML get the same setup.
 */
package com.galmeto.module_product.ui.category.view;

import android.content.Context;
import android.util.AttributeSet;

import com.galmeto.commonres.widget.refresh.CategoryHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class AppRefreshLoadMoreLayout extends SmartRefreshLayout {

    public AppRefreshLoadMoreLayout(Context context) {
        // Passes null attributes to the two-argument constructor, so the setup runs once on either
        // path.
        this(context, null);
    }

    public AppRefreshLoadMoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initRefreshLayout();
    }

    public final void initRefreshLayout() {
        setEnableAutoLoadMore(false);
        setEnableLoadMoreWhenContentNotFull(true);

        CategoryHeader materialHeader = new CategoryHeader(getContext());
        setRefreshHeader(materialHeader);

        CategoryFooter categoryFooter = new CategoryFooter(getContext());
        setRefreshFooter(categoryFooter);
    }
}
