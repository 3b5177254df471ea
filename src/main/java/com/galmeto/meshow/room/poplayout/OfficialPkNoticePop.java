/*
 * Shows an attached popup with either a ticking count-down message or a failure message. setData
 * picks the type and seconds, renders the text, then either starts a one-second CountDownTimer
 * that rewrites the text each tick and dismisses at the end, or dismisses after three seconds.
 * onCreate binds the text view and renders the stored seconds, so data set before the view exists
 * still appears. Detaching cancels the timer.
 */
package com.galmeto.meshow.room.poplayout;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.AttachPopupView;
import com.galmeto.commonbase.util.SpanUtils;
import com.galmeto.meshow.room.R;

import app.util3.ResourceUtils;
import app.util3.Util;
import app.util3.DebugLogger;

public class OfficialPkNoticePop extends AttachPopupView {

    public enum NoticeType {
        countDown,
        failed
    }

    public static final String TAG = OfficialPkNoticePop.class.getSimpleName();
    public NoticeType noticeType = NoticeType.countDown;
    public TextView contentText;
    public CountDownTimer countDownTimer;
    public int countDownSecs;

    public OfficialPkNoticePop(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.kk_official_pk_notice_pop;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        attachPopupContainer.setBackgroundColor(ResourceUtils.getColor(R.color.transparent));
        contentText = findViewById(R.id.of_pk_notict_content_tv);
        refreshContent(countDownSecs);
    }

    /**
     * Does nothing until onCreate has bound contentText. The count-down case builds a white label
     * followed by the seconds and an "s" suffix in the kk_FFEE11 color.
     */
    public final void refreshContent(int countDownSecs) {
        if (contentText == null) {
            return;
        }
        switch (noticeType) {
            case countDown:
                SpanUtils.with(contentText).append(Util.getStringRes(R.string.kk_official_pk_notice_count_down)).setForegroundColor(Util.getColorValue(R.color.kk_white))
                        .append(String.valueOf(countDownSecs))
                        .setForegroundColor(Util.getColorValue(R.color.kk_FFEE11))
                        .append("s")
                        .setForegroundColor(Util.getColorValue(R.color.kk_FFEE11))
                        .create();
                break;
            case failed:
                contentText.setText(R.string.kk_official_pk_notice_failed);
                break;
        }
    }

    public void setData(NoticeType noticeType, int countDownSecs) {
        DebugLogger.debug(TAG, "setData noticeType = " + noticeType + " countdownSecs = " + countDownSecs);
        // A null type is ignored and leaves the previous type, seconds and timer as they were.
        if (noticeType == null) return;
        this.noticeType = noticeType;
        this.countDownSecs = countDownSecs;
        refreshContent(countDownSecs);
        if (this.noticeType == NoticeType.countDown) {
            startCountDown();
        } else {
            // A failure notice has no timer and closes itself after 3000 ms.
            postDelayed(this::closePop, 3000);
        }
    }

    private void closePop() {
        dismiss();
    }

    public final void startCountDown() {
        DebugLogger.debug(TAG, "startCountDown");
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The timer runs for countDownSecs seconds with a tick each second. Cancelling any old
        // timer first stops two timers from writing the same text.
        countDownTimer = new CountDownTimer(countDownSecs * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                DebugLogger.debug(TAG, "CountDown onTick millisUntilFinished = " + millisUntilFinished);
                // Integer division truncates, so 9999 ms left shows 9.
                refreshContent((int) (millisUntilFinished / 1000L));
            }

            @Override
            public void onFinish() {
                DebugLogger.debug(TAG, "CountDown onFinish");
                dismiss();
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here stops further ticks and the final dismiss from acting on a popup that is
        // no longer attached.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
