/*
 * Extends ImageView with a selected state. While the state is on, onDraw paints a border in
 * SELECTED_COLOR along the canvas clip bounds, on top of the image. setGiftSelected toggles the
 * state and redraws only when it actually changes.
 */
package com.galmeto.meshow.room.poplayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galmeto.kkcommon.Global;

import app.util3.DebugLogger;

public class SelectableImageView extends ImageView {

    private static final int STROKE_WIDTH = (int) (3 * Global.density);
    private static final int SELECTED_COLOR = Color.parseColor("#B8DE44");

    private Paint paint;
    private boolean selected;

    public SelectableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setColor(SELECTED_COLOR);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is centred on the rectangle's edges, so its outer half falls outside the clip
        // bounds and is cut off. Doubling the width leaves a visible border of STROKE_WIDTH. At
        // density 2, STROKE_WIDTH is 6px, the paint is 12px, and 6px shows.
        paint.setStrokeWidth(STROKE_WIDTH * 2);
    }

    public SelectableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setColor(SELECTED_COLOR);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(STROKE_WIDTH * 2);
    }

    public SelectableImageView(Context context) {
        super(context);
        paint = new Paint();
        paint.setColor(SELECTED_COLOR);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(STROKE_WIDTH * 2);
    }

    @Override
    @SuppressLint("DrawAllocation")
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (selected) {
            canvas.drawRect(canvas.getClipBounds(), paint);
        }
    }

    public void setGiftSelected(boolean selected) {
        DebugLogger.w("SelectableImageView","this = " +this+ " ,setGiftSelected:"+selected+"::mSelected="+this.selected);
        // Skipping unchanged values avoids needless redraws. invalidate makes onDraw run again to
        // paint or drop the border.
        if (this.selected != selected) {
            this.selected = selected;
            invalidate();
        }
    }
}
