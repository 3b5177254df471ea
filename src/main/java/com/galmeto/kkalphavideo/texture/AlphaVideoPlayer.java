/*
 * Plays a video file with a MediaPlayer onto this view's SurfaceTexture, keeping at most one
 * player alive. startPlay releases any previous player. If the surface is not ready yet, it parks
 * the path until onSurfaceTextureAvailable replays it. onSurfaceTextureDestroyed releases both the
 * player and the surface. Completion, playback errors and setup exceptions all go through finish,
 * which ignores a player that has already been replaced.
 */
package com.galmeto.kkalphavideo.texture;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * Plays one video file at a time on a see-through TextureView (the alpha channel is not
 * composited: the video shows as it is). The completion callback runs when a run ends or fails.
 */
public class AlphaVideoPlayer extends TextureView implements TextureView.SurfaceTextureListener {

    private MediaPlayer mediaPlayer;
    private Surface surface;
    private Runnable completionCallback;
    /**
     * Path waiting for a surface; cleared by stopPlay and by a start that reaches the player.
     */
    private String pendingPath;
    private VideoTextureSurfaceRenderer.FitType fitType = VideoTextureSurfaceRenderer.FitType.FIT_OUT;

    public AlphaVideoPlayer(Context context) {
        super(context);
        setOpaque(false);
        setSurfaceTextureListener(this);
    }

    public void setFitType(VideoTextureSurfaceRenderer.FitType fitType) {
        this.fitType = fitType;
    }

    public void setCompletionCallback(Runnable completionCallback) {
        this.completionCallback = completionCallback;
    }

    /** Starts the file now, or as soon as the view has its surface. */
    public void startPlay(String path) {
        // Dropping the old player first means its late callbacks fail finish's identity check.
        releasePlayer();
        if (surface == null) {
            pendingPath = path;
            return;
        }
        pendingPath = null;
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        try {
            player.setDataSource(path);
            player.setSurface(surface);
            // prepareAsync returns at once; playback starts from this listener once preparation
            // completes.
            player.setOnPreparedListener(MediaPlayer::start);
            player.setOnCompletionListener(p -> finish(p));
            player.setOnErrorListener((p, what, extra) -> {
                finish(p);
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            });
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            finish(player);
        }
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void stopPlay() {
        pendingPath = null;
        releasePlayer();
    }

    private void finish(MediaPlayer player) {
        // Ignores a player that startPlay or stopPlay has already replaced or released, so a stale
        // run cannot fire the callback for the current one.
        if (player != mediaPlayer) {
            return;
        }
        releasePlayer();
        if (completionCallback != null) {
            completionCallback.run();
        }
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            MediaPlayer player = mediaPlayer;
            mediaPlayer = null;
            player.release();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (pendingPath != null) {
            startPlay(pendingPath);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        releasePlayer();
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
