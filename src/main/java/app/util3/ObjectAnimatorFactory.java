/*
 * Builds an ObjectAnimator that moves a view's translationY through the given pixel values over
 * duration milliseconds at constant speed. With a single value, the animation starts from the
 * current translationY.
 */
package app.util3;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class ObjectAnimatorFactory {

    public static ObjectAnimator createTranslateYAnimator(View view, int duration, float... pxValue) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", pxValue);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());

        return animator;
    }

}
