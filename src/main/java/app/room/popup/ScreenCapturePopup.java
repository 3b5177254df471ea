/*
 * Shows a full-screen bottom popup with screenshot, cancel and record controls, plus a dialog with
 * progress that appears while recording. Recording is toggled by tapping the record button, or by
 * holding it: a long press starts recording and the following release stops it. The same controls
 * are attached to the record button inside the dialog. isRecording, longPressing and elapsedTicks
 * are shared by all these handlers. Each toggle updates the UI through updateRecordingUi and
 * reports to the RecordCallback with the elapsed time in milliseconds. startCapture drives a 100
 * ms timer whose ticks are posted to the handler to update progress and to stop recording at 30
 * seconds.
 */
package app.room.popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.meshow.room.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotOnclickListener;

import app.popup.FullBottomPopup;
import app.room.overlay.ScreenRecordManager;
import app.util3.StatRemarkReporter;

import java.util.Timer;
import java.util.TimerTask;

public class ScreenCapturePopup extends FullBottomPopup {

    private View captureView;
    private View cancelView;
    private ImageView recordIcon;

    private View tipView;

    private Timer timer;
    private TimerTask timerTask;
    private Handler handler;
    /**
     * Reset to 0 when recording starts. Callbacks receive it multiplied by 100 as milliseconds.
     */
    private int elapsedTicks;//单位为100ms

    private Context context;
    private ScreenRecordManager.RecordCallback captureListener;
    private View rootView;

    /**
     * Set by the long-press handler and cleared on every touch down, so that the tap handler can
     * ignore the click that ends a press-and-hold.
     */
    private boolean longPressing;
    private boolean isRecording;

    private RecordProgressDialog progressDialog;

    /**
     * A dialog that cannot be cancelled and shows the running time and progress while recording,
     * with its own record button wired to the outer popup's state.
     */
    public class RecordProgressDialog extends Dialog {

        private View rootView;
        private ProgressBar progressBar;
        private TextView timeText;
        private ImageView pointView, recordButton;
        private Animation pointAnim;

        public RecordProgressDialog(Context context) {
            // Views are bound only by this one-argument constructor. With the two-argument
            // constructor alone they stay null, and the null checks in updateProgress and the
            // blink methods then make those calls do nothing.
            this(context, LayoutInflater.from(context).inflate(R.layout.kk_room_pop_screen_capture_progress, null));
            bindViews(rootView);
        }

        public RecordProgressDialog(Context context, View view) {
            super(context, R.style.Theme_KKScreenRecordDialog);
            setCanceledOnTouchOutside(false);
            setCancelable(false);
            setContentView(view);
            rootView = view;
        }

        public void showDialog() {
            show();
            updateProgress(0);
            startBlink();
        }

        public void closeDialog() {
            stopBlink();
            dismiss();
        }

        private void bindViews(View view) {
            progressBar = view.findViewById(R.id.record_progress);
            // 300 ticks of 100 ms each equals 30 s, the same limit at which the timer stops
            // recording.
            progressBar.setMax(300);
            pointView = view.findViewById(R.id.kk_record_point);
            timeText = view.findViewById(R.id.kk_record_time);
            recordButton = view.findViewById(R.id.kk_record);
            // Gives the dialog's button the same tap, touch and long-press handlers as the popup's
            // icon, so either button toggles the same recording state.
            setupRecordControls(recordButton);
        }

        public void updateProgress(int passed) {
            if (null == timeText) {
                return;
            }
            // Converts ticks to whole seconds. For example, 157 ticks gives 15700 ms, shown as
            // 00:15, and 45 ticks gives 4 s, padded to 00:04. The format assumes values under a
            // minute, which holds because recording stops at 30 s.
            int seconds = (passed * 100) / 1000;
            timeText.setText(seconds < 10 ? ("00:0" + seconds) : ("00:" + seconds));
            progressBar.setProgress(passed);
        }

        private void startBlink() {
            if (null == pointView) {
                return;
            }
            if (null == pointAnim) {
                // Fades from opaque to clear over about half a second, then reverses, repeating
                // forever so the dot blinks. It is created once and reused by later dialogs.
                pointAnim = new AlphaAnimation(1, 0);
                pointAnim.setDuration(497);
                pointAnim.setRepeatCount(Animation.INFINITE);
                pointAnim.setRepeatMode(Animation.REVERSE);
            }
            pointView.setAnimation(pointAnim);
            pointAnim.start();
        }

        private void stopBlink() {
            if (null == pointView) {
                return;
            }
            pointView.clearAnimation();
        }

        @Override
        public void onBackPressed() {
            // The dialog is not cancelable, so the base call does not close it; stopping the
            // recording closes it through updateRecordingUi.
            super.onBackPressed();
            if (isRecording) {
                stopRecording();
            }
        }
    }

    public ScreenCapturePopup(Context context, Handler handler,
                                 ScreenRecordManager.RecordCallback captureListener) {
        // Inflates the selection layout, then stores the context, handler and callback before
        // initViews wires the buttons that use them.
        this(context, LayoutInflater.from(context).inflate(R.layout.kk_room_pop_screen_capture_select,
                null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        this.context = context;
        this.handler = handler;
        this.captureListener = captureListener;
        initViews(rootView);
    }

    public ScreenCapturePopup(Context context, View contentView, int width, int height, boolean
            isFocusAble) {
        super(contentView, width, height, isFocusAble);
        // Outside touches do not dismiss the popup, and the content view takes focus so that it
        // receives key events.
        setFocusable(true);
        setOutsideTouchable(false);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        // Every dismissal reports onRecordReady, including one made by the cancel button. The
        // callback field is read at dismiss time, so assigning it after this constructor is
        // enough.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (null != captureListener) {
                    captureListener.onRecordReady();
                }
            }
        });
        rootView = contentView;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void initViews(View root) {
        tipView = root.findViewById(R.id.kk_record_tip);
        recordIcon = root.findViewById(R.id.kk_record);
        cancelView = root.findViewById(R.id.kk_cancel);
        captureView = root.findViewById(R.id.kk_capture);

        captureView.setOnClickListener(DotOnclickListener.getDotOnclickListener((v) ->
                onCaptureClicked(v)));
        cancelView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view,this);
                // Records the cancel statistic, then dismisses, which also fires onRecordReady
                // through the dismiss listener.
                StatRemarkReporter.insertPageWithContext(context,"98","9802");
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        }));

        setupRecordControls(recordIcon);
    }

    /**
     * Starts the 100 ms tick that drives progress and the 30 s limit. The tick stops only through
     * cancelTimer, which runs when recording stops.
     */
    public void startCapture() {
        scheduleTimer();
    }

    private void setupRecordControls(View recordView) {
        recordView.setOnClickListener(DotOnclickListener.getDotOnclickListener((v) ->
                onRecordClicked(v)));
        recordView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Each new touch clears longPressing, so a later plain tap is handled as a
                    // click again.
                    case MotionEvent.ACTION_DOWN:
                        longPressing = false;
                        break;

                    case MotionEvent.ACTION_UP:
                        // Releasing a hold that started recording stops it. The handler returns
                        // false so the click still fires, and onRecordClicked then ignores it
                        // because longPressing is set.
                        if (longPressing && isRecording) {
                            isRecording = !isRecording;
                            StatRemarkReporter.insertPageWithContext(context,"98","9805");
                            updateRecordingUi(isRecording);
                            if (captureListener != null) {
                                captureListener.onRecordToggle(isRecording, elapsedTicks * 100);
                            }
                        }
                        break;
                }
                return false;
            }
        });
        recordView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                NBSActionInstrumentation.onLongClickEventEnter(v,this);
                // A long press while already recording is ignored; stopping is left to the release
                // or a tap.
                if (isRecording) {
                    NBSActionInstrumentation.onLongClickEventExit();
                    return false;
                }
                longPressing = true;
                isRecording = !isRecording;
                StatRemarkReporter.insertPageWithContext(context,"98","9804");
                updateRecordingUi(isRecording);
                if (captureListener != null) {
                    captureListener.onRecordToggle(isRecording, elapsedTicks * 100);
                }

                NBSActionInstrumentation.onLongClickEventExit();
                return false;
            }
        });
    }

    // 根据当前录制状态更新UI显示取值
    private void updateRecordingUi(boolean isRecording) {
        // Starting hides the cancel, capture and tip views, swaps the icon, shows the dialog
        // (created on first use) and resets the tick count. Stopping restores those views, makes
        // the root visible again (undoing setRecordVisible(false)), cancels the timer and closes
        // the dialog.
        if (isRecording) {
            cancelView.setVisibility(View.GONE);
            captureView.setVisibility(View.GONE);
            tipView.setVisibility(View.GONE);
            recordIcon.setImageResource(R.drawable.kk_room_pop_screen_record_stop_selector);

            if (null == progressDialog) {
                progressDialog = new RecordProgressDialog(context);
            }
            progressDialog.showDialog();
            elapsedTicks = 0;
        } else {
            rootView.setVisibility(View.VISIBLE);
            cancelView.setVisibility(View.VISIBLE);
            captureView.setVisibility(View.VISIBLE);
            tipView.setVisibility(View.VISIBLE);
            recordIcon.setImageResource(R.drawable.kk_room_pop_screen_record_start_selector);

            cancelTimer();
            if (null != progressDialog) {
                progressDialog.closeDialog();
            }
        }
    }

    private void onRecordClicked(View view) {
        // Ignores the click that follows a press-and-hold, and ignores a stop tap within the first
        // 2 ticks (under 200 ms). Until startCapture runs, elapsedTicks stays 0, so a tap cannot
        // stop the recording.
        if (longPressing || (isRecording&& elapsedTicks < 2)) {
            return;
        }
        isRecording = !isRecording;
        // Records the start code when recording begins and the stop code when it ends, the same
        // codes the long-press and release paths use.
        StatRemarkReporter.insertPageWithContext(context,"98", isRecording?"9804":"9805");
        updateRecordingUi(isRecording);
        if (captureListener != null) {
            // On start the elapsed time is 0 because updateRecordingUi just reset it. On stop it
            // is ticks times 100; for example, 57 ticks gives 5700 ms.
            captureListener.onRecordToggle(isRecording, elapsedTicks * 100);
        }
    }

    /**
     * Forced stop used by the dialog's back press and the 30 s limit. It runs the stop path and
     * the callback even when nothing is recording.
     */
    public void stopRecording() {
        isRecording = false;
        updateRecordingUi(isRecording);
        if (captureListener != null) {
            captureListener.onRecordToggle(isRecording, elapsedTicks * 100);
        }
    }

    public void setRecordVisible(boolean visible) {
        if (null == rootView) {
            return;
        }
        // INVISIBLE hides the controls but keeps their layout space; a later stop makes them
        // visible again.
        rootView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private void onCaptureClicked(View view) {
        if (captureListener != null) {
            captureListener.onScreenshot();
        }
    }

    private void scheduleTimer() {
        if (timer == null) {
            timer = new Timer();
        }

        createTimerTask();

        if (timer != null && timerTask != null) {
            // Runs the task immediately, then every 100 ms at a fixed rate.
            timer.scheduleAtFixedRate(timerTask, 0, 100);
        }
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            // A cancelled Timer cannot be reused, so it is cleared here and the next scheduleTimer
            // creates a new one.
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    private void createTimerTask() {
        if (timerTask != null) {
            return;
        }

        timerTask = new TimerTask() {

            @Override
            public void run() {
                // Counted on the timer thread. The UI work is posted to the handler because views
                // must be changed on the thread that owns them.
                elapsedTicks++;

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // At 300 ticks (30000 ms) recording stops; otherwise the dialog's progress
                        // is updated with the current tick count.
                        if (elapsedTicks * 100 >= 30000) {
                            stopRecording();
                        } else {
                            progressDialog.updateProgress(elapsedTicks);
                        }
                    }
                });
            }
        };
    }
}
