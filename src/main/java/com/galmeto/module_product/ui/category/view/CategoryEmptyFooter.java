package com.galmeto.module_product.ui.category.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galmeto.module_product.R;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import app.res.AppUtils;
import e.z.a.b.c.a.c_2;
import e.z.a.b.c.a.e_2;
import e.z.a.b.c.a.f_2;
import e.z.a.b.c.b.b_2;

/**
 * 分类的空数据底部
 */
public class CategoryEmptyFooter extends LinearLayout implements c_2 {

    public TextView tipView;

    /**
     * All three constructors funnel into initView, so inflation from XML and creation in code give
     * the same children.
     */
    public CategoryEmptyFooter(Context context) {
        super(context);
        initView(context);
    }

    public CategoryEmptyFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CategoryEmptyFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        // Same colour on the container and the tip text, so the text area blends into the footer.
        setGravity(Gravity.CENTER);
        int bgColor = AppUtils.getColor(R.color.white);
        setBackgroundColor(bgColor);

        tipView = new TextView(context);
        tipView.setBackgroundColor(bgColor);
        // Empty spacer view placed before the tip text
        View spaceView = new View(context);
        // LinearLayout defaults to horizontal, so the spacer sits beside the tip text rather than
        // above it.
        addView(spaceView, e.z.a.b.c.e.b_2.c(30), e.z.a.b.c.e.b_2.c(30));
        addView(tipView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        setMinimumHeight(e.z.a.b.c.e.b_2.c(50));
    }

    @Override
    public int f(f_2 layout, boolean success) {
        return 0;
    }

    @Override
    public void k(float percent, int offset, int footerHeight) {

    }

    @Override
    public boolean m() {
        return false;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @NonNull
    @Override
    public b_2 getSpinnerStyle() {
        return b_2.a;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void j(f_2 layout, int headerHeight, int maxDragHeight) {

    }

    @Override
    public void q(boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {

    }

    /**
     * Left empty, so the footer never reacts to RefreshState changes and keeps showing the same
     * views.
     */
    @Override
    public void h(f_2 layout, RefreshState oldState, RefreshState newState) {

    }

    @Override
    public void g(e_2 kernel, int footerHeight, int maxDragHeight) {

    }

    @Override
    public void i(f_2 refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public boolean b(boolean noMoreData) {

        return false;
    }
}
