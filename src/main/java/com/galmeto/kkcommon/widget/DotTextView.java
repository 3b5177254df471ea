/*
 * A text view that appends a cycling run of dots to a base text, driven by an endless linear int
 * animator built in init. setOtherText cancels the animator and shows the new base text plainly.
 * stopDots, which also runs on detach, cancels the animator and restores the base text.
 */
package com.galmeto.kkcommon.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 左边文字字典...动画效果
 */

public class DotTextView extends AppCompatTextView {

    private int duration = 800;
    private Paint paint;
    private String baseText; // base文字, 用于之后不断的补...
    private ValueAnimator dotAnimator; // 不断变更...个数的动画

    public DotTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Values run linearly from 0 to 4 over each cycle. With base text "Loading" and value 2,
        // the update shows "Loading..".
        dotAnimator = ValueAnimator.ofInt(0, 4);
        dotAnimator.setInterpolator(new LinearInterpolator());
        dotAnimator.setDuration(duration);
        dotAnimator.setRepeatCount(ValueAnimator.INFINITE);
        dotAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                String text = baseText + dotsFor(value);
                setText(text);
            }
        });

        paint = new Paint();
    }

    public void stopDots() {
        dotAnimator.cancel();
        setText(baseText);
    }

    public void setDuration(int durationParam) {
        this.duration = durationParam;
    }

    /**
     * Maps 1, 2 and 3 to that many dots. 0, 4 and any other value give an empty string, so each
     * cycle climbs from no dots to three and ends with none again.
     */
    private String dotsFor(int index) {
        String result = "";
        switch (index) {
            case 1:
                result = ".";
                break;
            case 2:
                result = "..";
                break;
            case 3:
                result = "...";
                break;
        }
        return result;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach keeps the infinite animator from setting text on a detached view.
        stopDots();
    }

    /**
     * 设置文字
     */
    public void setOtherText(String prefix) {
        // The animator is cancelled first so an update cannot append dots after the new plain text
        // is set.
        dotAnimator.cancel();
        baseText = prefix;
        setText(prefix);
    }
}
