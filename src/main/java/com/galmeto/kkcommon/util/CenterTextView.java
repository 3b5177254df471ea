/*
 * TextView subclass that draws its own StaticLayout in place of the normal text, centred across
 * the view's width. The layout is rebuilt from the current text, size and colour on each size
 * change, and onDraw paints only that layout.
 */
package com.galmeto.kkcommon.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 文字居中绘制
 */
public class CenterTextView extends AppCompatTextView {

    public TextPaint paint;
    public StaticLayout layout;

    public CenterTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public final void buildLayout() {
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(getTextSize());
        paint.setColor(getCurrentTextColor());
        // Spacing multiplier 1.0 with extra 0 keeps default line spacing, and includepad false
        // drops the font's extra top and bottom padding.
        layout = new StaticLayout(getText(), paint, getWidth(), Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // super.onDraw is skipped, so nothing appears until the first onSizeChanged has built a
        // layout.
        if (layout != null) {
            layout.draw(canvas);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        buildLayout();
    }
}
