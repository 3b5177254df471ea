/*
 * Builds view animations with a set duration and a linear interpolator, so they run at constant
 * speed. Callers still attach and start them.
 */
package app.util3;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationFactory {
    public static RotateAnimation createRotateAnimation(int duration, float fromDegrees, float toDegrees, float pivotX, float pivotY) {
        // With RELATIVE_TO_SELF, pivotX and pivotY are fractions of the view's own size, so 0.5f
        // and 0.5f rotate the view around its centre.
        RotateAnimation rotate = new RotateAnimation(
                fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF,
                pivotX, Animation.RELATIVE_TO_SELF, pivotY);
        rotate.setDuration(duration);
        rotate.setInterpolator(new LinearInterpolator());

        return rotate;
    }

    public static TranslateAnimation createTranslateAnimation(int duration, float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
        // The four-argument constructor makes the deltas absolute pixel offsets from the view's
        // laid-out position.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                fromXDelta, toXDelta, fromYDelta, toYDelta);
        translateAnimation.setDuration(duration);
        translateAnimation.setInterpolator(new LinearInterpolator());

        return translateAnimation;
    }
}
