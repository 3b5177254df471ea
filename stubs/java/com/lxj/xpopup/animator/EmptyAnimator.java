// Stand-in for XPopup (com.lxj.xpopup): shows and hides the content at once.
package com.lxj.xpopup.animator;

import android.view.View;

public class EmptyAnimator extends PopupAnimator {
    public EmptyAnimator(View target) {
        super(target, null);
        animationDuration = 0;
    }

    @Override
    public void initAnimator() {
        targetView.setAlpha(0f);
    }

    @Override
    public void animateShow() {
        targetView.setAlpha(1f);
    }

    @Override
    public void animateDismiss() {
        targetView.setAlpha(0f);
    }
}
