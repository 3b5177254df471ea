// Stand-in for AndroidWM (com.watermark.androidwm): the image laid over a picture, with its alpha and size.
package com.watermark.androidwm.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class WatermarkImage {
    private final Bitmap image;
    private int alpha = 50;
    /** Width of the mark as a share of the picture's width. */
    private double size = 0.2;

    public WatermarkImage(Context context, int imageDrawable) {
        this.image = BitmapFactory.decodeResource(context.getResources(), imageDrawable);
    }

    public WatermarkImage(Bitmap image) {
        this.image = image;
    }

    public WatermarkImage setImageAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    public WatermarkImage setSize(double size) {
        this.size = size;
        return this;
    }

    public Bitmap getImage() {
        return image;
    }

    public int getAlpha() {
        return alpha;
    }

    public double getSize() {
        return size;
    }
}
