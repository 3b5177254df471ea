/*
 * An ImageView that skips drawing when its BitmapDrawable holds a recycled bitmap, and prints and
 * swallows any exception thrown while drawing.
 */
package com.galmeto.meshow.room.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 已回收的 bitmap 不再绘制，避免绘制时 Crash
 */
public class PeriscopeImageView extends AppCompatImageView {

    public PeriscopeImageView(Context context) {
        super(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // A BitmapDrawable without a bitmap throws inside the check; the catch below absorbs that,
        // so nothing is drawn.
        try {
            if(getDrawable()!=null){
                if(getDrawable() instanceof BitmapDrawable){
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) getDrawable();
                    if (bitmapDrawable!=null) {
                        if(bitmapDrawable.getBitmap().isRecycled()){
                            return;
                        }
                    }

                }
            }
            super.onDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
