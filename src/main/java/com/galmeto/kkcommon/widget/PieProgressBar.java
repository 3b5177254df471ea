/*
 * Draws a pie-style progress circle: a filled disc, an outline ring of equal radius, and a wedge
 * from twelve o'clock sized by progress over maxProgress. XML attributes set the colours and the
 * maximum; setProgress clamps the value and triggers a redraw.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.galmeto.kkcommon.R;

/**
 * 饼状进度条控件
 */

public class PieProgressBar  extends View{

    public Paint paint;
    public int solidColor;//实心颜色
    public int pieColor;//饼状颜色
    public int strokeColor;//边框颜色
    public int maxProgress;//最大进度
    public int progress = 0;//当前进度
    public int strokeWidth;

    public PieProgressBar(Context context) {
        this(context, null);
    }

    public PieProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Missing XML attributes fall back to these defaults; strokeWidth is not read here, so it
     * stays 0 until setStrokeWidth is called.
     */
    public PieProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PieProgressBar);
        solidColor = typedArray.getColor(R.styleable.PieProgressBar_solidColor, Color.parseColor("#F5EDFD"));
        pieColor = typedArray.getColor(R.styleable.PieProgressBar_pieColor, Color.parseColor("#03000000"));
        maxProgress = typedArray.getInt(R.styleable.PieProgressBar_maxProgress, 100);
        strokeColor = typedArray.getColor(R.styleable.PieProgressBar_strokeColor, Color.parseColor("#03000000"));
        typedArray.recycle();
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public int getProgress() {
        return progress;
    }



    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Width alone sets both centre coordinates, and the radius is five sixths of half the
        // width, e.g. width 120 gives centre 60 and radius 50.
        float center = getWidth()/2;//获取圆心坐标
        float radius = center - center/6.0F;//半径
        paint.setStyle(Paint.Style.FILL);//充满
        paint.setColor(solidColor);
        paint.setAntiAlias(true);// 设置画笔的抗锯齿
        canvas.drawCircle(center, center, radius, paint);
        paint.setColor(strokeColor);
        paint.setStyle(Paint.Style.STROKE);//设置空心
        paint.setStrokeWidth(strokeWidth);
        canvas.drawCircle(center, center, radius, paint);

        paint.setStyle(Paint.Style.FILL);//充满
        paint.setColor(pieColor);

        // The wedge starts at -90 degrees (twelve o'clock) and sweeps 360*progress/maxProgress
        // degrees in integer math, e.g. 25 of 100 gives 90; true closes it to the centre.
        RectF oval = new RectF(center - radius, center - radius, center
                + radius, center + radius);// 用于定义的圆弧的形状和大小的界限

        // 根据进度画圆弧
        canvas.drawArc(oval, -90, 360 * progress/maxProgress, true,
                paint);

    }

    /**
     * Zero or negative values are ignored; current progress is not re-clamped and no redraw
     * occurs.
     */
    public void setMaxProgress(int maxProgress) {
        if (maxProgress > 0) {
            this.maxProgress = maxProgress;
        }

    }

    /**
     * Clamps into 0..maxProgress, e.g. 150 with max 100 stores 100, then invalidate schedules
     * onDraw.
     */
    public void setProgress(int progress) {
        if(progress > maxProgress){
            progress = maxProgress;
        }
        if(progress < 0){
            progress = 0;
        }
        this.progress = progress;
        invalidate();
    }

    /**
     * Used at the next draw; no redraw is requested here.
     */
    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }
}
