// Stand-in for PlayerBase (com.kk.taurus.playerbase): the player; it decodes and draws nothing and treats every source as an empty clip: start reports prepared, started, render start and one timer update, then completion (unless looping), or an I/O error for a local file that is missing. Events come on the main thread.
package com.kk.taurus.playerbase;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.EventKey;
import com.kk.taurus.playerbase.event.OnErrorEventListener;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.player.IPlayer;
import com.kk.taurus.playerbase.receiver.PlayerStateGetter;

import java.io.File;

public final class AVPlayer implements IPlayer, PlayerStateGetter {

    private final Handler main = new Handler(Looper.getMainLooper());
    private DataSource dataSource;
    private int state = STATE_IDLE;
    private boolean looping;
    private OnPlayerEventListener onPlayerEventListener;
    private OnErrorEventListener onErrorEventListener;

    public void setOnPlayerEventListener(OnPlayerEventListener listener) {
        onPlayerEventListener = listener;
    }

    public void setOnErrorEventListener(OnErrorEventListener listener) {
        onErrorEventListener = listener;
    }

    public void setDataSource(DataSource dataSource) {
        if (state == STATE_END) {
            return;
        }
        main.removeCallbacksAndMessages(null);
        this.dataSource = dataSource;
        Bundle bundle = new Bundle();
        bundle.putSerializable(EventKey.SERIALIZABLE_DATA, dataSource);
        sendPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_DATA_SOURCE_SET, bundle);
        setState(STATE_INITIALIZED);
    }

    public void start() {
        start(0);
    }

    /** Plays from the start (an empty clip has no other position); a paused player resumes. */
    public void start(int msc) {
        if (dataSource == null || state == STATE_END || state == STATE_STARTED) {
            return;
        }
        if (state == STATE_PAUSED) {
            resume();
            return;
        }
        main.post(this::play);
    }

    private void play() {
        if (state == STATE_END || state == STATE_IDLE) {
            return;
        }
        if (isMissingLocalFile(dataSource)) {
            setState(STATE_ERROR);
            if (onErrorEventListener != null) {
                onErrorEventListener.onErrorEvent(OnErrorEventListener.ERROR_EVENT_IO, null);
            }
            return;
        }
        setState(STATE_PREPARED);
        sendPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_PREPARED, null);
        setState(STATE_STARTED);
        sendPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_START, null);
        sendPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_VIDEO_RENDER_START, null);
        Bundle timer = new Bundle();
        timer.putInt(EventKey.INT_ARG1, getCurrentPosition());
        timer.putInt(EventKey.INT_ARG2, getDuration());
        timer.putInt(EventKey.INT_ARG3, getBufferPercentage());
        sendPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_TIMER_UPDATE, timer);
        if (!looping && state == STATE_STARTED) {
            setState(STATE_PLAYBACK_COMPLETE);
            sendPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_PLAY_COMPLETE, null);
        }
    }

    public void pause() {
        if (state == STATE_STARTED) {
            setState(STATE_PAUSED);
            sendPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_PAUSE, null);
        }
    }

    public void resume() {
        if (state == STATE_PAUSED) {
            setState(STATE_STARTED);
            sendPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_RESUME, null);
        }
    }

    /**
     * In this stub the seek completes at once and the position stays 0, while PlayerBase's
     * AVPlayer passes the seek to its decoder and reports completion when the decoder finishes.
     */
    public void seekTo(int msc) {
        if (isInPlaybackState()) {
            Bundle bundle = new Bundle();
            bundle.putInt(EventKey.INT_DATA, msc);
            sendPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_SEEK_TO, bundle);
            sendPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_SEEK_COMPLETE, null);
        }
    }

    public void stop() {
        main.removeCallbacksAndMessages(null);
        if (isInPlaybackState() || state == STATE_INITIALIZED) {
            setState(STATE_STOPPED);
            sendPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_STOP, null);
        }
    }

    public void reset() {
        main.removeCallbacksAndMessages(null);
        if (state != STATE_END) {
            setState(STATE_IDLE);
            sendPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_RESET, null);
        }
    }

    public void destroy() {
        main.removeCallbacksAndMessages(null);
        if (state != STATE_END) {
            setState(STATE_END);
            sendPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_DESTROY, null);
        }
        onPlayerEventListener = null;
        onErrorEventListener = null;
    }

    @Override
    public int getState() {
        return state;
    }

    public boolean isInPlaybackState() {
        return state == STATE_PREPARED || state == STATE_STARTED || state == STATE_PAUSED
                || state == STATE_PLAYBACK_COMPLETE;
    }

    public boolean isPlaying() {
        return state == STATE_STARTED;
    }

    @Override
    public boolean isBuffering() {
        return false;
    }

    /** The clip is empty: the position and duration are 0. */
    @Override
    public int getCurrentPosition() {
        return 0;
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public int getBufferPercentage() {
        return isInPlaybackState() ? 100 : 0;
    }

    /**
     * This stub ignores both values, whereas PlayerBase's AVPlayer hands the volume to its
     * decoder.
     */
    public void setVolume(float left, float right) {
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    private void setState(int newState) {
        state = newState;
        Bundle bundle = new Bundle();
        bundle.putInt(EventKey.INT_DATA, newState);
        sendPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_STATUS_CHANGE, bundle);
    }

    private void sendPlayerEvent(int eventCode, Bundle bundle) {
        if (onPlayerEventListener != null) {
            onPlayerEventListener.onPlayerEvent(eventCode, bundle);
        }
    }

    private static boolean isMissingLocalFile(DataSource dataSource) {
        if (dataSource.getRawId() != 0) {
            return false;
        }
        String data = dataSource.getData();
        if (data == null || data.isEmpty()) {
            return true;
        }
        Uri uri = Uri.parse(data);
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            String path = scheme == null ? data : uri.getPath();
            return path == null || (!path.startsWith("/android_asset/") && !new File(path).exists());
        }
        return false;
    }
}
