/*
 * A loading widget that inflates one layout holding a loading animation, a retry button with its
 * hint text, and a no-data image and text, then switches between these states by changing each
 * child's visibility. initView runs from every constructor and ends in the loading state. The
 * show* methods and the public set* methods each set the visibility of every child view. Each of
 * them also starts or stops the frame animation. The set* methods also fill in text or attach
 * click listeners.
 */
package com.galmeto.kkcommon.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.R;
import com.tendcloud.dot.DotOnclickListener;

import app.util3.ResourceUtils;

/**
 * <p>
 * progress bar
 * </p>
 * 支持无数据界面
 */
public class AnimProgressBar extends LinearLayout {

    public Context context;

    /**
     * 动画容器的View
     */
    public View contentView;

    /**
     * loading图片
     */
    public ImageView loadingImage;

    /**
     * loading提示
     */
    public TextView loadingText;

    /**
     * 重试按钮
     */
    public ImageView retryImage;

    public OnClickListener retryClickListener = null;

    /**
     * 无数据文字
     */
    public TextView noDataText;

    /**
     * 无数据图片
     */
    public ImageView noDataImage;

    /**
     * loading动画
     */
    public AnimationDrawable animationDrawable;

    public AnimProgressBar(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    @SuppressLint("NewApi")
    public AnimProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(context);
    }

    public AnimProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    /**
     * In the layout editor nothing is inflated, so every child-view field and animationDrawable
     * stay null there.
     */
    public final void initView(Context context) {
        if (isInEditMode()) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent, which drops the root's layout params, so
        // MATCH_PARENT params are set on it explicitly before it is added.
        contentView = inflater.inflate(R.layout.kk_anim_progressbar, null);
        contentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(contentView);

        // These lookups only succeed after addView, because findViewById searches this view's
        // descendants.
        loadingImage = findViewById(R.id.loading_image);
        loadingImage.setImageResource(ResourceUtils.getDrawableResId("kk_loading_animation_list"));

        retryImage = findViewById(R.id.loading_retry);
        retryImage.setImageResource(ResourceUtils.getDrawableResId("kk_loading_retry_selector"));
        loadingText = findViewById(R.id.laodint_text);
        noDataText = findViewById(R.id.kk_no_data_text);
        // The cast requires the drawable resource to be an animation-list; any other drawable type
        // throws ClassCastException here.
        animationDrawable = (AnimationDrawable) loadingImage.getDrawable();

        // 无数据图片
        noDataImage = findViewById(R.id.kk_no_data_image);
        showLoading();
    }

    /**
     * 显示Loading
     */
    public void showLoading() {
        // Hidden children are INVISIBLE here rather than GONE, so they keep their space and the
        // spinner stays where the full layout puts it.
        loadingImage.setVisibility(View.VISIBLE);
        retryImage.setVisibility(View.INVISIBLE);
        loadingText.setVisibility(View.INVISIBLE);
        noDataImage.setVisibility(View.INVISIBLE);
        noDataText.setVisibility(View.INVISIBLE);
        startAnimation();
    }

    /**
     * 什么都看不到
     */
    public void hideAll() {
        // GONE removes every child from layout; the show and set methods below start from this and
        // make only the views they need visible.
        loadingImage.setVisibility(View.GONE);
        retryImage.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
        noDataImage.setVisibility(View.GONE);
        noDataText.setVisibility(View.GONE);
        stopAnimation();
    }

    /**
     * 显示无数据
     */
    public void showNoData() {
        hideAll();
        // Only the image is shown; the no-data text stays GONE from hideAll.
        noDataImage.setVisibility(View.VISIBLE);
    }

    public void showNoDataImage(String text, int imageId) {
        // Unlike showNoData, this also sets the image resource and shows the caller's text under
        // it.
        hideAll();
        noDataImage.setVisibility(View.VISIBLE);
        noDataImage.setImageResource(imageId);
        noDataText.setVisibility(View.VISIBLE);
        noDataText.setText(text);
    }

    /**
     * 显示重试
     */
    public void showRetry() {
        // Retry keeps the loading image's space (INVISIBLE) but drops the no-data views entirely
        // (GONE); the hint text stays hidden until setText makes it visible.
        loadingImage.setVisibility(View.INVISIBLE);
        retryImage.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.INVISIBLE);
        noDataImage.setVisibility(View.GONE);
        noDataText.setVisibility(View.GONE);
        stopAnimation();
    }

    public final void startAnimation() {
        if (animationDrawable != null) {
            // The start is posted to the view's message queue instead of running at once, so it
            // runs after the current state change and the layout have been applied.
            loadingImage.post(new Runnable() {
                @Override
                public void run() {
                    // Visibility is checked when the post runs, not when it was queued, so a later
                    // switch to another state cancels the pending start.
                    if (loadingImage.getVisibility() == View.VISIBLE) {
                        animationDrawable.start();
                    }
                }
            });

        }
    }

    /**
     * This stops at once; a start still queued from showLoading does nothing once the image is hidden.
     */
    public final void stopAnimation() {
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

    // /////////////////////////////////////////////////////////////////////////
    // 供外部调用，设置各种不同情况的view。
    // ////////////////////////////////////////////////////////////////////////

    /**
     * 设置loading表现
     *
     * @param animResId loading动画
     */
    public void setLoadingView(int animResId) {
        showLoading();
    }


    /**
     * 设置loading表现
     *
     * @param hintMsg 提示语
     */
    public void setLoadingView(String hintMsg) {
        showLoading();
    }

    /**
     * 设置无数据监听
     */
    public void setNoneDataListener(OnClickListener listener) {
        // A null listener is ignored, so the listener set earlier stays attached.
        if (null != listener) {
            noDataClickListener = listener;
            noDataImage.setOnClickListener(DotOnclickListener.getDotOnclickListener(listener));
        }
    }

    public OnClickListener noDataClickListener = null;

    /**
     * 设置无数据文字
     *
     * @param hintMsg 无数据文字
     */
    public void setNoneDataView(String hintMsg) {
        // Shows only the text; the no-data image is hidden even if showNoDataImage had shown it
        // before.
        hideAll();
        noDataImage.setVisibility(View.GONE);
        noDataText.setVisibility(View.VISIBLE);
        noDataText.setText(hintMsg);
    }

    /**
     * 设置重试监听
     */
    public void setRetryClickListener(OnClickListener listener) {
        // Unlike setNoneDataListener, a null listener is not filtered out here: it is stored and
        // passed to the wrapper.
        retryClickListener = listener;
        retryImage.setOnClickListener(DotOnclickListener.getDotOnclickListener(listener));
    }

    /**
     * 设置重试view
     *
     * @param hintMsgId 提示语
     */
    public void setRetryView(int hintMsgId) {
        // showRetry must come first: it hides loadingText, and setText then makes it visible again
        // with the new message.
        showRetry();
        setText(hintMsgId);
    }

    /**
     * 设置重试view
     *
     * @param hintMsg 提示语
     */
    public void setRetryView(String hintMsg) {
        showRetry();
        setText(hintMsg);
    }

    private void setText(int hintMsgId) {
        // Resolves the string resource and delegates, so both overloads produce the same formatted
        // hint.
        setText(context.getString(hintMsgId));
    }

    private void setText(String hintMsg) {
        loadingText.setVisibility(View.VISIBLE);
        // The hint is not shown as given; it is passed as the format argument of the
        // kk_please_retry string.
        loadingText.setText(context.getString(R.string.kk_please_retry, hintMsg));
    }
}
