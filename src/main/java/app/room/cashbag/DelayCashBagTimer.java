/*
 * Copies a DelayRedEnvelopeInfo and adds a one-second CountDownTimer running for deadLine minus
 * systemTime. The timer reports the remaining milliseconds to a tick callback and passes the
 * sendId to a one-shot finish callback. Equality rests on sendId alone, which is how the
 * presenter's queue spots duplicates.
 */
package app.room.cashbag;

import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.galmeto.kkcommon.okhttp.bean.DelayRedEnvelopeInfo;

import app.callback.InputCallback;
import app.callback.ValueCallback;
import app.util3.DebugLogger;

public class DelayCashBagTimer extends DelayRedEnvelopeInfo {
    public static final String TAG = "x";
    public CountDownTimer timer;

    /**
     * True only while a timer is running; the worker drops any bag for which this is false.
     */
    public boolean counting = false;

    public ValueCallback<String> finishCallback;
    public InputCallback<String, Long> tickCallback;

    /**
     * Copies each field so the queue works on its own object rather than on the object it was
     * built from.
     */
    public DelayCashBagTimer(DelayRedEnvelopeInfo src) {
        this.sendId = src.sendId;
        this.userId = src.userId;
        this.nickName = src.nickName;
        this.amount = src.amount;
        this.dtime = src.dtime;
        this.systemTime = src.systemTime;
        this.deadLine = src.deadLine;
        this.redEnveloperName = src.redEnveloperName;
        this.secretKey = src.secretKey;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null || !(obj instanceof DelayCashBagTimer)) {
            return false;
        }
        DelayCashBagTimer bagInfo = (DelayCashBagTimer) obj;
        if (TextUtils.equals(this.sendId, bagInfo.sendId)) {
            return true;
        }
        return false;
    }

    public boolean isCounting() {
        DebugLogger.d(TAG, "isCounting mIsCounting = " + counting);
        return counting;
    }

    public void setFinishCallback(ValueCallback<String> callback) {
        DebugLogger.d(TAG, "setFinishCallback finishCallback = " + callback);
        if (callback != null) {
            finishCallback = callback;
        }
    }

    public void setTickCallback(InputCallback<String, Long> callback) {
        DebugLogger.d(TAG, "setTickCallback tickCallback = " + callback);
        if (callback == null) {
            return;
        }
        tickCallback = callback;
    }

    public void startCount() {
        DebugLogger.d(TAG, "startCount mIsCounting = " + counting + " (this.deadLine - this.systemTime) = " + (this.deadLine - this.systemTime));
        // Example: a deadLine 30000 greater than systemTime gives a 30 s countdown with about one
        // tick per second. A difference of zero or less starts nothing and leaves counting false.
        if (counting || (this.deadLine - this.systemTime) <= 0) {
            return;
        }
        // Cancels and clears any old timer but keeps the callbacks, so the check below always
        // builds a fresh timer.
        stopCount(false);
        if (timer == null) {
            timer = new CountDownTimer(this.deadLine - this.systemTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    DebugLogger.d(TAG, "onTick millisUntilFinished = " + millisUntilFinished + " mTickCallback = " + tickCallback);
                    if (tickCallback == null) {
                        return;
                    }
                    DebugLogger.d(TAG, "onTick invoke callback  sendId = " + sendId + " millisUntilFinished = " + millisUntilFinished);
                    // The remaining time is passed in milliseconds.
                    tickCallback.invoke(sendId, millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    DebugLogger.d(TAG, "onFinish mFinishCallback = " + finishCallback);
                    // The callbacks are cleared after firing so a finished bag can never report
                    // again.
                    counting = false;
                    if (finishCallback != null) {
                        DebugLogger.d(TAG, "onFinish invoke callback sendId = " + sendId);
                        finishCallback.invoke(sendId);
                    }
                    finishCallback = null;
                    tickCallback = null;
                }
            };
        }
        counting = true;
        timer.start();
    }

    /**
     * Passing false keeps the callbacks. release passes true so that a cancelled bag reports
     * neither ticks nor finish.
     */
    public void stopCount(boolean needReleaseCallback) {
        DebugLogger.d(TAG, "stopCount releaseCallback = " + needReleaseCallback);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        counting = false;
        if (needReleaseCallback) {
            finishCallback = null;
            tickCallback = null;
        }
    }

    public void release() {
        stopCount(true);
    }
}
