/*
 * Drives an Android MediaPlayer that draws into a SurfaceHolder, keeping its own
 * IBaseVideoPlayer.State beside the player so that each control method can refuse calls in the
 * wrong state. Setup runs from surfaceCreated: with a url stored, it keeps the holder, builds a
 * fresh player wired to the five listener fields, sets the source and starts an asynchronous
 * prepare. The prepared callback then moves the state to Prepared, after which play can start. The
 * callbacks forward events to the optional MediaPlayerListener.
 */
package app.dynamic.detail;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.galmeto.module_live.ui.dynamic.IBaseVideoPlayer;

import app.util3.Logger;

import java.io.IOException;

public class VideoSurfacePlayer implements SurfaceHolder.Callback {
    public final String tag = VideoSurfacePlayer.class.getSimpleName();

    /**
     * Optional; each callback checks it for null before forwarding.
     */
    public MediaPlayerListener listener;
    public MediaPlayer mediaPlayer;

    public SurfaceHolder surfaceHolder;

    /**
     * Kept across players, so surfaceCreated can give a rebuilt player the same source;
     * setDataSource replaces it only with a non-empty value.
     */
    public String url;

    /**
     * Changed only inside this class: prepare sets Preparing; the callbacks set Prepared,
     * Completed or Error; play, pause, stop and release set the rest. Nothing here returns it to
     * Idle.
     */
    public IBaseVideoPlayer.State state = IBaseVideoPlayer.State.Idle;

    /**
     * stop may refuse (while Preparing, when Completed, or with no player), but the player is
     * released either way, and state becomes End even when there was no player.
     */
    public void release() {
        stop();
        if (null != mediaPlayer) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        state = IBaseVideoPlayer.State.End;
    }

    /**
     * Returns 0 while Preparing, in Error or with no player; otherwise returns the player's
     * duration in milliseconds. getCurrentPosition uses the same guard.
     */
    public int getDuration() {
        if (state != IBaseVideoPlayer.State.Error && state != IBaseVideoPlayer.State.Preparing && mediaPlayer != null) {
            return mediaPlayer.getDuration();
        } else {
            return 0;
        }
    }

    public int getCurrentPosition() {
        if (state != IBaseVideoPlayer.State.Error && state != IBaseVideoPlayer.State.Preparing && mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    public IBaseVideoPlayer.State getState() {
        return state;
    }

    /**
     * Returns false and changes nothing unless surfaceHolder is set. Any old player is released
     * and replaced, but state keeps its old value, which surfaceCreated reads to decide whether to
     * prepare again.
     */
    public boolean initPlayer() {
        if (surfaceHolder == null) {
            return false;
        }

        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnInfoListener(infoListener);
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
        }

        mediaPlayer.setDisplay(surfaceHolder);

        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        return true;
    }

    /**
     * Only a Playing player is paused; if the player throws, state stays Playing and false is
     * returned.
     */
    public boolean pause() {

        if (mediaPlayer == null) {
            return false;
        }

        if (state != IBaseVideoPlayer.State.Playing) {
            return false;
        }

        try {
            mediaPlayer.pause();
            state = IBaseVideoPlayer.State.Paused;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;

        }
    }

    /**
     * prepareAsync returns at once, and state stays Preparing until preparedListener fires. Any
     * throw, including one from a null player, is caught and logged, and the method returns false
     * with state unchanged.
     */
    public final boolean prepare() {
        boolean bRet = false;

        try {
            mediaPlayer.prepareAsync();
            state = IBaseVideoPlayer.State.Preparing;
            bRet = true;

            Logger.debug(tag, "prepare ok");
        } catch (Exception e) {

            e.printStackTrace();
            Logger.debug(tag, "prepare failed");
        }

        return bRet;
    }

    /**
     * Resets the player only; the tracked state is left as it was.
     */
    public void reset() {

        if (null != mediaPlayer) mediaPlayer.reset();
    }

    public void setListener(MediaPlayerListener patchVideoPlayerListener) {
        listener = patchVideoPlayerListener;
    }

    /**
     * Does nothing without a player. A null or empty argument falls back to the stored url, so
     * after setUrl("a") a call with "" still sets "a". Any exception is printed and swallowed.
     */
    public void setDataSource(String url) {

        if (null == mediaPlayer) return;

        if (!(url == null || url.length() <= 0)) {
            this.url = url;
        }

        if (this.url != null && this.url.length() != 0) {
            try {
                mediaPlayer.setDataSource(this.url);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only stores the url; it takes effect at the next setDataSource or surfaceCreated.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Starts only from Paused, Completed or Prepared and returns false from any other state, so a
     * player in Stop needs a new prepare first.
     */
    public boolean play(String url) {

        if (mediaPlayer == null) {
            return false;
        }

        if (state == IBaseVideoPlayer.State.Paused || state == IBaseVideoPlayer.State.Completed || state == IBaseVideoPlayer.State.Prepared) {
            try {
                mediaPlayer.start();
                state = IBaseVideoPlayer.State.Playing;
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Refused while Preparing or when Completed. In any other state the player's stop is
     * attempted, and a throw returns false with state unchanged.
     */
    public boolean stop() {
        if (mediaPlayer == null) {
            return false;
        }

        if (state == IBaseVideoPlayer.State.Preparing) {
            return false;
        }

        if (state == IBaseVideoPlayer.State.Completed) {
            return false;
        }

        try {
            mediaPlayer.stop();
            state = IBaseVideoPlayer.State.Stop;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Blocked only in Error; otherwise seeks to the given millisecond without changing state.
     */
    public boolean seekTo(int msec) {
        if (state == IBaseVideoPlayer.State.Error)
            return false;

        if (mediaPlayer == null) {
            return false;
        }

        try {
            mediaPlayer.seekTo(msec);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * Without a stored url this does nothing, and the holder is not kept either.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // surface ready: create the player, set the source and prepare
        if (!TextUtils.isEmpty(url)) {
            surfaceHolder = holder;
            initPlayer();
            setDataSource(url);

            // Only Idle, Stop, Playing and Paused lead to prepare; other states are left as they are.
            if (state == IBaseVideoPlayer.State.Idle) {
                try {
                    prepare();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (state == IBaseVideoPlayer.State.Stop || state == IBaseVideoPlayer.State.Playing
                    || state == IBaseVideoPlayer.State.Paused) {
                // After surfaceDestroyed the old state survives, for example Playing, so the new
                // player is prepared here and must reach Prepared before play can resume.
                prepare();
            }
        }
    }

    /**
     * Stops the player but keeps both it and the tracked state; a player that is not playing is
     * also reset. The next surfaceCreated replaces it through initPlayer.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            } else {
                mediaPlayer.stop();
                mediaPlayer.reset();
            }
        }
    }

    public final String getErrorMessage(MediaPlayer mediaPlayer, int what, int extra) {
        String message = "发生什么事情了？";
        return message;
    }

    /**
     * The listener runs before state becomes Completed, so a play() call made inside onCompletion
     * still sees the old state, such as Playing, and returns false.
     */
    public MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            if (null != listener) {
                listener.onCompletion();
            }

            state = IBaseVideoPlayer.State.Completed;
        }
    };

    /**
     * With no listener, state is not set to Error and false is returned, so MediaPlayer goes on to
     * call the completion listener. With a listener, state becomes Error, the player is stopped,
     * and the listener's answer is returned.
     */
    public MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            if (null != listener) {

                String message = getErrorMessage(mediaPlayer, what, extra);
                state = IBaseVideoPlayer.State.Error;
                try {
                    VideoSurfacePlayer.this.mediaPlayer.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                return listener.onError(message);
            }

            return false;
        }
    };

    /**
     * Only buffering start and end are forwarded; every other info code returns false.
     */
    public MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {

        @Override
        public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {

            if (null != listener) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    return listener.onBufferingStart();
                }

                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    return listener.onBufferingEnd();
                }
            }
            return false;
        }
    };

    /**
     * State is set before the callback, so the listener can call play() inside onPrepared and pass
     * the Prepared check.
     */
    public MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            state = IBaseVideoPlayer.State.Prepared;

            if (listener != null) {
                listener.onPrepared();
            }
        }
    };

    /**
     * Forwards the size read again from the player rather than the callback's own width and
     * height.
     */
    public MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new MediaPlayer.OnVideoSizeChangedListener() {

        @Override
        public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
            if (listener != null) {
                listener.onVideoSizeChanged(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
            }
        }
    };
}
