package com.galmeto.kkcommon.ijkplayer.widget.media;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import tv.danmaku.kkijk.media.player.KkIMediaPlayer;
import tv.danmaku.kkijk.media.player.KkIjkMediaPlayer;

/**
 * The room's stream player view: a TextureView render with an ijk player drawing into it.
 * {@link #initRender()} adds the render, {@link #setVideoPath(String)} opens a stream and starts
 * it once prepared; the listener hears buffering, prepared and failure. Stopping, releasing the
 * player and removing the render are separate steps ({@link #destroy()} does all three).
 */
public class IjkVideoView extends FrameLayout {

    public interface PlayerListener {
        void onBuffering(int percent);

        void onPrepared();

        void onLoadFailed();

        /** The stream reached the player and plays. */
        void onStreamGot();

        /** The stream came to its end. */
        void onPlayEnded();

        /** The stream was held by {@link #pause()}. */
        void onPlayPaused();
    }

    private static final int IDLE = 0, PREPARING = 1, PLAYING = 2, PAUSED = 3, ERROR = 4;

    private KkIMediaPlayer player;
    private TextureView render;
    private Surface surface;
    private PlayerListener listener;
    private String path;
    private int state = IDLE;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayerListener(PlayerListener listener) {
        this.listener = listener;
    }

    /** Adds the render the player draws into, once. */
    public void initRender() {
        if (render != null) {
            return;
        }
        render = new TextureView(getContext());
        render.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(@NonNull SurfaceTexture texture, int width, int height) {
                surface = new Surface(texture);
                if (player != null) {
                    player.setSurface(surface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture texture) {
                if (player != null) {
                    player.setSurface(null);
                }
                if (surface != null) {
                    surface.release();
                    surface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(@NonNull SurfaceTexture texture) {
            }
        });
        addView(render, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /** Opens the stream and plays it when it is prepared; a previous stream is released first. */
    public void setVideoPath(String path) {
        this.path = path;
        releasePlayer(false);
        KkIjkMediaPlayer mediaPlayer = new KkIjkMediaPlayer();
        player = mediaPlayer;
        mediaPlayer.setOnPreparedListener(mp -> {
            if (mp != player) {
                return;
            }
            mp.start();
            state = PLAYING;
            if (listener != null) {
                listener.onPrepared();
                listener.onStreamGot();
            }
        });
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            if (mp == player && listener != null) {
                listener.onBuffering(percent);
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            if (mp != player) {
                return true;
            }
            state = ERROR;
            if (listener != null) {
                listener.onLoadFailed();
            }
            return true;
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            if (mp == player && state == PLAYING) {
                state = IDLE;
                if (listener != null) {
                    listener.onPlayEnded();
                }
            }
        });
        try {
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.setDataSource(getContext(), Uri.parse(path), null);
            mediaPlayer.prepareAsync();
            state = PREPARING;
        } catch (Exception e) {
            state = ERROR;
            if (listener != null) {
                listener.onLoadFailed();
            }
        }
    }

    public void start() {
        if (player != null && state == PAUSED) {
            player.start();
            state = PLAYING;
        } else if ((player == null || state == IDLE) && path != null) {
            setVideoPath(path);
        }
    }

    /** Holds the stream by freeing the player; {@link #start()} reopens it (the player has no pause of its own). */
    public void pause() {
        if (state == PLAYING) {
            releasePlayer(false);
            state = PAUSED;
            if (listener != null) {
                listener.onPlayPaused();
            }
        }
    }

    public boolean isPlaying() {
        return player != null && state == PLAYING;
    }

    public boolean isPreparing() {
        return player != null && state == PREPARING;
    }

    /** Stops the stream; the player stays until {@link #releasePlayer(boolean)}. */
    public void stopPlayer() {
        if (player != null) {
            player.stop();
            state = IDLE;
        }
    }

    /** Frees the player; clearTargetState also forgets the stream, so start() cannot reopen it. */
    public void releasePlayer(boolean clearTargetState) {
        if (player != null) {
            player.setSurface(null);
            player.release();
            player = null;
        }
        state = IDLE;
        if (clearTargetState) {
            path = null;
        }
    }

    public void releaseRender() {
        if (render != null) {
            removeView(render);
            render = null;
        }
    }

    public void destroy() {
        stopPlayer();
        releasePlayer(true);
        releaseRender();
        listener = null;
    }
}
