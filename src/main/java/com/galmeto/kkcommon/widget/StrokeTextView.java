/*
 * Draws text with an outline by drawing the text layout a first time with a stroke style in the
 * stroke colour. The paint is then set back to fill, and the normal TextView drawing adds the
 * filled text on top. The outline appears only after setColors.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** Text with an outline: the outline in the stroke colour is drawn under the text (combo numbers). */
public class StrokeTextView extends AppCompatTextView {
    private int strokeColor;
    private boolean hasStroke;

    public StrokeTextView(Context context) {
        super(context);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(int color, int strokeColor) {
        this.strokeColor = strokeColor;
        // Until this is called, onDraw draws plain text.
        this.hasStroke = true;
        setTextColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (hasStroke && layout != null) {
            Paint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            // The stroke width is an eighth of the text size, so 40px text gets a 5px outline.
            paint.setStrokeWidth(getTextSize() / 8);
            paint.setColor(strokeColor);
            canvas.save();
            // Moves the canvas to where TextView places its layout, so the outline lines up with
            // the filled text.
            canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
            layout.draw(canvas);
            canvas.restore();
            // The paint is shared with TextView, so its style must go back to fill before the
            // normal drawing fills the glyphs over the outline.
            paint.setStyle(Paint.Style.FILL);
        }
        super.onDraw(canvas);
    }
}
