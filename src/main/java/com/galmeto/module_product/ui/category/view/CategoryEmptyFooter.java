/*
 * A load-more footer for SmartRefreshLayout built in code. It is a white, centred row holding a
 * 30dp square spacer and a text view, and it is at least 50dp tall. All three constructors run
 * initView. Its RefreshFooter callbacks ignore drag, state and animation events, so the footer
 * looks the same at every stage of loading.
 */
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
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

/**
 * 分类的空数据底部
 */
public class CategoryEmptyFooter extends LinearLayout implements RefreshFooter {

    /**
     * Created in initView with the footer's white background and a wrap-content size.
     */
    public TextView tipView;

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

    /**
     * Each constructor calls this once. Calling it again would add a second spacer and a second
     * tip view.
     */
    public final void initView(Context context) {
        setGravity(Gravity.CENTER);
        int bgColor = AppUtils.getColor(R.color.white);
        setBackgroundColor(bgColor);

        tipView = new TextView(context);
        tipView.setBackgroundColor(bgColor);
        // Empty spacer view placed before the tip text
        View spaceView = new View(context);
        addView(spaceView, com.scwang.smart.refresh.layout.util.SmartUtil.dp2px(30), com.scwang.smart.refresh.layout.util.SmartUtil.dp2px(30));
        addView(tipView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Keeps the footer 50dp tall even when the tip view has no content.
        setMinimumHeight(com.scwang.smart.refresh.layout.util.SmartUtil.dp2px(50));
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // SmartRefreshLayout treats the returned value as the finish animation duration in
        // milliseconds, so 0 ends it at once.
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
        // Translate makes the footer move with the content as it is pulled up, rather than
        // stretching or being covered.
        return SpinnerStyle.Translate;
    }

    @NonNull
    @Override
    public View getView() {
        // The layout adds the returned view itself, so this view is the footer.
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

        // Returning false tells the layout that this footer has no display of its own for the
        // no-more-data state.
        return false;
    }
}
