/*
 * A WebView that clips its drawing to a rounded rectangle over the visible area. onMeasure records
 * the measured size, and setRadii fills the eight-value radii array that Path.addRoundRect
 * expects. onDraw builds the clip from the current scroll offset and that size, then lets WebView
 * draw inside it.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.galmeto.kkcommon.R;

/**
 * 圆角WebView
 */

public class CornersWebView extends WebView {

    /**
     * Set in onMeasure and used by onDraw for the clip size.
     */
    public int viewWidth;
    public int viewHeight;
    public int scrollX;
    public int scrollY;
    // 左上角角半径
    public float topLeftRadius = 0;
    // 右上角角半径
    public float topRightRadius = 0;
    // 左下角半径
    public float bottomLeftRadius = 0;
    // 右下角半径
    public float bottomRightRadius = 0;
    public Paint cornerPaint;
    public Paint plainPaint;
    /**
     * x and y radius pairs in order top-left, top-right, bottom-right, bottom-left, as
     * Path.addRoundRect reads them.
     */
    public float[] radii = new float[]{0, 0, 0, 0, 0, 0, 0, 0};

    public CornersWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context, attrs);
    }

    public CornersWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context, attrs);
    }

    public final void initPaints(Context context, AttributeSet attrs) {
        cornerPaint = new Paint();
        cornerPaint.setColor(0xFFFFFFFF);
        cornerPaint.setAntiAlias(true);
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        plainPaint = new Paint();
        plainPaint.setXfermode(null);

        context.obtainStyledAttributes(attrs, R.styleable.cornersWebView);

        // All four radius fields are still 0 here, so the clip is a plain rectangle until setRadii
        // is called with other values.
        setRadii(topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius);
    }


    /**
     * Each corner gets the same x and y radius, so the corners are circular. Example: setRadii(10,
     * 10, 0, 0) rounds only the top two corners.
     */
    public void setRadii(float leftTopRadius, float rightTopRadius, float rightBottomRadius, float leftBottomRadius) {
        radii[0] = leftTopRadius;
        radii[1] = leftTopRadius;
        radii[2] = rightTopRadius;
        radii[3] = rightTopRadius;
        radii[4] = rightBottomRadius;
        radii[5] = rightBottomRadius;
        radii[6] = leftBottomRadius;
        radii[7] = leftBottomRadius;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // View draws with the canvas shifted by the scroll offset, so the clip rectangle starts at
        // scrollX and scrollY to stay over the visible viewport.
        scrollX = getScrollX();
        scrollY = getScrollY();
        Path maskPath = new Path();
        maskPath.addRoundRect(new RectF((float) scrollX, (float) scrollY, (float) (scrollX + viewWidth), (float) (scrollY + viewHeight)),
                radii,
                Path.Direction.CW);
        // The clip is set before super.onDraw, so all web content is drawn inside the rounded
        // shape.
        canvas.clipPath(maskPath);
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Read after super.onMeasure, because the measured size is only set by then.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }
}
