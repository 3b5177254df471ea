// Stand-in for XPopup (com.lxj.xpopup): slides the content in from the top or bottom edge of the screen.
package com.lxj.xpopup.animator;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.lxj.xpopup.enums.PopupAnimation;

public class TranslateAnimator extends PopupAnimator {
    private float startY;

    public TranslateAnimator(View target, PopupAnimation popupAnimation) {
        super(target, popupAnimation);
    }

    @Override
    public void initAnimator() {
        // Only top and bottom are handled here; XPopup's TranslateAnimator also slides in from the
        // left and the right.
        if (popupAnimation == PopupAnimation.TranslateFromTop) {
            startY = -targetView.getBottom();
        } else {
            View parent = (View) targetView.getParent();
            int parentHeight = parent != null ? parent.getHeight() : targetView.getResources().getDisplayMetrics().heightPixels;
            startY = parentHeight - targetView.getTop();
        }
        targetView.setTranslationY(startY);
    }

    @Override
    public void animateShow() {
        targetView.animate().translationY(0).setDuration(animationDuration)
                .setInterpolator(new DecelerateInterpolator()).start();
    }

    @Override
    public void animateDismiss() {
        targetView.animate().translationY(startY).setDuration(animationDuration).start();
    }
}
