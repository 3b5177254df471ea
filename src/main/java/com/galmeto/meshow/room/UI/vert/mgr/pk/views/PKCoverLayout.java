/*
 * A RelativeLayout that paints thin gradient strips along its left, top, right and bottom edges
 * and down its horizontal center. A strip is drawn only when its colors array has at least two
 * entries, so callers enable one by setting colors, through the two setters or the public fields,
 * and then a redraw. Children are painted after onDraw, so they cover the strips where they
 * overlap.
 */
package com.galmeto.meshow.room.UI.vert.mgr.pk.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.util3.DebugLogger;
import app.util3.Util;

/**
 * Layout for draw PK border
 * This Layout implement four Side border
 */

public class PKCoverLayout extends RelativeLayout {
    public static final String TAG = PKCoverLayout.class.getSimpleName();
    public int[] leftColors;
    public int[] topColors;
    public int[] rightColors;
    public int[] bottomColors;
    public int[] centerColors;
    public int centerOffset; // 百分比

    public float[] leftPositions;
    public float[] topPositions;
    public float[] rightPositions;
    public float[] bottomPositions;
    public float[] centerPositions;

    /**
     * Strip thickness of 1.5dp in pixels, computed once at class load and shared by every
     * instance.
     */
    public static int lineWidth = Util.dpToPx(1.5f);
    /**
     * setWillNotDraw(false), repeated in every constructor, is needed because a ViewGroup
     * otherwise skips onDraw and no strip would appear.
     */
    public PKCoverLayout(Context context) {
        super(context,null,0);
        setWillNotDraw(false);
        centerOffset = 0;
    }

    public PKCoverLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setWillNotDraw(false);
    }

    public PKCoverLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    /**
     * Arrays with fewer than two colors are ignored, since LinearGradient needs at least two. Null
     * positions keep the previous ones, so existing positions must still match the new color
     * count. postInvalidate lets this be called off the UI thread.
     */
    public void setCenterColors(int[] colors, float[] _colorPer, int offset) {
        if(colors != null && colors.length > 1) {
            DebugLogger.debug(TAG, "setHoriCenterColors 1"  + " colors = " + colors);
            centerColors = colors;
            centerOffset = offset;
            if(_colorPer != null) {
                DebugLogger.debug(TAG, "setHoriCenterColors 2"  + " colorPer = " + _colorPer);
                centerPositions = _colorPer;
            }
            postInvalidate();
        }
    }

    /**
     * Same rules as setCenterColors, applied to the top strip.
     */
    public void setTopColors(int[] colors, float[] _colorPer) {
        if(colors != null && colors.length > 1) {
            DebugLogger.debug(TAG, "setTopColors 1"  + " colors = " + colors);
            topColors = colors;
            if(_colorPer != null) {
                DebugLogger.debug(TAG, "setTopColors 2"  + " colorPer = " + _colorPer);
                topPositions = _colorPer;
            }
            postInvalidate();
        }
    }

    /**
     * 绘制边框
     */
    @Override
    public void onDraw(Canvas canvas) {
        // Paints and shaders are rebuilt on every draw from the measured size; vertical strips use
        // a top-to-bottom gradient and horizontal ones a left-to-right one, with null positions
        // spreading colors evenly.
        super.onDraw(canvas);
        DebugLogger.debug(TAG, "onDraw");
        if(leftColors != null && leftColors.length > 1) {
            Paint mPaint = new Paint();
            mPaint.setAntiAlias(true);
            Shader mShader = new LinearGradient(0, 0, 0, getMeasuredHeight(), leftColors,
                    leftPositions, Shader.TileMode.CLAMP);
            mPaint.setShader(mShader);
            float left = 0;
            float top = 0;
            float right = lineWidth;
            float bottom = getMeasuredHeight();
            DebugLogger.debug(TAG, "onDraw"  + " Left left: " + left + " top: " + top + " right: " + right + " bottom: " + bottom);
            canvas.drawRect(left, top, right, bottom, mPaint);
        }

        if(topColors != null && topColors.length > 1) {
            Paint mPaint = new Paint();
            mPaint.setAntiAlias(true);
            Shader mShader = new LinearGradient(0, 0, getMeasuredWidth(), 0, topColors,
                    topPositions, Shader.TileMode.CLAMP);
            mPaint.setShader(mShader);
            float left = 0;
            float top = 0;
            float right = getMeasuredWidth();
            float bottom = lineWidth;
            DebugLogger.debug(TAG, "onDraw"  + " Top left: " + left + " top: " + top + " right: " + right + " bottom: " + bottom);
            canvas.drawRect(left, top, right, bottom, mPaint);
        }

        if(rightColors != null && rightColors.length > 1) {
            Paint mPaint = new Paint();
            mPaint.setAntiAlias(true);
            Shader mShader = new LinearGradient(0, 0, 0, getMeasuredHeight(), rightColors,
                    rightPositions, Shader.TileMode.CLAMP);
            mPaint.setShader(mShader);
            float left = getMeasuredWidth() - lineWidth;
            float top = 0;
            float right = getMeasuredWidth();
            float bottom = getMeasuredHeight();
            DebugLogger.debug(TAG, "onDraw"  + " Right left: " + left + " top: " + top + " right: " + right + " bottom: " + bottom);
            canvas.drawRect(left, top, right, bottom, mPaint);
        }

        if(bottomColors != null && bottomColors.length > 1) {
            Paint mPaint = new Paint();
            mPaint.setAntiAlias(true);
            Shader mShader = new LinearGradient(0, 0, getMeasuredWidth(), 0, bottomColors,
                    bottomPositions, Shader.TileMode.CLAMP);
            mPaint.setShader(mShader);
            float left = 0;
            float top = getMeasuredHeight() - lineWidth;
            float right = getMeasuredWidth();
            float bottom = getMeasuredHeight();
            DebugLogger.debug(TAG, "onDraw"  + " Bottom left: " + left + " top: " + top + " right: " + right + " bottom: " + bottom);
            canvas.drawRect(left, top, right, bottom, mPaint);
        }

        if(centerColors != null && centerColors.length > 1) {
            Paint mPaint = new Paint();
            mPaint.setAntiAlias(true);
            Shader mShader = new LinearGradient(0, 0, 0, getMeasuredHeight(), centerColors,
                    centerPositions, Shader.TileMode.CLAMP);
            mPaint.setShader(mShader);
            // Integer division centers the strip, e.g. width 540 and lineWidth 4 give left 268 and
            // right 272.
            float left = (getMeasuredWidth() - lineWidth) / 2;
            float top = 0;
            // A positive offset starts the strip that percent of the height down, e.g. 20 on 800
            // px starts at 160; it always stops 10dp above the bottom.
            if(centerOffset > 0) {
                top = (int) (centerOffset * getMeasuredHeight() * 1.0f / 100);
            }
            float right = left + lineWidth;
            float bottom = getMeasuredHeight() - Util.dpToPx(10);
            DebugLogger.debug(TAG, "onDraw"  + " HoriCenter left: " + left + " top: " + top + " right: " + right + " bottom: " + bottom);
            canvas.drawRect(left, top, right, bottom, mPaint);
        }
    }

}
