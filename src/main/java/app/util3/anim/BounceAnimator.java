package app.util3.anim;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Moves a view along a hop: the animated value runs from..to; the view goes value x
 * getStartOffset() sideways and transform(value) x getEndOffset() up.
 */
public final class BounceAnimator {
    private BounceAnimator() {
    }

    public static ValueAnimator createBounceAnimator(View view, float from, float to, BounceCallback callback) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.addUpdateListener(animation -> {
            float value = (Float) animation.getAnimatedValue();
            view.setTranslationX(value * callback.getStartOffset());
            view.setTranslationY(-callback.transform(value) * callback.getEndOffset());
            callback.onValueChange(value);
        });
        return animator;
    }
}
