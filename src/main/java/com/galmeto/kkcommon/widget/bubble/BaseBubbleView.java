/*
 * Paints its own background in onDraw, so the drawn shape and the content padding must match.
 * applyPadding adds arrowSize of extra padding on the arrow's side. onDraw shrinks the rounded
 * rectangle by the same amount on that side and fills a triangle into the gap. setArrowDirection
 * changes the padding and the shape together, then redraws.
 */
package com.galmeto.kkcommon.widget.bubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A rounded dark bubble around its content with a small arrow in the middle of its top or bottom
 * edge, pointing at what the bubble is about.
 */
public class BaseBubbleView extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final float arrowSize;
    private final float radius;
    private BaseArrowDirection arrowDirection = BaseArrowDirection.BOTTOM_CENTER;

    public BaseBubbleView(Context context) {
        this(context, null);
    }

    public BaseBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are in dp. At density 2 the arrow is 12 px deep and 24 px wide at its base, and
        // the corner radius is 8 px.
        float density = getResources().getDisplayMetrics().density;
        arrowSize = 6 * density;
        radius = 4 * density;
        paint.setColor(Color.parseColor("#CC000000"));
        // FrameLayout skips onDraw by default, so without this call the bubble background would
        // never be painted.
        setWillNotDraw(false);
        applyPadding();
    }

    public void setArrowDirection(BaseArrowDirection direction) {
        this.arrowDirection = direction;
        applyPadding();
        invalidate();
    }

    private void applyPadding() {
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        // The depth is cut to whole pixels, so the padding can be up to 1 px less than the arrow
        // drawn in onDraw.
        int arrow = (int) arrowSize;
        if (arrowDirection == BaseArrowDirection.TOP_CENTER) {
            setPadding(pad, pad + arrow, pad, pad);
        } else {
            setPadding(pad, pad, pad, pad + arrow);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float cx = w / 2;
        path.reset();
        if (arrowDirection == BaseArrowDirection.TOP_CENTER) {
            // Example: h = 40 and arrowSize = 12 give a body from y 12 to 40, with the tip at y 0
            // and the triangle's base on the body's top edge at y 12.
            rect.set(0, arrowSize, w, h);
            path.addRoundRect(rect, radius, radius, Path.Direction.CW);
            path.moveTo(cx - arrowSize, arrowSize);
            path.lineTo(cx, 0);
            path.lineTo(cx + arrowSize, arrowSize);
        } else {
            rect.set(0, 0, w, h - arrowSize);
            path.addRoundRect(rect, radius, radius, Path.Direction.CW);
            path.moveTo(cx - arrowSize, h - arrowSize);
            path.lineTo(cx, h);
            path.lineTo(cx + arrowSize, h - arrowSize);
        }
        // This closes only the triangle subpath. The rounded rectangle was added as its own closed
        // contour, and both contours are filled in the same draw.
        path.close();
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
