package com.galmeto.commonres.widget.refresh;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.constant.RefreshState;

import d.r.a.b.c.a.c_2;
import d.r.a.b.c.a.e_2;
import d.r.a.b.c.a.f_2;
import d.r.a.b.c.b.b;

/**
 * Footer with no content: nothing is inflated, every callback is empty, and the view it returns is
 * itself.
 */
public class AppRefreshFooter extends FrameLayout implements c_2{
    public AppRefreshFooter(@NonNull Context context) {
        super(context);

        initView();
    }

    /**
     * Left empty, unlike AppRefreshHeader, which inflates its layout here.
     */
    public final void initView(){

    }

    @Override
    public void q(@NonNull f_2 refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void a(@NonNull f_2 refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void d(float percent, int offset, int height) {

    }

    @Override
    public void p(@NonNull f_2 refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }

    @NonNull
    @Override
    public b getSpinnerStyle() {
        return b.d;
    }

    @NonNull
    @Override
    public View getView() {
        // Returns this empty FrameLayout, so the footer shows nothing.
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void n(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public boolean f() {
        return false;
    }

    @Override
    public void o(@NonNull e_2 kernel, int height, int maxDragHeight) {

    }

    @Override
    public boolean c(boolean noMoreData) {
        return false;
    }

    @Override
    public int m(@NonNull f_2 layout, boolean success) {
        return 0;
    }
}
