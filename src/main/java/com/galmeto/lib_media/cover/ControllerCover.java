/*
 * Runs a playback controller overlay: a bottom bar with a seek bar, current and total time labels,
 * a checkbox that requests pause or resume, and a second checkbox reported as receiver events.
 * Timer updates feed the bar and labels. Player events and group values switch progress updates,
 * gestures and the checkbox. One main-thread handler auto-hides the bar five seconds after it is
 * shown and delays seeks by 300 ms. showController arms or cancels that hide timer, then fades
 * bottomView's alpha.
 */
package com.galmeto.lib_media.cover;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.utils.TimeUtil;
import com.kk.taurus.playerbase.touch.OnTouchGestureListener;
import com.kk.taurus.playerbase.player.OnTimerUpdateListener;
import com.galmeto.lib_media.R;

import com.kk.taurus.playerbase.event.BundlePool;
import com.kk.taurus.playerbase.receiver.IReceiverGroup;

public class ControllerCover extends BaseCover implements OnTouchGestureListener, OnTimerUpdateListener {

    /**
     * cancelHide removes only messages with this code, so seekRunnable, posted on the same
     * handler, is not affected.
     */
    public final int hideMessageWhat = 101;
    /**
     * progressUpdateEnabled gates onTimerUpdate. It is cleared when a seek is scheduled and set
     * again by player event -99015 or -99014 or by the timer_update_enable group value.
     * gestureEnabled gates single taps and follows complete_show.
     */
    public boolean progressUpdateEnabled = true, gestureEnabled = true;
    public View bottomView;
    public SeekBar seekBar;
    public int bufferPercent;
    public ObjectAnimator animator;
    public TextView currTimeView, totalTimeView;
    public CheckBox stateCheckBox;
    public CheckBox volumeCheckBox;
    public String timeFormat;
    /**
     * -1 means no seek is pending; seekRunnable skips the request while this is negative.
     */
    public int pendingSeekPosition = -1;

    public ControllerCover(Context context) {
        super(context);

        bottomView = findViewById(R.id.cover_controller_bottom);

        seekBar = findViewById(R.id.cover_controller_seek);
        currTimeView = findViewById(R.id.cover_controller_curr);
        totalTimeView = findViewById(R.id.cover_controller_total);

        stateCheckBox = findViewById(R.id.cover_controller_state);
        volumeCheckBox = findViewById(R.id.cover_controller_volume);

        // A check change, from a tap or from setChecked during event handling, requests pause or
        // resume. Only user clicks reach the click listener, which also reports -116 or -117.
        // CompoundButton toggles before calling the click listener, so onStateClick reads the new
        // state.
        stateCheckBox.setOnCheckedChangeListener((button,checked) -> onStateChecked(button,checked));
        stateCheckBox.setOnClickListener(v -> onStateClick(v));

        volumeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean b) {
                if (b) {
                    notifyReceiverEvent(-112, null);
                } else {
                    notifyReceiverEvent(-113, null);
                }
            }
        });
    }

    private void onStateChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            requestPause(null);
        } else {
            requestResume(null);
        }
    }

    private void onStateClick(View view) {
        if (stateCheckBox.isChecked()) {
            notifyReceiverEvent(-116, null);
        } else {
            notifyReceiverEvent(-117, null);
        }
    }

    @Override
    public View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.media_cover_controller, null);
    }

    @Override
    public void onEndGesture() {

    }

    @Override
    public void onDown(MotionEvent e) {

    }

    @Override
    public void onSingleTapConfirmed(MotionEvent e) {
        if (!gestureEnabled) {
            return;
        }
        toggleController();
    }

    @Override
    public void onDoubleTap(MotionEvent e) {

    }

    @Override
    public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (!gestureEnabled) {
            return;
        }
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public void onTimerUpdate(int currentPosition, int duration, int bufferPercentage) {
        if (!progressUpdateEnabled) {
            return;
        }
        // seekBar still holds the previous duration as its maximum here. The format is therefore
        // rebuilt only on the first update after a reset or when the duration changes;
        // updateProgress then stores the new maximum.
        if (timeFormat == null || duration != seekBar.getMax()) {
            timeFormat = TimeUtil.getFormat(duration);
        }
        // Stored before updating because updateProgress scales the secondary progress by it.
        bufferPercent = bufferPercentage;
        updateProgressAndTimes(currentPosition, duration);
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case -99015:
            case -99014:
                progressUpdateEnabled = true;
                break;
            case -99016:
                // Only shows the bar; the usual hide timer still runs, so the bar fades out five
                // seconds later.
                showController(true);
                break;
            case -99001:
                // Resets buffer and format for the new source before zeroing the views. The bundle
                // must be non-null; its serializable_data is shared with the group under
                // data_source.
                bufferPercent = 0;
                timeFormat = null;
                updateProgressAndTimes(0, 0);
                DataSource source = (DataSource) bundle.getSerializable("serializable_data");
                getGroupValue().putObject("data_source", source);
                break;
            case -99031:
                int state = bundle.getInt("int_data");
                // States 4 or 6 check the box and 3 clears it; any real change fires
                // onStateChecked, which requests pause or resume. Other states leave the box as it
                // is.
                switch (state) {
                    case 4:
                    case 6:
                        stateCheckBox.setChecked(true);
                        break;
                    case 3:
                        stateCheckBox.setChecked(false);
                        break;
                }
                break;
        }
    }

    public final void updateProgressAndTimes(int position, int duration) {
        updateProgress(position, duration);
        updateCurrentTime(position);
        updateTotalTime(duration);
    }

    public final void updateTotalTime(int duration) {
        totalTimeView.setText(TimeUtil.getTime(timeFormat, duration));
    }

    public final void updateCurrentTime(int position) {
        currTimeView.setText(TimeUtil.getTime(timeFormat, position));
    }

    public final void updateProgress(int position, int duration) {
        seekBar.setMax(duration);
        seekBar.setProgress(position);
        // Buffer position is that percentage of the duration: 40 percent of 200000 gives 0.4 *
        // 200000 = 80000. The max is set first so neither progress value is clamped to an old
        // maximum.
        setBufferProgress((int) (bufferPercent * 1.0f / 100 * duration));
    }

    public final void setBufferProgress(int bufferPosition) {
        seekBar.setSecondaryProgress(bufferPosition);
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        // Both listeners are attached on bind, so drags and group value updates reach this cover
        // only once it is bound.
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        getGroupValue().registerOnGroupValueUpdateListener(groupValueListener);
    }

    @Override
    public int getCoverLevel() {
        return levelLow(1);
    }

    @Override
    public void onCoverDetachedToWindow() {
        super.onCoverDetachedToWindow();
        bottomView.setVisibility(View.GONE);
        cancelHide();
    }

    /**
     * Bound to the main looper, so hide messages and seekRunnable both run on the UI thread and
     * can touch views directly.
     */
    public Handler hideHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case hideMessageWhat:
                    showController(false);
                    break;
            }
        }
    };

    public final void scheduleHide() {
        // Cancelling first keeps at most one hide pending, so each call restarts the five second
        // countdown.
        cancelHide();
        hideHandler.sendEmptyMessageDelayed(hideMessageWhat, 5000);
    }

    public final void cancelHide() {
        hideHandler.removeMessages(hideMessageWhat);
    }

    public final boolean isControllerShown() {
        return bottomView.getVisibility() == View.VISIBLE;
    }

    public final void showController(final boolean show) {
        if (show) {
            scheduleHide();
        } else {
            cancelHide();
        }
        animateController(show);
    }

    /**
     * complete_show, timer_update_enable and cover_ready_play change state here; updates to the
     * other listed keys pass with no effect.
     */
    public IReceiverGroup.OnGroupValueUpdateListener groupValueListener = new IReceiverGroup.OnGroupValueUpdateListener() {

        @Override
        public String[] filterKeys() {
            return new String[]{
                    "complete_show", "timer_update_enable", "data_source", "isLandscape",
                    "controller_top_enable", "cover_ready_play"};
        }

        @Override
        public void onValueUpdate(String key, Object value) {
            if (key.equals("complete_show")) {
                // The value must be a Boolean, or the cast throws. True hides the bar and ignores
                // taps; false allows taps again but leaves the bar hidden until one comes.
                boolean show = (boolean) value;
                if (show) {
                    showController(false);
                }
                setGestureEnabled(!show);
            } else if (key.equals("timer_update_enable")) {
                progressUpdateEnabled = (boolean) value;
            } else if (key.equals("cover_ready_play")) {
                // If the box was not already checked, this fires onStateChecked and so requests
                // pause.
                stateCheckBox.setChecked(true);
            }
        }
    };

    public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                // User drags redraw the bar and labels so the times follow the thumb; the seek
                // itself waits for release.
                updateProgressAndTimes(progress, seekBar.getMax());
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            scheduleSeek(seekBar.getProgress());
        }
    };

    public final void scheduleSeek(int position) {
        // Stops timer updates from moving the thumb back and replaces any seek not yet run.
        // Releases at 30000 and then 45000 within 300 ms send one seek, to 45000.
        progressUpdateEnabled = false;
        pendingSeekPosition = position;
        hideHandler.removeCallbacks(seekRunnable);
        hideHandler.postDelayed(seekRunnable, 300);
    }

    public Runnable seekRunnable = new Runnable() {
        @Override
        public void run() {
            if (pendingSeekPosition < 0) {
                return;
            }
            // The position travels under int_data in a pooled bundle.
            Bundle netBundle = BundlePool.obtain();
            netBundle.putInt("int_data", pendingSeekPosition);
            requestSeek(netBundle);
        }
    };

    public final void setGestureEnabled(boolean enabled) {
        gestureEnabled = enabled;
    }

    public final void toggleController() {
        if (isControllerShown()) {
            showController(false);
        } else {
            showController(true);
        }
    }

    /**
     * Start values are fixed rather than read from the current alpha, so reversing mid-fade jumps
     * to fully shown or fully hidden first. Views become visible when a show starts and gone when
     * a hide ends.
     */
    public final void animateController(final boolean show) {
        bottomView.clearAnimation();
        // The previous animator is cancelled and then stripped of listeners, so its callbacks
        // cannot fire after this point.
        cancelAnimator();
        final float start = show ? 0 : 1;
        float end = show ? 1 : 0;
        animator = ObjectAnimator.ofFloat(bottomView, "alpha", start, end).setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!show) {
                    stateCheckBox.setVisibility(View.GONE);
                    bottomView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (show) {
                    stateCheckBox.setVisibility(View.VISIBLE);
                    bottomView.setVisibility(View.VISIBLE);
                }
            }
        });
        animator.start();
    }


    public final void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
        }
    }

}
