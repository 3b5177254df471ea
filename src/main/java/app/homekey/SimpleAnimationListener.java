/*
 * Supplies empty start and repeat handlers, so subclasses implement only onAnimationEnd.
 */
package app.homekey;

import android.view.animation.Animation;

public abstract class SimpleAnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
