/*
 * Plays a start countdown by showing one numbered image per step and animating it. start posts the
 * first tick, and each tick loads the image for the remaining count and starts the animation. When
 * an animation ends the count drops by one; the next tick is posted 800 ms later or, at zero, the
 * container is hidden and the listener called 800 ms later. release removes pending ticks and
 * drops the held references.
 */
package app.room.overlay;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.galmeto.meshow.room.R;

import app.util3.ResourceUtils;

public class PushCountdownView {
    public Context context;
    public Handler handler;
    /**
     * Steps left; the constructor caps it at 10.
     */
    public int countdownRemaining = 3;
    public View container;
    public ImageView imageView;
    public CountdownListener listener;
    public Animation animation;

    public Runnable countdownTick = new Runnable() {
        @Override
        public void run() {
            showCountdownImage();
        }
    };

    public Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            // Example with 3: images 3, 2 and 1 are shown. After the third animation the count
            // reaches 0, and 800 ms later the container hides and onStart runs. A count of 1 or
            // less finishes after the first animation.
            countdownRemaining--;
            if (countdownRemaining <= 0) {
                countdownRemaining = 0;
                if (handler != null) {
                    // This step is not removed by release, but after a release it finds container
                    // and listener null and does nothing.
                    handler.postDelayed(() -> {
                        if (container != null) {
                            container.setVisibility(View.GONE);
                        }
                        if (listener != null) {
                            listener.onStart();
                        }
                    }, 800);
                }
            } else {
                if (handler != null) {
                    handler.postDelayed(countdownTick, 800);
                }
            }
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    public interface CountdownListener {
        void onStart();
    }

    public PushCountdownView(Context context, View container, ImageView imageView,
                             CountdownListener listener, int seconds) {
        this.context = context;
        this.listener = listener;

        // Uses the main looper so ticks and the finish step run on the UI thread.
        handler = new Handler(this.context.getMainLooper());

        this.container = container;
        this.imageView = imageView;
        this.countdownRemaining = seconds;
        if (seconds > 10) {
            this.countdownRemaining = 10;
        }

        animation = AnimationUtils.loadAnimation(context, R.anim.kk_plugin_start_live_anim);
        animation.setAnimationListener(animationListener);
    }

    public void release() {
        if (animation != null && !animation.hasEnded()) {
            animation.cancel();
            animation = null;
        }
        if (imageView != null) {
            imageView.clearAnimation();
            imageView = null;
        }
        if (container != null) {
            container.setVisibility(View.GONE);
            container = null;
        }
        if (handler != null) {
            handler.removeCallbacks(countdownTick);
            handler = null;
        }
        listener = null;
    }

    public void start() {
        if (handler != null) {
            handler.post(countdownTick);
        }
    }

    public final void showCountdownImage() {
        // When the drawable lookup throws, the countdown stops with no further tick and the
        // listener is never called.
        try {
            imageView.setImageResource(ResourceUtils.getDrawableResId("kk_meshow_push_countdown_" + countdownRemaining));
        } catch (Exception e) {
            // no drawable for this number: hide the countdown
            container.setVisibility(View.GONE);
            return;
        }

        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }

        // Raised above sibling views and redrawn before each step's animation starts.
        imageView.bringToFront();
        imageView.invalidate();
        imageView.startAnimation(animation);
    }
}
