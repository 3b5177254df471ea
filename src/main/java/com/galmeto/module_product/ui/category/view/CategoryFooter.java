package com.galmeto.module_product.ui.category.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.galmeto.module_product.R;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import app.res.AppUtils;
import e.z.a.b.c.a.c_2;
import e.z.a.b.c.a.e_2;
import e.z.a.b.c.a.f_2;
import e.z.a.b.c.b.b_2;

public class CategoryFooter extends LinearLayout implements c_2 {

    public CategoryFooter(Context context) {
        super(context);
        initView(context);
    }

    public CategoryFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CategoryFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Same structure as CategoryEmptyFooter, but the content comes from a layout file instead of
     * views built in code.
     */
    public final void initView(Context context) {
        setGravity(Gravity.CENTER);
        setBackgroundColor(AppUtils.getColor(R.color.white));
        // Inflated with a null root, so the layout's own root params are dropped; the WRAP_CONTENT
        // size below is what applies.
        View emptyView = LayoutInflater.from(context).inflate(R.layout.product_category_footer, null);
        addView(emptyView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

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
     * Left empty, so the footer never reacts to RefreshState changes.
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
