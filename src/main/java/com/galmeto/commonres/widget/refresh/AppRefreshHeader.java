package com.galmeto.commonres.widget.refresh;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.galmeto.commonres.R;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import d.r.a.b.c.a.d_2;
import d.r.a.b.c.a.e_2;
import d.r.a.b.c.a.f_2;
import d.r.a.b.c.b.b;

/**
 * Header whose content comes from view_app_refresh_header, inflated into this FrameLayout during
 * construction.
 */
public class AppRefreshHeader extends FrameLayout implements d_2{
    public AppRefreshHeader(@NonNull Context context) {
        super(context);

        initView();
    }

    public final void initView(){
        // Attaches the inflated layout as a child of this view, so getView can return this.
        inflate(getContext(), R.layout.view_app_refresh_header,this);
    }

    @Override
    public void a(@NonNull f_2 refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void d(float percent, int offset, int height) {

    }

    @Override
    public void p(@NonNull f_2 refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Only None and Refreshing are matched, and both cases do nothing. Any other state falls
        // through the switch unchanged.
        switch (newState) {
            case None:
                break;
            case Refreshing:

                break;
        }
    }

    @NonNull
    @Override
    public b getSpinnerStyle() {
        return b.d;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void q(@NonNull f_2 refreshLayout, int height, int maxDragHeight) {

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
    public int m(@NonNull f_2 layout, boolean success) {
        return 0;
    }
}
