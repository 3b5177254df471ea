/*
 * Decodes an encoded image, draws a list of text watermarks on a mutable ARGB copy, and returns
 * that copy. Each mark is placed by offsets from the left or right edge and from the top or bottom
 * edge.
 */
package com.galmeto.urtcsdkapi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public class WaterMarker {
    private static final String TAG = "WaterMarker";

    private List<TextWatermark> marks;
    private int fontSize;

    public WaterMarker(List<TextWatermark> marks, int fontSize) {
        this.marks = marks;
        this.fontSize = fontSize;
    }

    /**
     * Each call builds a white, anti-aliased paint at fontSize. The decoded original is recycled
     * once its copy has been drawn on.
     */
    public Bitmap drawWaterMark(byte[] data) {
        final Paint paint = new Paint() {
            {
                setColor(Color.WHITE);
                setTextAlign(Align.LEFT);
                setTextSize(fontSize);
                setAntiAlias(true);
            }
        };

        Paint.FontMetrics fm = paint.getFontMetrics();
        Bitmap   original  = NBSBitmapFactoryInstrumentation.decodeByteArray(data, 0, data.length);
        Bitmap resultBitmap = original.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(resultBitmap);
        float picWidth = resultBitmap.getWidth();
        float picHeight = resultBitmap.getHeight();

        for (TextWatermark tw : marks) {

            String content = tw.getMessage();
            float bdx = paint.measureText(content);
            // A right-anchored mark ends getX() pixels from the right edge. For example, with a
            // 1000-pixel width, 200-pixel text and x 10, drawing starts at 1000-200-10 = 790.
            float posX = tw.isLeft() ? tw.getX() : picWidth - bdx - tw.getX();
            float posY = tw.isTop() ? tw.getY() : picHeight - tw.getY();
            // Turns the requested edge into a baseline. Subtracting fm.top, which is negative,
            // lowers a top-anchored baseline so the text top sits at y. Subtracting fm.bottom
            // lifts a bottom-anchored one so the text bottom sits at picHeight - y.
            posY -= tw.isTop() ? fm.top : fm.bottom;

            canvas.drawText(content, posX, posY, paint);
        }

        original.recycle();

        return resultBitmap;
    }

}
