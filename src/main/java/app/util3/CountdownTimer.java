/*
 * Counts down to a deadline on the elapsed-realtime clock, calling a listener once per interval
 * and once at the end, driven by messages with what 1 posted to a Handler. start fixes
 * millisFinishAt and posts the first message. Each handled message either finishes, waits out a
 * final partial interval without a tick, or ticks and reschedules itself one interval after the
 * tick began. cancel removes pending messages, which ends the chain. start, cancel and
 * handleMessage all synchronize on the timer instance.
 */
package app.util3;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public class CountdownTimer {

    public boolean stopped = false;
    public boolean running = false;
    public long millisInFuture;
    public long millisRemaining;
    public long countdownInterval;
    public long millisFinishAt;
    public CountdownListener listener;
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            synchronized (CountdownTimer.this) {
                // A stopped timer ignores any message still queued.
                if (stopped) {
                    return;
                }
                final long millisLeft = millisFinishAt - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    millisRemaining = 0;
                    running = false;
                    if (listener != null) {
                        listener.onFinish();
                    }
                } else if (millisLeft < countdownInterval) {
                    millisRemaining = 0;
                    // no tick, just delay until done
                    sendMessageDelayed(obtainMessage(1), millisLeft);
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    if (listener != null) {
                        listener.onTick(millisLeft);
                    }
                    millisRemaining = millisLeft;
                    // take into account user's onTick taking time to execute
                    long delay = lastTickStart + countdownInterval - SystemClock.elapsedRealtime();
                    // special case: user's onTick took more than interval to complete, skip to next interval
                    while (delay < 0 && countdownInterval > 0)
                        delay += countdownInterval;
                    // Example: onTick took 2500 ms with interval 1000, so delay starts at -1500
                    // and the loop adds 1000 twice to reach 500. The countdownInterval > 0 guard
                    // keeps the loop from spinning forever on a zero or negative interval.
                    sendMessageDelayed(obtainMessage(1), delay);
                }
            }
        }
    };


    public final synchronized void cancel() {
        if (handler != null) {
            running = false;
            // Each handled message posts the next one, so removing pending messages stops the
            // countdown.
            handler.removeMessages(1);
        }
    }
    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    public void setCountdownInterval(long countdownInterval) {
        this.countdownInterval = countdownInterval;
    }

    public void setMillisInFuture(long millisInFuture) {
        this.millisInFuture = millisInFuture;
    }

    public final synchronized void start() {
        // Only rejected when both are non-positive; millisInFuture 0 with a positive interval
        // calls onFinish on the first message.
        if (millisInFuture <= 0 && countdownInterval <= 0) {
            throw new RuntimeException(
                    "you must set the millisInFuture > 0 or countdownInterval >0");
        }
        stopped = false;
        long millisLeft = millisInFuture;
        // elapsedRealtime is unaffected by wall-clock changes, so the deadline holds if the user
        // changes the time.
        millisFinishAt = SystemClock.elapsedRealtime() + millisLeft;
        running = true;
        // The first message is handled as soon as the looper reaches it, so the first onTick
        // reports nearly all of millisInFuture.
        handler.sendMessage(handler.obtainMessage(1));
    }

    public interface CountdownListener {

        public void onTick(long millisUntilFinished);

        public void onFinish();
    }

}
