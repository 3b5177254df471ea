/*
 * Draws a check mark as two line segments, start to mid and then mid to end, inside a fixed 15dp
 * square. onDraw shows nothing until started is true. While forward is true it draws the first
 * stroke up to currentPoint; otherwise it draws the full first stroke plus the second stroke up to
 * currentPoint. Once finished is set it resets. Any Timer held in timer is cancelled when the view
 * leaves its window.
 */
package com.galmeto.meshow.room.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.galmeto.meshow.room.R;

import app.util3.DebugLogger;

import java.util.Timer;

public class TickView extends View {
    public static final String TAG = TickView.class.getSimpleName();

    public float[] startPoint = new float[2];
    public float[] midPoint = new float[2];
    public float[] endPoint = new float[2];
    public int width;
    public int height;
    public Paint paint;

    public Timer timer;
    public boolean started = false;
    public boolean finished = false;
    public float progress;
    public float[] currentPoint = new float[2];
    public float slope;
    public float intercept;
    public boolean forward = true;
    public TickEndListener listener;

    public TickView(Context context) {
        super(context);
        init();
    }

    public TickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final float dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        return dp * density;
    }

    public final void init() {
        width = (int) dpToPx(15);
        height = (int) dpToPx(15);

        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.kk_474747));
        // Stroke width is in pixels, not dp.
        paint.setStrokeWidth(3);
        paint.setAntiAlias(true);

        reset();

        // slope and intercept describe the second stroke as y = slope * x + intercept, so reset
        // must place the points first. With mid (3dp, 10dp) and end (13dp, 3dp), the slope is
        // -7/10 = -0.7 at any density. At density 2 the intercept is 20 + 0.7 * 6 = 24.2 px.
        slope = (endPoint[1] - midPoint[1]) / (endPoint[0] - midPoint[0]);
        intercept = midPoint[1] - slope * midPoint[0];
        DebugLogger.debug(TAG, "k ==> " + slope + ", b ==> " + intercept);
    }

    public final void reset() {
        started = false;
        finished = false;
        forward = true;
        progress = 0;
        startPoint[0] = 0;
        startPoint[1] = dpToPx(5);
        midPoint[0] = dpToPx(3);
        midPoint[1] = dpToPx(10);
        endPoint[0] = dpToPx(13);
        endPoint[1] = dpToPx(3);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started) {
            return;
        }
        if (forward) {
            canvas.drawLine(startPoint[0], startPoint[1], currentPoint[0], currentPoint[1], paint);
        } else {
            canvas.drawLine(startPoint[0], startPoint[1], midPoint[0], midPoint[1], paint);
            canvas.drawLine(midPoint[0], midPoint[1], currentPoint[0], currentPoint[1], paint);
        }
        if (finished) {
            // Resetting inside the draw pass clears started, so later frames draw nothing until
            // started is set again.
            reset();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure specs are overridden; the view always measures 15dp by 15dp.
        setMeasuredDimension(width, height);
    }

    public interface TickEndListener {

    }

    public void setTickEndListener(TickEndListener listener) {
        this.listener = listener;
    }


}
