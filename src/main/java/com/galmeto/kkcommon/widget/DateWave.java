/*
 * Draws a base circle plus expanding, fading ring waves inside a fixed-size box, offset by a top
 * gap and coloured by gender. setSize fixes the measured box from Global.screenWidth and computes
 * the horizontal offset that centres a circle of the given size; onMeasure always reports that
 * box. startWave(index) starts a pair of endless animators that write radius and alpha into the
 * WaveItem at that index and then invalidate, and onDraw paints only while started is true. While
 * active, scheduleNextFrame posts message 10, which 600 ms later cancels every animator and clears
 * both flags; detaching from the window does the same at once.
 */
package com.galmeto.kkcommon.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.galmeto.kkcommon.Global;

import app.util3.Util;

import java.util.ArrayList;
import java.util.List;

public class DateWave extends AppCompatImageView {

    /**
     * Half of size. It is both the base circle's radius and the starting radius of each wave.
     */
    private int radius;
    private Paint paint;
    private List<WaveItem> waves;
    private boolean started = false;
    private boolean active = false;

    private int measuredWidth = 0;
    private int measuredHeight = 0;

    /**
     * This handler acts only on message 10 and ignores every other what value. A Handler built
     * with no arguments uses the looper of the thread that creates the view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 10) {
                cancelAnimations();
            }
        }
    };


    private int topGap = Util.dpToPx(25.0f); // 波纹距离头像上边距
    private int size;
    private static final int defaultSize = Util.dpToPx(60.0f);
    private int duration = 800; // 每圈动画的时长
    private float scale = 1.4f; // 默认的波纹扩大倍数
    private int strokeWidth = Util.dpToPx(2.0f); // 默认的波纹粗细
    private int offsetX = 0; // 水平居中偏移

    public DateWave(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        waves = new ArrayList<>();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.RED);
        setSize(defaultSize);
    }

    /**
     * Stops both animators of every wave but leaves the WaveItems in the list. Clearing started
     * makes the next onDraw skip the circles.
     */
    private void cancelAnimations() {
        for (WaveItem waveItem : waves) {
            if (waveItem.radiusAnimator != null) {
                waveItem.radiusAnimator.cancel();
            }
            if (waveItem.alphaAnimator != null) {
                waveItem.alphaAnimator.cancel();
            }
        }
        started = false;
        active = false;
        invalidate();
    }

    /**
     * Does nothing until a wave has been started; otherwise the animations stop 600 ms from now.
     * Each call posts another message, and the first one to arrive cancels the animations.
     */
    public void scheduleNextFrame() {
        if (!active) {
            return;
        }
        handler.sendEmptyMessageDelayed(10, 600);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending stop messages are dropped first, then the animators are cancelled directly so
        // nothing keeps invalidating a detached view.
        handler.removeCallbacksAndMessages(null);
        cancelAnimations();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (started) {
            canvas.save();
            // After this shift, (radius, radius) is the circle centre inside the box. For example,
            // with size 160 and offsetX 55 the centre lands at 135 across and topGap plus 80 down.
            canvas.translate(offsetX, topGap);
            canvas.drawCircle(radius, radius, radius, paint);
            for (WaveItem wave : waves) {
                wave.paint.setAlpha(wave.alpha);
                canvas.drawCircle(radius, radius, wave.radius, wave.paint);
            }
            canvas.restore();
        } else {
            canvas.drawColor(0);
        }
    }

    /**
     * Per-wave state: the paint used for the ring, the current radius and alpha written by the
     * animators, and the animators themselves, kept so cancelAnimations can stop them.
     */
    public static class WaveItem {
        public Paint paint;
        public int radius;
        public int alpha;
        public ValueAnimator radiusAnimator;
        public ValueAnimator alphaAnimator;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored and the size always comes from setSize, so a
        // change in Global.screenWidth takes effect only when setSize runs again.
        int widthMode = MeasureSpec.EXACTLY;
        int heightMode = MeasureSpec.EXACTLY;
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(measuredWidth, widthMode),
                MeasureSpec.makeMeasureSpec(measuredHeight, heightMode));
    }

    public void startWave(final int index) {
        // The radius scales from 1.0 up to scale with deceleration. With radius 80 and scale 1.4,
        // a wave grows from 80 to 112 px in each cycle and repeats forever.
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, scale);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // Start delays are staggered by 100 ms per index, so the wave at index 2 starts 200 ms
        // after the wave at index 0.
        animator.setStartDelay(index * 100);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                // The WaveItem at this index must already be in waves with a non-null paint,
                // because onDraw uses that paint.
                waves.get(index).radius = (int) (radius * value);
                invalidate();
            }
        });
        animator.start();
        // Alpha falls from 255 to 0 with the same duration and delay as the radius, so each ring
        // fades out as it reaches full size.
        ValueAnimator alphaAnimator = ValueAnimator.ofInt(255, 0);
        alphaAnimator.setDuration(duration);
        alphaAnimator.setInterpolator(new DecelerateInterpolator());
        alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnimator.setStartDelay(index * 100);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                waves.get(index).alpha = value;
                invalidate();
            }
        });
        alphaAnimator.start();
        // The animators are stored on the item afterwards. Calling startWave twice for the same
        // index replaces these references, and only the newer pair is cancelled later.
        WaveItem waveItem = waves.get(index);
        waveItem.radiusAnimator = animator;
        waveItem.alphaAnimator = alphaAnimator;
        started = true;
        active = true;
    }

    public void setDuration(int duration) {
        // Only waves started after this call use the new duration; running animators keep the one
        // they were given.
        this.duration = duration;
    }

    /**
     * The view width is a quarter of Global.screenWidth and the height is three eighths of it. If Global.screenWidth
     * is 1080, that gives 270 by 405. With size 160, offsetX = (270 - 160) / 2 = 55.
     */
    public void setSize(int size) {
        this.size = size;
        radius = size / 2;
        int width = Global.screenWidth;
        float itemWidth = width / 4.0f;
        measuredWidth = (int) itemWidth;
        measuredHeight = (int) ((width * 3.0f / 4.0f) / 2);
        int distance = measuredWidth - size;
        offsetX = ((int) ((distance) / 2.0f));
    }

    public void setTopGap(int topGap) {
        // Takes effect on the next draw. The box size computed in setSize is not recalculated.
        this.topGap = topGap;
        invalidate();
    }

    public void setCicleGender(int sex) {
        // sex 1 selects the first colour and any other value selects the second. The colour goes
        // to the base paint and to each wave's paint already in the list.
        String color = sex == 1 ? ("#2ABDFF") : ("#FF2A7C");
        int color1 = Color.parseColor(color);
        paint.setColor(color1);
        for (WaveItem wave : waves) {
            wave.paint.setColor(color1);
        }
        invalidate();
    }


    public void setStokeWide(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        // Only the base circle's paint changes; each wave keeps the stroke width of its own paint.
        paint.setStrokeWidth(strokeWidth);
    }

    public void setScale(float scale) {
        // Like setDuration, this affects only waves started afterwards.
        this.scale = scale;
    }
}
