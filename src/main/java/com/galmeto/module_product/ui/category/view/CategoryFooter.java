/*
 * A load-more footer for SmartRefreshLayout whose content comes from the product_category_footer
 * layout. The content is centred on a white background with a 50dp minimum height.
 * AppRefreshLoadMoreLayout installs it as its footer. All three constructors run initView, and its
 * drag, state and animation callbacks do nothing, so the inflated view stays unchanged while
 * loading.
 */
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
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

public class CategoryFooter extends LinearLayout implements RefreshFooter {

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
     * Runs once per constructor. A second call would add another copy of the inflated layout.
     */
    public final void initView(Context context) {
        setGravity(Gravity.CENTER);
        setBackgroundColor(AppUtils.getColor(R.color.white));
        // Inflating with a null parent drops the root's XML layout params, and the wrap-content
        // size passed to addView below takes their place.
        View emptyView = LayoutInflater.from(context).inflate(R.layout.product_category_footer, null);
        addView(emptyView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        setMinimumHeight(com.scwang.smart.refresh.layout.util.SmartUtil.dp2px(50));
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // The layout reads this as the finish animation duration in milliseconds, so the footer
        // finishes with no delay.
        return 0;
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int footerHeight) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // The footer slides with the content instead of stretching or being covered.
        return SpinnerStyle.Translate;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onReleased(RefreshLayout layout, int headerHeight, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {

    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {

    }

    @Override
    public void onInitialized(RefreshKernel kernel, int footerHeight, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {

        // Tells the layout that this footer has no separate no-more-data state.
        return false;
    }
}
