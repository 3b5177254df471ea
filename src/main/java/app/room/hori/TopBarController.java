/*
 * Slides the top area, the move-content view and the top layout together, up out of view and back,
 * with an optional auto-hide three seconds after showing. autoHideEnabled and barHidden are shared
 * by the timer, the two animators and enterFullscreen. A finished hide turns auto-hide off and a
 * finished show turns it back on. enterFullscreen also puts the host Activity window into
 * fullscreen and hides the navigation bar.
 */
package app.room.hori;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.meshow.room.R;

import app.room.overlay.BaseRoomOverlay;
import app.util3.Util;

public class TopBarController extends BaseRoomOverlay {

    // 消息 10：自动隐藏顶部栏
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10:
                    hideBar();
                    break;
            }
        }
    };
    public Context context;
    public View rootView;
    public View moveContentView;
    public View topLayout;
    public ValueAnimator hideAnimator, showAnimator;
    public boolean autoHideEnabled = true;
    public boolean barHidden;

    public TopBarController(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        this.moveContentView = rootView.findViewById(R.id.top_move_content);
        // Falls back to the room info view when the layout has no top_move_content view.
        if (moveContentView == null) {
            moveContentView = rootView.findViewById(R.id.program_roominfo_view);
        }
        this.topLayout = rootView.findViewById(R.id.top_2_layout);
    }

    @Override
    public void onNewRoom(RoomInfo newRoom) {
    }

    @Override
    public void onShown(boolean echoMode) {
        // Auto-hide starts only in echo mode while it is enabled; otherwise any pending hide is
        // dropped, as after a finished hide has turned auto-hide off.
        if (echoMode && autoHideEnabled) {
            scheduleAutoHide();
        } else {
            cancelAutoHide();
        }
    }

    @Override
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Hides the bar when auto-hide is on, otherwise shows it again if it is hidden. The window
     * flag step casts the context, so it must be an Activity.
     */
    public void enterFullscreen() {
        cancelAutoHide();
        if (autoHideEnabled) {
            hideBar();
        } else {
            if (barHidden) {
                showBar();
            }
        }
        ((Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    public final void scheduleAutoHide() {
        cancelAutoHide();
        // Cancelling first keeps at most one pending hide, so each call restarts the full 3000 ms
        // delay.
        handler.sendEmptyMessageDelayed(10, 3000);
    }

    public final void cancelAutoHide() {
        if (handler.hasMessages(10)) {
            handler.removeMessages(10);
        }
    }

    public void hideBar() {
        if (hideAnimator != null && hideAnimator.isRunning()) {
            return;
        }
        if (hideAnimator == null) {
            // Both views move from 0 up to -85dp over 350 ms; the animator is built once and
            // restarts from 0 on each call.
            hideAnimator = ValueAnimator.ofFloat(0, -Util.dpToPx(85.0F));
            hideAnimator.setDuration(350);
            hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float v = (Float) animation.getAnimatedValue();
                    if (v != null) {
                        moveContentView.setTranslationY(v);
                        topLayout.setTranslationY(v);
                    }
                }
            });
            hideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // A completed hide disables auto-hide, so onShown stops scheduling until
                    // showBar finishes.
                    barHidden = true;
                    autoHideEnabled = false;
                    cancelAutoHide();
                }
            });
        }
        hideAnimator.start();
    }

    public void showBar() {
        if (showAnimator != null && showAnimator.isRunning()) {
            return;
        }

        if (showAnimator == null) {
            showAnimator = ValueAnimator.ofFloat(-Util.dpToPx(85.0F), 0);
            showAnimator.setDuration(350);
            showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float v = (Float) animation.getAnimatedValue();
                    if (v != null) {
                        moveContentView.setTranslationY(v);
                        topLayout.setTranslationY(v);
                    }
                    // Rescheduling on every frame keeps pushing the hide back, so the 3 s
                    // countdown effectively starts from the last animation frame.
                    scheduleAutoHide();
                }
            });
            showAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Restoring these flags lets onShown and enterFullscreen hide the bar again.
                    autoHideEnabled = true;
                    barHidden = false;
                }
            });
        }
        showAnimator.start();
    }
}
