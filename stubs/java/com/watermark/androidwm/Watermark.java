// Stand-in for AndroidWM (com.watermark.androidwm): draws the mark over a copy of the picture, once or tiled.
package com.watermark.androidwm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.watermark.androidwm.bean.WatermarkImage;

public class Watermark {
    private final Bitmap outputImage;

    Watermark(Context context, Bitmap background, WatermarkImage mark, boolean tileMode) {
        Bitmap out = background.copy(Bitmap.Config.ARGB_8888, true);
        if (mark != null && mark.getImage() != null) {
            Bitmap src = mark.getImage();
            int width = Math.max(1, (int) (out.getWidth() * mark.getSize()));
            int height = Math.max(1, (int) ((long) src.getHeight() * width / Math.max(1, src.getWidth())));
            Bitmap scaled = Bitmap.createScaledBitmap(src, width, height, true);
            Canvas canvas = new Canvas(out);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            paint.setAlpha(mark.getAlpha());
            if (tileMode) {
                paint.setShader(new BitmapShader(scaled, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                canvas.drawRect(0, 0, out.getWidth(), out.getHeight(), paint);
            } else {
                canvas.drawBitmap(scaled, (out.getWidth() - width) / 2f, (out.getHeight() - height) / 2f, paint);
            }
        }
        outputImage = out;
    }

    public Bitmap getOutputImage() {
        return outputImage;
    }
}
