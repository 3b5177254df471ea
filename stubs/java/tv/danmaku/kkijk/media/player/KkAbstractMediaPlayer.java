// Stand-in for the ijkplayer fork (tv.danmaku.kkijk): a player that decodes and draws nothing; it treats every source as an empty clip, so it reports prepared, rendering started and completed (once per source; a live stream, rtmp or an .flv feed, has no end and plays until stopped), or an I/O error for a local file that is missing. Listeners run on the main thread.
package tv.danmaku.kkijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.io.File;
import java.util.Map;

/**
 * Unlike ijkplayer, this player never draws to the surface, setVolume changes nothing, seekTo only
 * checks the state, the duration stays 0, and the video size listener is kept but never called.
 */
public abstract class KkAbstractMediaPlayer implements KkIMediaPlayer {

    private static final int IDLE = 0, INITIALIZED = 1, PREPARING = 2, PREPARED = 3, STARTED = 4,
            COMPLETED = 5, ERROR = 6, RELEASED = 7, PAUSED = 8;

    private final Handler main = new Handler(Looper.getMainLooper());
    private int state = IDLE;
    private Uri uri;
    private boolean completionReported;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        if (state != IDLE) {
            throw new IllegalStateException("setDataSource in state " + state);
        }
        this.uri = uri;
        completionReported = false;
        state = INITIALIZED;
    }

    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void prepareAsync() {
        if (state != INITIALIZED) {
            throw new IllegalStateException("prepareAsync in state " + state);
        }
        state = PREPARING;
        main.post(() -> {
            if (state != PREPARING) {
                return;
            }
            if (isMissingLocalFile(uri)) {
                state = ERROR;
                if (onErrorListener == null || !onErrorListener.onError(this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO)) {
                    if (onCompletionListener != null) {
                        onCompletionListener.onCompletion(this);
                    }
                }
                return;
            }
            state = PREPARED;
            if (onBufferingUpdateListener != null) {
                onBufferingUpdateListener.onBufferingUpdate(this, 100);
            }
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(this);
            }
        });
    }

    @Override
    public void start() {
        if (state != PREPARED && state != STARTED && state != COMPLETED && state != PAUSED) {
            throw new IllegalStateException("start in state " + state);
        }
        if (state == STARTED) {
            return;
        }
        state = STARTED;
        main.post(() -> {
            if (state != STARTED) {
                return;
            }
            if (onInfoListener != null) {
                onInfoListener.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
            }
            if (!completionReported && !isLiveStream(uri)) {
                completionReported = true;
                state = COMPLETED;
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(this);
                }
            }
        });
    }

    /** A paused player holds its place: the clip ends only after start() again. */
    @Override
    public void pause() {
        if (state != STARTED && state != PAUSED && state != COMPLETED) {
            throw new IllegalStateException("pause in state " + state);
        }
        if (state == STARTED) {
            state = PAUSED;
        }
    }

    /** A stopped player plays again only after a new prepare. */
    @Override
    public void stop() {
        state = INITIALIZED;
        main.removeCallbacksAndMessages(null);
    }

    @Override
    public void seekTo(long msec) {
        if (state < PREPARED || state == ERROR || state == RELEASED) {
            throw new IllegalStateException("seekTo in state " + state);
        }
    }

    /** The clip is empty: nothing plays, so the position stays at 0. */
    @Override
    public long getCurrentPosition() {
        return 0;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
    }

    @Override
    public void setAudioStreamType(int streamType) {
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    @Override
    public void release() {
        state = RELEASED;
        main.removeCallbacksAndMessages(null);
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    private static boolean isLiveStream(Uri uri) {
        String path = uri.getPath();
        return "rtmp".equals(uri.getScheme()) || path != null && path.endsWith(".flv");
    }

    private static boolean isMissingLocalFile(Uri uri) {
        if (uri == null) {
            return true;
        }
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            String path = uri.getPath();
            return path == null || !new File(path).exists();
        }
        return false;
    }
}
