/*
 * Pull-to-refresh header that starts its two frame animations once when it is inflated and
 * switches its title between the pull, release and refreshing texts. onPositionChanged stores the
 * source position as headerOffset, which onMove then uses as the threshold between the pull text
 * and the release text.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.R;

import app.refresh.RefreshHeader;

public class KKRefreshHeaderView extends RelativeLayout implements RefreshHeader {
    public int headerOffset;
    public TextView titleView;

    public KKRefreshHeaderView(Context context) {
        this(context, null);
    }

    public KKRefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KKRefreshHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.kk_room_refresh_bar, this);
        titleView = findViewById(R.id.tv_title);
        ImageView loadingImg = findViewById(R.id.loading_image);
        // Both images in kk_room_refresh_bar must hold AnimationDrawable drawables, or these casts
        // throw ClassCastException.
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImg.getDrawable();
        animationDrawable.start();

        ImageView rightContent = findViewById(R.id.right_content);
        rightContent.setVisibility(VISIBLE);
        AnimationDrawable rightContentDrawable = (AnimationDrawable) rightContent.getDrawable();
        rightContentDrawable.start();
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onMove(boolean isComplete, boolean automatic, int moved) {
        // Once isComplete is true the title is left as it is; e.g. with headerOffset 150, moved
        // 120 shows the pull text and 180 shows the release text, and before any onPositionChanged
        // the offset is 0.
        if (!isComplete) {
            if (moved <= headerOffset) {
                titleView.setText(R.string.pull_to_refresh);
            } else {
                titleView.setText(R.string.release_to_refresh);
            }
        }
    }

    @Override
    public void onRefresh() {
        titleView.setText(R.string.kk_refreshing);
    }

    @Override
    public void onReset() {

    }

    @Override
    public void onPositionChanged(boolean isDragging, int sourcePosition, int currentPosition) {
        headerOffset = sourcePosition;
    }
}
