/*
 * Draws a countdown button. A filled circle in the front colour is painted into an offscreen
 * bitmap, then a transparent SRC_IN rectangle erases its top part in proportion to the time that
 * has run out, and the bitmap is copied to the screen. runAnimation drives progress from 100 down
 * to 0 with a ValueAnimator, and each step redraws only when the integer value changes. The
 * listener hears when a countdown starts, when the button is tapped, and when a countdown runs out
 * without being cancelled.
 */
package com.galmeto.meshow.room.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import com.galmeto.meshow.room.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotOnclickListener;

public class GiftComboBtn extends View {

    public Bitmap bitmap;
    public Canvas canvas;
    public Paint paint;
    public Paint maskPaint;
    public Paint frontPaint;
    public int width;
    public int height;
    /**
     * Percent of the circle still shown, from 100 (full) to 0 (fully erased); the animator
     * overwrites it as soon as it runs.
     */
    public int progress = 70;

    public ButtonListener listener;
    /**
     * Read only when the animator is first built, so setDuration must be called before the first
     * runAnimation to have any effect.
     */
    public long duration = 3000;
    public ValueAnimator animator;
    public GiftComboBtn(Context context) {
        super(context);
    }

    public GiftComboBtn setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public GiftComboBtn runAnimation() {
        // The animator, its listeners and the click handler are built once; later calls just start
        // the existing animator again from 100.
        if (animator == null) {
            animator = ValueAnimator.ofInt(100, 0);
            animator.setDuration(duration);//动画总执行时间
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    setProgress(value);
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                // Android calls onAnimationEnd after onAnimationCancel, so this flag lets the end
                // handler tell a cancel apart from a countdown that ran out.
                public boolean canceled = false;

                @Override
                public void onAnimationStart(Animator animation) {
                    canceled = false;
                    setVisibility(VISIBLE);
                    if (listener != null)
                        listener.onStart();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // After a cancel the button stays visible and is refilled to 100 instead of
                    // hiding and reporting onFinish; this is the path restart takes.
                    if (canceled) setProgress(100);
                    else {
                        setVisibility(GONE);
                        if (listener != null)
                            listener.onFinish();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    canceled = true;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            // Taps are wired up only here, so the button ignores clicks until runAnimation has
            // been called once.
            setOnClickListener(DotOnclickListener.getDotOnclickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (listener != null)
                        listener.onClick();
                    NBSActionInstrumentation.onClickEventExit();
                }
            }));
        }
        animator.start();
        return this;
    }

    /**
     * Needs an earlier runAnimation, since that creates the animator. Cancelling first makes the
     * end handler refill the circle and skip onFinish, then start() replays the countdown from
     * 100.
     */
    public void restart() {
        animator.cancel();
        runAnimation();
    }
    public void setProgress(int progress) {
        // Equal values are skipped so animator frames that round to the same integer do not
        // trigger a redraw.
        if (this.progress == progress)
            return;
        this.progress = progress;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(this.canvas);
        canvas.drawColor(0);
        this.canvas.drawCircle(width / 2, height / 2, width / 2, frontPaint);
        // The erased band runs from the top down to (100 - progress) percent of the height; with
        // height 200 and progress 70 it covers the top 60 px and leaves the lower 140 px of the
        // circle. SRC_IN with a transparent colour clears whatever it covers.
        this.canvas.drawRect(0, 0, width, (100 - progress) * height / 100, maskPaint);
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        // A new bitmap and canvas are made on every measure so the offscreen drawing matches the
        // view size; createBitmap rejects a zero width or height.
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
    }

    public void setFrontColor(int color) {
        frontPaint.setColor(color);
    }

    public void setListener(ButtonListener listener) {
        this.listener = listener;
    }

    /**
     * The paints are created only in this constructor, which layout inflation uses; onDraw and
     * setFrontColor depend on them.
     */
    public GiftComboBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();

        frontPaint = new Paint();
        frontPaint.setAntiAlias(true);
        frontPaint.setColor(getResources().getColor(R.color.kk_ff00aa));

        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setColor(Color.TRANSPARENT);
        PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        maskPaint.setXfermode(porterDuffXfermode);
    }

    /**
     * onStart fires when each countdown begins, onClick on each tap, and onFinish only when a
     * countdown reaches 0 without a cancel.
     */
    public interface ButtonListener {
        void onStart();
        void onClick();
        void onFinish();
    }
}
