/*
 * Shows a fixed emote bitmap inline in text, centred vertically in the line, with line metrics
 * sized around the image.
 */
package app.chat.emo;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class StaticEmoSpan extends ImageSpan {

    /**
     * The drawable's bounds must already be set, because size and placement are both read from
     * them. Empty bounds give a zero-width span.
     */
    public StaticEmoSpan(BitmapDrawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        // calculate y position
        int transY = (bottom - top - b.getBounds().bottom) / 2 + top;
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        // When fm is null only the width is needed. Otherwise ascent and descent are rewritten so
        // the line is tall enough for the image.
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            int centerY = fontHeight / 2;
            int marginHeight = drHeight / 2 - centerY / 2;

            fm.ascent = -(drHeight / 2 + centerY / 2);
            fm.top = fm.ascent;

            fm.bottom = marginHeight;
            fm.descent = marginHeight;
        }

        return rect.right;
    }

}
