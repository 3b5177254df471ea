// Stand-in for AndroidWM (com.watermark.androidwm): collects a picture and a mark to draw over it.
package com.watermark.androidwm;

import android.content.Context;
import android.graphics.Bitmap;

import com.watermark.androidwm.bean.WatermarkImage;

public final class WatermarkBuilder {
    private final Context context;
    private final Bitmap background;
    private boolean tileMode;
    private WatermarkImage watermarkImage;

    private WatermarkBuilder(Context context, Bitmap background) {
        this.context = context;
        this.background = background;
    }

    public static WatermarkBuilder create(Context context, Bitmap background) {
        return new WatermarkBuilder(context, background);
    }

    public WatermarkBuilder setTileMode(boolean tileMode) {
        this.tileMode = tileMode;
        return this;
    }

    public WatermarkBuilder loadWatermarkImage(WatermarkImage watermarkImage) {
        this.watermarkImage = watermarkImage;
        return this;
    }

    public Watermark getWatermark() {
        return new Watermark(context, background, watermarkImage, tileMode);
    }
}
