/*
 * A circular wave view built on DateWave that sets its own size and padding, creates three
 * stroke-only wave rings, and recolours them. setSize or setDimensions decide the drawing size and
 * the measured bounds with their padding. initWaves builds the rings once and starts each of them
 * through startWave. The colour setters change paintColor, DateWave's paint and every existing
 * wave paint, then redraw.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import app.util3.Util;

public class AudioWave extends DateWave {
    /**
     * Converted to pixels once, when the class loads.
     */
    public final static int DEFAULT_SIZE = Util.dpToPx(110);
    /**
     * Zero means no colour chosen; initWaves then falls back to the default blue.
     */
    public int paintColor;

    public AudioWave(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paintColor = 0;
    }
    public void setPaintColor(int color){
        paintColor = color;
    }

    @Override
    public void setSize(int size){
        // Example: size 300 gives halfSize 150, measured width and height of 300 plus the pixel
        // value of 50dp, and offsetX of half that padding, which centres the circle horizontally.
        this.size = size;
        halfSize = this.size / 2;
        measuredWidth = this.size + Util.dpToPx(50);
        measuredHeight = this.size + Util.dpToPx(50);
        offsetX = (int) ((measuredWidth - this.size)/2f);
    }

    public void initWaves() {
        if(handler != null){
            // Pending message 10 is cleared on every call, even when the guards below return
            // early.
            handler.removeMessages(10);
        }
        // Together with active, this keeps repeated calls from adding more than one set of three
        // waves.
        if(started){
            return;
        }
        if(active){
            return;
        }
        // Each wave gets its own Paint, so the colour setters below must update every item as well
        // as the shared paint.
        for (int i = 0; i < 3; i++) {
            DateWave.WaveItem item = new WaveItem();
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            if(paintColor != 0){
                p.setColor(paintColor);
            }else{
                p.setColor(Color.parseColor("#2ABDFF"));
            }
            p.setStrokeWidth(strokeWidth);
            p.setStyle(Paint.Style.STROKE);
            item.paint = p;
            // Every wave starts at the circle's edge, halfSize.
            item.radius = halfSize;
            waves.add(item);
            startWave(i);
        }
        active = true;
        started = true;
    }
    @Override
    public void setCicleGender(int gender){
        // Gender 1 picks blue; any other value picks pink.
        paintColor = Color.parseColor(gender == 1 ? "#2ABDFF" : "#FF2A7C");
        paint.setColor(paintColor);
        for (WaveItem item : waves) {
            item.paint.setColor(paintColor);
        }
        invalidate();
    }

    public void setWaveColor(int color){
        // Storing paintColor as well means waves created later by initWaves use this colour too.
        paintColor = color;
        paint.setColor(color);
        for (WaveItem item : waves) {
            item.paint.setColor(paintColor);
        }
        invalidate();
    }
    public void setDimensions(int size, int offsetSelf, int topGap) {
        // setSize runs first; offsetX and the measured sizes it computed are then replaced. size
        // is in pixels, while offsetSelf and topGap are in dp, so size 200 with offsetSelf 10
        // gives a width of 200 plus twice the pixel value of 10dp.
        setSize(size);
        this.offsetX = Util.dpToPx(offsetSelf);
        this.topGap = Util.dpToPx(topGap);
        measuredWidth = size + offsetX * 2;
        measuredHeight = size + this.topGap * 2;
    }
}
