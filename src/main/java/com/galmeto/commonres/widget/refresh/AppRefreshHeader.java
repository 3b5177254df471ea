/*
 * Pull-down header for SmartRefreshLayout whose only content is the view_app_refresh_header
 * layout, inflated by the constructor. It does not react to drag distance or animation callbacks.
 * onStateChanged distinguishes the None and Refreshing states but does nothing in either, and all
 * other states fall through. The layout hosts the frame returned by getView.
 */
package com.galmeto.commonres.widget.refresh;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.galmeto.commonres.R;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

public class AppRefreshHeader extends FrameLayout implements RefreshHeader{
    public AppRefreshHeader(@NonNull Context context) {
        super(context);

        initView();
    }

    public final void initView(){
        // Passing this as the root attaches the inflated views directly to the header frame, so no
        // separate addView is needed.
        inflate(getContext(), R.layout.view_app_refresh_header,this);
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {

    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        switch (newState) {
            case None:
                break;
            case Refreshing:

                break;
        }
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // The header stays fixed in front of the content rather than moving with it.
        return SpinnerStyle.FixedFront;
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
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // Zero milliseconds of delay, so the header retracts as soon as refreshing finishes.
        return 0;
    }
}
