/*
 * Clips the drawing of its children to a rounded rectangle the size of the layout, built in
 * dispatchDraw from eight corner radii; radius only switches the clipping on when it is above 0.
 * The layout's own background is drawn before dispatchDraw, so it is not clipped.
 */
package com.galmeto.commonres.widget.rc;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.galmeto.commonres.R;

/**
 * A RelativeLayout whose content is clipped to rounded corners (rc_radius, or one radius a corner).
 */
public class RCRelativeLayout extends RelativeLayout {

    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private float radius;
    /**
     * Pairs of x and y radii for top-left, top-right, bottom-right and bottom-left, the order
     * Path.addRoundRect takes.
     */
    private final float[] radii = new float[8];

    public RCRelativeLayout(Context context) {
        this(context, null);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RCRelativeLayout);
        // rc_radius defaults to 0, which leaves clipping off.
        radius = a.getDimension(R.styleable.RCRelativeLayout_rc_radius, 0f);
        a.recycle();
        java.util.Arrays.fill(radii, radius);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        java.util.Arrays.fill(radii, radius);
        invalidate();
    }

    public void setTopLeftRadius(int r) {
        setCorner(0, r);
    }

    public void setTopRightRadius(int r) {
        setCorner(2, r);
    }

    private void setCorner(int index, float r) {
        // Sets both the x and y radius of one corner and raises radius so the clip is applied; a
        // corner set to 0 does not lower it.
        radii[index] = radii[index + 1] = r;
        radius = Math.max(radius, r);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (radius <= 0f) {
            super.dispatchDraw(canvas);
            return;
        }
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(bounds, radii, Path.Direction.CW);
        // Saving and restoring keeps the clip from reaching whatever draws after the children.
        int save = canvas.save();
        canvas.clipPath(clip);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
