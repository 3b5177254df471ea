/*
 * Draws an image view with rounded corners. It renders the view into an offscreen bitmap, erases
 * the wedge outside a quarter ellipse at each enabled corner, and copies the result onto the real
 * canvas. init reads the corner size and four corner switches from layout attributes and builds a
 * DST_OUT paint that clears pixels plus a plain paint for the copy. Each draw allocates and
 * recycles its own bitmap.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.galmeto.kkcommon.R;

public class RoundAngleImageView extends AppCompatImageView {

    private Paint clipPaint;
    private Paint maskPaint;

    /**
     * Corner size in pixels; the 15 default is scaled by density only when the view is built
     * without attributes.
     */
    private int cornerWidth = 15;

    private int cornerHeight = 15;

    private boolean roundLeftTop;
    private boolean roundLeftBottom;
    private boolean roundRightTop;
    private boolean roundRightBottom;

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundAngleImageView(Context context) {
        super(context);
        init(context, null);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        // In the layout editor nothing is drawn at all.
        if (isInEditMode()) {
            return;
        }

        // An ARGB_8888 bitmap of its own gives the clearing paint an alpha layer, so the erased
        // corners end up transparent when copied onto canvas.
        final Bitmap offscreenBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas offscreenCanvas = new Canvas(offscreenBitmap);
        // image
        super.draw(offscreenCanvas);

        // Corners are cut after the whole view, background included, has been drawn offscreen.
        if (roundLeftTop) {
            drawTopLeftCorner(offscreenCanvas);
        }

        if (roundRightTop) {
            drawTopRightCorner(offscreenCanvas);
        }

        if (roundLeftBottom) {
            drawBottomLeftCorner(offscreenCanvas);
        }

        if (roundRightBottom) {
            drawBottomRightCorner(offscreenCanvas);
        }
        //draw bitmap
        canvas.drawBitmap(offscreenBitmap, 0f, 0f, maskPaint);

        //release
        if (!offscreenBitmap.isRecycled()) {
            // A new bitmap is made on every draw, so each is recycled right after use.
            offscreenBitmap.recycle();
        }
    }

    /**
     * Load the attrs
     */
    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleImageView);

            // Layout dimensions arrive in pixels, so here the 15 default is used unscaled.
            cornerWidth = a.getDimensionPixelSize(R.styleable.RoundAngleImageView_roundWidth, cornerWidth);
            cornerHeight = a.getDimensionPixelSize(R.styleable.RoundAngleImageView_roundHeight, cornerHeight);

            // From a layout every corner is rounded unless turned off; the else branch leaves all
            // four flags false, so a view built in code is copied unchanged.
            roundLeftTop = a.getBoolean(R.styleable.RoundAngleImageView_roundLeftTop, true);
            roundLeftBottom = a.getBoolean(R.styleable.RoundAngleImageView_roundLeftBottom, true);
            roundRightTop = a.getBoolean(R.styleable.RoundAngleImageView_roundRightTop, true);
            roundRightBottom = a.getBoolean(R.styleable.RoundAngleImageView_roundRightBottom, true);

            a.recycle();
        } else {
            final float density = context.getResources().getDisplayMetrics().density;
            // Multiplying an int by a float truncates: 15 at density 2.75 gives 41.
            cornerWidth *= density;
            cornerHeight *= density;
        }

        clipPaint = new Paint();
        clipPaint.setColor(Color.WHITE);

        clipPaint.setAntiAlias(true);
        // DST_OUT removes destination pixels wherever a path is filled; the white color only
        // supplies full alpha.
        clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        maskPaint = new Paint();
        maskPaint.setXfermode(null);
    }

    /** 左下圆角 */
    private void drawBottomLeftCorner(Canvas canvas) {
        Path mDrawPath = new Path();
        // With H the view height and w, h the corner sizes, the path goes from (0, H - h) down to
        // the corner, right to (w, H), then along the 2w by 2h ellipse from 90 to 180 degrees back
        // up.
        mDrawPath.moveTo(0, getHeight() - cornerHeight);
        mDrawPath.lineTo(0, getHeight());
        mDrawPath.lineTo(cornerWidth, getHeight());
        RectF mRect = new RectF(0, getHeight() - cornerHeight * 2, 0 + cornerWidth * 2,
                getHeight());
        mDrawPath.arcTo(mRect, 90, 90);
        mDrawPath.close();
        canvas.drawPath(mDrawPath, clipPaint);
    }

    /** 左上圆角 */
    private void drawTopLeftCorner(Canvas canvas) {
        Path mDrawPath = new Path();
        // The arc starts at -90 degrees, the point (w, 0), and sweeps -90 degrees counterclockwise
        // to (0, h), where the path began.
        mDrawPath.moveTo(0, cornerHeight);
        mDrawPath.lineTo(0, 0);
        mDrawPath.lineTo(cornerWidth, 0);
        RectF mRect = new RectF(0, 0, 0 + cornerWidth * 2, 0 + cornerHeight * 2);
        mDrawPath.arcTo(mRect, -90, -90);
        mDrawPath.close();
        canvas.drawPath(mDrawPath, clipPaint);
    }

    /** 右下圆角 */
    private void drawBottomRightCorner(Canvas canvas) {
        Path mDrawPath = new Path();
        // With W and H the view size, the arc runs clockwise from 0 degrees at (W, H - h) to 90
        // degrees at (W - w, H), the path's start.
        mDrawPath.moveTo(getWidth() - cornerWidth, getHeight());
        mDrawPath.lineTo(getWidth(), getHeight());
        mDrawPath.lineTo(getWidth(), getHeight() - cornerHeight);
        RectF mRect = new RectF(getWidth() - cornerWidth * 2, getHeight() - cornerHeight * 2, getWidth(),
                getHeight());
        mDrawPath.arcTo(mRect, 0, 90);
        mDrawPath.close();
        canvas.drawPath(mDrawPath, clipPaint);
    }

    /** 右上圆角 */
    private void drawTopRightCorner(Canvas canvas) {
        Path mDrawPath = new Path();
        // The arc runs clockwise from -90 degrees at (W - w, 0) to 0 degrees at (W, h), closing on
        // the start point.
        mDrawPath.moveTo(getWidth(), cornerHeight);
        mDrawPath.lineTo(getWidth(), 0);
        mDrawPath.lineTo(getWidth() - cornerWidth, 0);
        RectF mRect = new RectF(getWidth() - cornerWidth * 2, 0, getWidth(), 0 + cornerHeight * 2);
        mDrawPath.arcTo(mRect, -90, 90);
        mDrawPath.close();
        canvas.drawPath(mDrawPath, clipPaint);
    }
}
