/*
 * Stacks three image views in a frame: a ring, the avatar and a badge. setSizes sets the avatar,
 * ring and outer sizes. setAvatar loads the portrait with Glide and then switches the ring and its
 * pulse animation on or off. The pulse is built once, on the first online call, using the sizes
 * known at that moment. The attach and detach callbacks restart or cancel it.
 */
package com.galmeto.kkcommon.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

/**
 * A round avatar with an optional badge at its bottom and, while the user is live, a pulsing ring
 * around it. Sizes: the avatar, the ring and the whole view, in px.
 */
public class ScaleAvatarView extends FrameLayout {
    private final ImageView ringView;
    private final ImageView avatarView;
    private final ImageView bottomView;
    /**
     * Built lazily and reused; its start scale is fixed when it is built, so later size changes do
     * not affect it.
     */
    private ObjectAnimator pulse;
    private int avatarSize;
    /**
     * Both stay 0 until set; they are read only when the pulse is built.
     */
    private int ringSize;

    public ScaleAvatarView(Context context) {
        this(context, null);
    }

    public ScaleAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringView = new ImageView(context);
        GradientDrawable ring = new GradientDrawable();
        ring.setShape(GradientDrawable.OVAL);
        // The ring is an oval outline 2dp wide.
        ring.setStroke((int) (2 * getResources().getDisplayMetrics().density), Color.parseColor("#FF3A8C"));
        ringView.setImageDrawable(ring);
        ringView.setVisibility(GONE);
        avatarView = new ImageView(context);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bottomView = new ImageView(context);
        bottomView.setVisibility(GONE);
        // The order of the addView calls sets the layering: the ring is at the bottom, the avatar
        // above it and the badge on top.
        addView(ringView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        addView(avatarView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        addView(bottomView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void setAvatarSize(int px) {
        avatarSize = px;
        // The cast holds because the constructor added avatarView with FrameLayout params.
        LayoutParams lp = (LayoutParams) avatarView.getLayoutParams();
        lp.width = px;
        lp.height = px;
        avatarView.setLayoutParams(lp);
    }

    /** Avatar, ring and whole-view sizes in px. */
    public void setSizes(int avatar, int ring, int view) {
        // Call this before the first online avatar, otherwise the pulse is built with the default
        // start scale of 0.8.
        setAvatarSize(avatar);
        ringSize = ring;
        LayoutParams lp = (LayoutParams) ringView.getLayoutParams();
        lp.width = ring;
        lp.height = ring;
        ringView.setLayoutParams(lp);
        // Before the view has layout params, for example before it is added to a parent, the outer
        // size is applied only as a minimum size.
        if (getLayoutParams() != null) {
            getLayoutParams().width = view;
            getLayoutParams().height = view;
            requestLayout();
        } else {
            setMinimumWidth(view);
            setMinimumHeight(view);
        }
    }

    /** A badge under the avatar; null removes it. */
    public void setBottomIcon(@Nullable @DrawableRes Integer resId) {
        // Both null and 0 hide the badge.
        if (resId == null || resId == 0) {
            bottomView.setVisibility(GONE);
        } else {
            bottomView.setImageResource(resId);
            bottomView.setVisibility(VISIBLE);
        }
    }

    /** Shows the portrait (gender decides the placeholder tint) and the live ring while online. */
    public void setAvatar(String url, int gender, boolean online) {
        GradientDrawable placeholder = new GradientDrawable();
        placeholder.setShape(GradientDrawable.OVAL);
        // Gender 1 gets a blue placeholder and every other value a pink one.
        placeholder.setColor(gender == 1 ? Color.parseColor("#90CAF9") : Color.parseColor("#F8BBD0"));
        // The same oval is used for loading and for errors, and circleCrop makes the loaded image
        // round.
        Glide.with(avatarView).load(url).placeholder(placeholder).error(placeholder).circleCrop().into(avatarView);
        setOnline(online);
    }

    private void setOnline(boolean online) {
        if (online) {
            ringView.setVisibility(VISIBLE);
            if (pulse == null) {
                // With an avatar of 80 and a ring of 100, the ring starts at 0.8 scale, which
                // matches the avatar edge, then grows to full size; without both sizes it uses
                // 0.8.
                float from = ringSize > 0 && avatarSize > 0 ? (float) avatarSize / ringSize : 0.8f;
                pulse = ObjectAnimator.ofPropertyValuesHolder(ringView,
                        PropertyValuesHolder.ofFloat(SCALE_X, from, 1f),
                        PropertyValuesHolder.ofFloat(SCALE_Y, from, 1f),
                        PropertyValuesHolder.ofFloat(ALPHA, 1f, 0.3f));
                // Each cycle lasts one second and repeats forever, while the ring fades from full
                // opacity to 0.3.
                pulse.setDuration(1000);
                pulse.setRepeatCount(ValueAnimator.INFINITE);
            }
            // The isStarted check keeps repeated online calls from restarting the cycle midway.
            if (!pulse.isStarted()) {
                pulse.start();
            }
        } else {
            if (pulse != null) {
                // The next start begins again from the start scale and full opacity.
                pulse.cancel();
            }
            ringView.setVisibility(GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The pulse restarts only if the ring is showing, that is, if the last setAvatar call was
        // online.
        if (pulse != null && ringView.getVisibility() == VISIBLE && !pulse.isStarted()) {
            pulse.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (pulse != null) {
            // An infinite animator would otherwise keep running while the view is off screen.
            pulse.cancel();
        }
    }
}
