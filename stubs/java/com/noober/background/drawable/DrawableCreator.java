// Stand-in for BackgroundLibrary (com.noober.background): builds shape drawables and text colour lists in code.
package com.noober.background.drawable;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;

public class DrawableCreator {

    public enum Shape {
        Rectangle(GradientDrawable.RECTANGLE), Oval(GradientDrawable.OVAL), Line(GradientDrawable.LINE), Ring(GradientDrawable.RING);

        final int value;

        Shape(int value) {
            this.value = value;
        }
    }

    /**
     * This Builder keeps only some of the library's options. BackgroundLibrary's Builder also has
     * state setters such as setPressedSolidColor and setCheckedSolidColor, which are not here.
     */
    public static class Builder {
        private Shape shape = Shape.Rectangle;
        private Integer solidColor;
        private Integer enabledSolidColor, unEnabledSolidColor;
        private float cornersRadius;
        private float[] radii;
        private float strokeWidth;
        private int strokeColor;
        private Integer gradientStartColor, gradientCenterColor, gradientEndColor;
        private int gradientAngle;
        private boolean ripple;
        private int rippleColor;
        private Integer enabledTextColor, unEnabledTextColor;

        public Builder setShape(Shape shape) {
            this.shape = shape;
            return this;
        }

        public Builder setSolidColor(int color) {
            this.solidColor = color;
            return this;
        }

        /** Fill when enabled and when not. */
        public Builder setEnabledSolidColor(int enabledColor, int unEnabledColor) {
            this.enabledSolidColor = enabledColor;
            this.unEnabledSolidColor = unEnabledColor;
            return this;
        }

        public Builder setCornersRadius(float radius) {
            this.cornersRadius = radius;
            this.radii = null;
            return this;
        }

        public Builder setCornersRadius(float bottomLeft, float bottomRight, float topLeft, float topRight) {
            this.radii = new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
            return this;
        }

        public Builder setStrokeWidth(float width) {
            this.strokeWidth = width;
            return this;
        }

        public Builder setStrokeColor(int color) {
            this.strokeColor = color;
            return this;
        }

        public Builder setGradientColor(int startColor, int endColor) {
            this.gradientStartColor = startColor;
            this.gradientEndColor = endColor;
            return this;
        }

        public Builder setGradientColor(int startColor, int centerColor, int endColor) {
            this.gradientCenterColor = centerColor;
            return setGradientColor(startColor, endColor);
        }

        public Builder setGradientAngle(int angle) {
            this.gradientAngle = angle;
            return this;
        }

        public Builder setRipple(boolean ripple, int rippleColor) {
            this.ripple = ripple;
            this.rippleColor = rippleColor;
            return this;
        }

        public Builder setEnabledTextColor(int color) {
            this.enabledTextColor = color;
            return this;
        }

        public Builder setUnEnabledTextColor(int color) {
            this.unEnabledTextColor = color;
            return this;
        }

        private GradientDrawable shape(Integer fill) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(shape.value);
            if (gradientStartColor != null && gradientEndColor != null) {
                d.setOrientation(orientation(gradientAngle));
                d.setColors(gradientCenterColor != null
                        ? new int[]{gradientStartColor, gradientCenterColor, gradientEndColor}
                        : new int[]{gradientStartColor, gradientEndColor});
            } else if (fill != null) {
                d.setColor(fill);
            }
            if (radii != null) d.setCornerRadii(radii);
            else if (cornersRadius > 0) d.setCornerRadius(cornersRadius);
            if (strokeWidth > 0) d.setStroke(Math.round(strokeWidth), strokeColor);
            return d;
        }

        private static GradientDrawable.Orientation orientation(int angle) {
            switch (((angle % 360) + 360) % 360) {
                case 45: return GradientDrawable.Orientation.BL_TR;
                case 90: return GradientDrawable.Orientation.BOTTOM_TOP;
                case 135: return GradientDrawable.Orientation.BR_TL;
                case 180: return GradientDrawable.Orientation.RIGHT_LEFT;
                case 225: return GradientDrawable.Orientation.TR_BL;
                case 270: return GradientDrawable.Orientation.TOP_BOTTOM;
                case 315: return GradientDrawable.Orientation.TL_BR;
                default: return GradientDrawable.Orientation.LEFT_RIGHT;
            }
        }

        public Drawable build() {
            Drawable drawable;
            if (enabledSolidColor != null) {
                StateListDrawable states = new StateListDrawable();
                states.addState(new int[]{-android.R.attr.state_enabled}, shape(unEnabledSolidColor));
                states.addState(new int[]{android.R.attr.state_enabled}, shape(enabledSolidColor));
                drawable = states;
            } else {
                drawable = shape(solidColor);
            }
            if (ripple) {
                return new RippleDrawable(ColorStateList.valueOf(rippleColor), drawable, shape(0xFFFFFFFF));
            }
            return drawable;
        }

        public ColorStateList buildTextColor() {
            int enabled = enabledTextColor != null ? enabledTextColor : 0xFF000000;
            int unEnabled = unEnabledTextColor != null ? unEnabledTextColor : enabled;
            return new ColorStateList(
                    new int[][]{{-android.R.attr.state_enabled}, {}},
                    new int[]{unEnabled, enabled});
        }
    }
}
