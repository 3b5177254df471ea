/*
 * A RelativeLayout that shows a loading state: it inflates a layout holding an image and a
 * message, and spins the image with an endless rotation. The constructors inflate and start that
 * state at once. hideLoading and hideForRetry both hide the image and text and stop the spin.
 * setRetryView then brings back only the message, with a retry prompt appended.
 */
package com.galmeto.module_live.ui.dynamic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.module_live.R;

@SuppressLint("ResourceAsColor")
public class AnimLoadingBar extends RelativeLayout {
    public static int defaultStyle = 1;
    public View loadingView;
    public ImageView soundwaveView;
    public TextView messageText;
    public RotateAnimation rotateAnimation;
    public Context context;
    public View.OnClickListener retryClickListener = null;
    public int styleType = 0;

    public AnimLoadingBar(Context context, AttributeSet attrs, int type) {
        super(context, attrs);
        this.context = context;
        this.styleType = type;
        initView(context, type);
    }

    public AnimLoadingBar(Context context,int type) {
        super(context);
        this.context = context;
        this.styleType = type;
        initView(context, type);
    }

    public final void initView(Context context, int type) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with attachToRoot false and then added by hand, so its root keeps
        // the layout params that were resolved against this parent.
        loadingView = inflater.inflate(R.layout.kk_animloading_videoplay_view, this, false);
        loadingView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        addView(loadingView);

        // These lookups find views inside loadingView only because it was added to this layout
        // just above.
        soundwaveView = findViewById(R.id.recorder_soundwave);
        messageText = findViewById(R.id.recorder_txt);

        // Going from 360 to 0 degrees turns the image counterclockwise about its own centre. Each
        // turn takes 700 ms, a repeat count of -1 repeats without end, and the linear interpolator
        // keeps the speed steady across turn boundaries.
        rotateAnimation = new RotateAnimation(360, 0,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(700);
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setInterpolator(new LinearInterpolator());

        soundwaveView.setBackgroundResource(R.drawable.kk_room_record_prepare_load);

        messageText.setVisibility(View.VISIBLE);
        messageText.setText(R.string.kk_dynamic_loading);

        rotateAnimation.setAnimationListener(new Animation.AnimationListener()
        {
            public void onAnimationEnd(Animation animation)
            {
            }

            public void onAnimationRepeat(Animation animation)
            {
            }

            public void onAnimationStart(Animation animation)
            {
            }
        });
        // Every instance leaves the constructor visible and spinning, with the loading message
        // shown.
        showLoading();
    }

    public void showLoading() {
        soundwaveView.setVisibility(View.VISIBLE);
        messageText.setVisibility(View.VISIBLE);
        startRotation();
    }

    public void hideLoading() {
        soundwaveView.setVisibility(View.INVISIBLE);
        messageText.setVisibility(View.INVISIBLE);
        stopRotation();
    }

    public void hideForRetry() {
        soundwaveView.setVisibility(View.INVISIBLE);
        messageText.setVisibility(View.INVISIBLE);
        stopRotation();
    }

    public final void startRotation() {
        soundwaveView.startAnimation(rotateAnimation);
    }

    /**
     * cancel stops the running rotation and reset rewinds it, so the next startRotation begins
     * from its start angle.
     */
    public final void stopRotation() {
        rotateAnimation.cancel();
        rotateAnimation.reset();
    }

    public void setLoadingView(int resId) {
        showLoading();
    }

    public void setLoadingView(String text) {
        showLoading();
    }

    /**
     * The order matters: hideForRetry makes the message invisible, and setText then makes it
     * visible again with the retry prompt.
     */
    public void setRetryView(int resId) {
        hideForRetry();
        setText(resId);
    }

    public void setRetryView(String text) {
        hideForRetry();
        setText(text);
    }

    public void setRetryClickListener(final View.OnClickListener l) {
        retryClickListener = l;
    }

    /**
     * The resource is resolved through the stored context and passed on to the String overload.
     */
    private void setText(int resId) {
        setText(context.getString(resId));
    }

    /**
     * The retry prompt is joined straight onto the text with no separator, so any spacing must
     * come from the strings themselves.
     */
    private void setText(String text) {
        messageText.setVisibility(View.VISIBLE);
        messageText.setText(text + context.getString(R.string.kk_please_retry));
    }
}
