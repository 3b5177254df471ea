/*
 * Draws a full background ring and, over it, an arc for the progress, both stroked with one shared
 * Paint. Setters clamp their values and call invalidate, so onDraw always draws the current state.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring that fills clockwise from the top with the progress (0..max, max 100). */
public class RoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Used for the full background ring; the default is white at about a fifth of full opacity.
     */
    private int cricleColor = 0x33FFFFFF;
    private int cricleProgressColor = Color.WHITE;
    private float roundWidth;
    private int max = 100;
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The ring is 3dp thick, for example 9px at density 3.
        roundWidth = 3 * getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setCricleProgressColor(int color) {
        this.cricleProgressColor = color;
        invalidate();
    }

    public void setCricleColor(int color) {
        this.cricleColor = color;
        invalidate();
    }

    public void setMax(int max) {
        // Kept at 1 or more, so the sweep division in onDraw never divides by zero.
        this.max = Math.max(1, max);
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Clamped into 0..max; with max 100, setProgress(150) stores 100 and setProgress(-5)
        // stores 0.
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = roundWidth / 2;
        // The oval is inset by half the stroke, so the outer edge of the stroke stays inside the
        // view.
        oval.set(half, half, getWidth() - half, getHeight() - half);
        paint.setStrokeWidth(roundWidth);
        paint.setColor(cricleColor);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(cricleProgressColor);
        // -90 degrees is the top of the circle; progress 25 of 100 sweeps 90 degrees, a quarter of
        // the ring clockwise.
        canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
    }
}
