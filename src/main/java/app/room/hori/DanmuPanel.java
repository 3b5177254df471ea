/*
 * Bottom bar that holds the send-danmu button and reports its taps to the OverlayActionListener.
 * It slides the button horizontally out of view and back with two animators, each built on first
 * use.
 */
package app.room.hori;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.galmeto.meshow.room.R;

import app.room.overlay.BottomBarView;
import app.room.overlay.OverlayActionListener;
import app.util3.Util;

/**
 * 横屏弹幕面板
 * 显示发送弹幕按钮
 */
public class DanmuPanel extends BottomBarView {

    public View danmuButton;

    // 动画（使用ObjectAnimator）
    public ObjectAnimator slideInAnimator;
    public ObjectAnimator slideOutAnimator;

    public DanmuPanel(
            Context context,
            View rootView,
            OverlayActionListener listener) {
        super(context, rootView, listener);

        danmuButton = rootView.findViewById(R.id.send_danmu);
        // Each tap goes straight to onAction with no null check, so the constructor needs a
        // non-null listener.
        danmuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAction();
            }
        });
    }

    @Override
    public void initViews() {

    }

    /**
     * Moves the button along X from 0 to -104dp in 250 ms, reusing the animator kept in
     * slideInAnimator. A call while that animator runs is ignored, and each start begins again
     * from 0.
     */
    public void slideOut() {
        if (slideInAnimator != null && slideInAnimator.isRunning()) {
            return;
        }
        if (slideInAnimator == null) {
            slideInAnimator = ObjectAnimator.ofFloat(danmuButton, "translationX", 0, -Util.dpToPx(104.0F));
            slideInAnimator.setInterpolator(new AccelerateInterpolator());
            slideInAnimator.setDuration(250);
        }
        slideInAnimator.start();
    }

    /**
     * Reverse path, from -104dp to 0, kept in slideOutAnimator. Only this direction's animator is
     * checked, so a running slideOut is not cancelled first.
     */
    public void slideIn() {
        if (slideOutAnimator != null && slideOutAnimator.isRunning()) {
            return;
        }
        if (slideOutAnimator == null) {
            slideOutAnimator = ObjectAnimator.ofFloat(danmuButton, "translationX", -Util.dpToPx(104.0F), 0);
            slideOutAnimator.setInterpolator(new AccelerateInterpolator());
            slideOutAnimator.setDuration(250);
        }
        slideOutAnimator.start();
    }
}
