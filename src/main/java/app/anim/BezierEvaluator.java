/*
 * Computes a point on a cubic Bezier curve from the start value to the end value, bent by two
 * fixed control points, so an animator can move a PointF along that curve.
 */
package app.anim;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierEvaluator implements TypeEvaluator<PointF> {

    public PointF control1;
    public PointF control2;

    public BezierEvaluator(PointF control1, PointF control2) {
        super();
        this.control1 = control1;
        this.control2 = control2;
    }

    @Override
    public PointF evaluate(float t, PointF startValue, PointF endValue) {
        // These are the Bernstein weights, and they always sum to 1. At t = 0.5 each endpoint gets
        // 0.125 and each control point gets 0.375.
        float u = 1 - t;
        PointF point = new PointF();
        point.x = startValue.x * (u * u * u)
                + control1.x * (3 * u * u * t)
                + control2.x * (3 * u * t * t)
                + endValue.x * (t * t * t);
        point.y = startValue.y * (u * u * u)
                + control1.y * (3 * u * u * t)
                + control2.y * (3 * u * t * t)
                + endValue.y * (t * t * t);
        return point;
    }
}
