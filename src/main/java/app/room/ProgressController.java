package app.room;

import android.os.Handler;
import android.os.Looper;

import app.common.util.RoomUiCallback;

/**
 * Redraws the open gift panel once a second while listened to, so the activity gifts' progress
 * rings and waits follow the stock the room sends; pause or stop ends the ticks.
 */
public class ProgressController {

    public interface ProgressListener {
        void onProgressFresh();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ProgressListener listener;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onProgressFresh();
                handler.postDelayed(this, 1000L);
            }
        }
    };

    public ProgressController(RoomUiCallback sender) {
    }

    public void setOnProgressFreshListener(ProgressListener listener) {
        this.listener = listener;
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000L);
    }

    public void pause() {
        handler.removeCallbacks(tick);
    }

    public void stop() {
        handler.removeCallbacks(tick);
        listener = null;
    }
}
