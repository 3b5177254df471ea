// Stand-in for BackgroundLibrary (com.noober.background): turns a view's bl_* layout attributes into its background.
package com.noober.background;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.galmeto.kkcxlive.R;
import com.noober.background.drawable.DrawableCreator;

public final class BackgroundFactory {
    private BackgroundFactory() {
    }

    /** Sets a background built from the bl_* attributes, when the view has any. */
    public static void setViewBackground(Context context, AttributeSet attrs, View view) {
        // Only the shape, solid colour, corner, stroke and gradient attributes are read here.
        // BackgroundLibrary also applies other bl_* attributes, such as pressed and checked state
        // drawables, ripple and text colours, and this stub does not.
        if (attrs == null) return;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BackgroundLibrary);
        try {
            if (a.getIndexCount() == 0) return;
            DrawableCreator.Builder builder = new DrawableCreator.Builder();
            int shape = a.getInt(R.styleable.BackgroundLibrary_bl_shape, 0);
            builder.setShape(DrawableCreator.Shape.values()[shape]);
            if (a.hasValue(R.styleable.BackgroundLibrary_bl_solid_color)) {
                builder.setSolidColor(a.getColor(R.styleable.BackgroundLibrary_bl_solid_color, 0));
            }
            float radius = a.getDimension(R.styleable.BackgroundLibrary_bl_corners_radius, 0);
            builder.setCornersRadius(radius);
            if (a.hasValue(R.styleable.BackgroundLibrary_bl_corners_topLeftRadius)
                    || a.hasValue(R.styleable.BackgroundLibrary_bl_corners_topRightRadius)
                    || a.hasValue(R.styleable.BackgroundLibrary_bl_corners_bottomLeftRadius)
                    || a.hasValue(R.styleable.BackgroundLibrary_bl_corners_bottomRightRadius)) {
                builder.setCornersRadius(
                        a.getDimension(R.styleable.BackgroundLibrary_bl_corners_bottomLeftRadius, radius),
                        a.getDimension(R.styleable.BackgroundLibrary_bl_corners_bottomRightRadius, radius),
                        a.getDimension(R.styleable.BackgroundLibrary_bl_corners_topLeftRadius, radius),
                        a.getDimension(R.styleable.BackgroundLibrary_bl_corners_topRightRadius, radius));
            }
            builder.setStrokeWidth(a.getDimension(R.styleable.BackgroundLibrary_bl_stroke_width, 0));
            builder.setStrokeColor(a.getColor(R.styleable.BackgroundLibrary_bl_stroke_color, 0));
            if (a.hasValue(R.styleable.BackgroundLibrary_bl_gradient_startColor)
                    && a.hasValue(R.styleable.BackgroundLibrary_bl_gradient_endColor)) {
                int start = a.getColor(R.styleable.BackgroundLibrary_bl_gradient_startColor, 0);
                int end = a.getColor(R.styleable.BackgroundLibrary_bl_gradient_endColor, 0);
                if (a.hasValue(R.styleable.BackgroundLibrary_bl_gradient_centerColor)) {
                    builder.setGradientColor(start, a.getColor(R.styleable.BackgroundLibrary_bl_gradient_centerColor, 0), end);
                } else {
                    builder.setGradientColor(start, end);
                }
                builder.setGradientAngle(a.getInt(R.styleable.BackgroundLibrary_bl_gradient_angle, 0));
            }
            view.setBackground(builder.build());
        } finally {
            a.recycle();
        }
    }
}
