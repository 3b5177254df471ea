/*
 * Plays one video url in a TextureView inside an inner frame, with an optional controller overlay
 * above it. start() creates the media player and TextureView if needed, but the video opens only
 * once a surface texture exists. Until then the state waits at PREPARING for
 * onSurfaceTextureAvailable. A prepared video starts at once and seeks to any saved start
 * position. Every state change goes through setState, and the status listener hears starts,
 * pauses, completion and release. release() tears everything down to IDLE but keeps the url and
 * headers.
 */
package com.galmeto.module_live.ui.dynamic;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.Map;

import app.util3.DebugLogger;
import tv.danmaku.kkijk.media.player.KkIMediaPlayer;
import tv.danmaku.kkijk.media.player.KkIjkMediaPlayer;

/**
 * The feed's video player: a TextureView over a KkIMediaPlayer, with a controller layered on top.
 * The controller is told each state change through onVideoSizeChanged(playerState, currentState).
 */
public class TextureVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {

    /**
     * These are the playback states held in currentState. pause and restart map each playing state
     * to its paused partner and back: 3 and 4, 5 and 6.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_BUFFERING_PLAYING = 5;
    public static final int STATE_BUFFERING_PAUSED = 6;
    public static final int STATE_COMPLETED = 7;

    /**
     * Display modes 10 and 11 sit apart from the playback states -1 to 7. playerState holds one of
     * them and goes to the controller beside the playback state.
     */
    public static final int MODE_NORMAL = 10;
    public static final int MODE_FULL_SCREEN = 11;

    /** Told when playback finishes and on each start/pause/release. */
    public interface PlayerStatusListener {
        void onCompletion(KkIMediaPlayer mp);

        void onStarted();

        void onPaused();

        void onReleased();
    }

    /** What a post's frame view does when its video starts, resumes, pauses or ends. */
    public interface PlayerCallback {
        void onStart();

        void onResume();

        void onPause();

        void onCompletion(KkIMediaPlayer mp);
    }

    private final Context context;
    /**
     * The inner frame holds the TextureView at index 0 and the controller above it; both are added
     * here, not to this view.
     */
    private final FrameLayout container;
    private KkIMediaPlayer mediaPlayer;
    private TextureView textureView;
    /**
     * The first surface texture is kept until release(), so a recreated TextureView can be given
     * the same texture back.
     */
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private BaseDynamicVideoPlayerController controller;
    private PlayerStatusListener statusListener;
    private String url;
    private Map<String, String> headers;
    private int currentState = STATE_IDLE;
    private int playerState = MODE_NORMAL;
    /**
     * This is remembered so a player created later by initPlayer gets the same volume.
     */
    private boolean volumeOpen = true;
    /**
     * A one-shot seek target, applied once the video is prepared and then reset to 0.
     */
    private long startPosition;

    public TextureVideoPlayer(Context context) {
        this(context, null);
    }

    public TextureVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        container = new FrameLayout(context);
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setUp(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    /**
     * Only stores the url for the next openVideo; a video already playing is not reopened.
     */
    public void setVideoUrl(String url, Map<String, String> headers) {
        setUp(url, headers);
    }

    public String getUrl() {
        return url;
    }

    public void setController(BaseDynamicVideoPlayerController controller) {
        container.removeView(this.controller);
        this.controller = controller;
        if (controller != null) {
            // The controller is detached from any earlier parent first, because adding a view that
            // already has a parent throws IllegalStateException.
            if (controller.getParent() instanceof ViewGroup) {
                ((ViewGroup) controller.getParent()).removeView(controller);
            }
            controller.setDynamicVideoPlayer(this);
            container.addView(controller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Sends the current mode and state right away, so a controller attached mid-playback
            // shows the right state.
            controller.onVideoSizeChanged(playerState, currentState);
        }
    }

    public void setVideoPlayerStatusListener(PlayerStatusListener listener) {
        this.statusListener = listener;
    }

    public void setVolumeOpen(boolean open) {
        volumeOpen = open;
        if (mediaPlayer != null) {
            // 1f plays at full volume and 0f mutes, on both channels.
            float volume = open ? 1f : 0f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    /** Full screen fills the player; otherwise the picture keeps its place in the middle. */
    public void setPlayerFullScreen(boolean fullScreen) {
        playerState = fullScreen ? MODE_FULL_SCREEN : MODE_NORMAL;
        if (textureView != null) {
            // New params apply at once when a texture view exists; otherwise initPlayer picks them
            // up through textureParams.
            textureView.setLayoutParams(textureParams());
        }
    }

    public void setStartPosition(long position) {
        startPosition = position;
    }

    /** Makes the player and its picture surface; nothing plays until start(). */
    public void initPlayer() {
        // Listeners are installed once for each new player, so a player recreated after release()
        // gets them again.
        if (mediaPlayer == null) {
            mediaPlayer = new KkIjkMediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.setOnPreparedListener(mp -> {
                // The controller sees PREPARED briefly, then PLAYING after start and the optional
                // seek.
                setState(STATE_PREPARED);
                mp.start();
                if (startPosition > 0) {
                    mp.seekTo(startPosition);
                    startPosition = 0;
                }
                setState(STATE_PLAYING);
                if (statusListener != null) statusListener.onStarted();
            });
            mediaPlayer.setOnCompletionListener(mp -> {
                setState(STATE_COMPLETED);
                if (statusListener != null) statusListener.onCompletion(mp);
            });
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                DebugLogger.warn("TextureVideoPlayer", "error " + what + "," + extra);
                setState(STATE_ERROR);
                // Returning true reports the error as handled after the state has moved to ERROR.
                return true;
            });
            // Info events are consumed and ignored.
            mediaPlayer.setOnInfoListener((mp, what, extra) -> true);
            setVolumeOpen(volumeOpen);
        }
        if (textureView == null) {
            textureView = new TextureView(context);
            textureView.setSurfaceTextureListener(this);
        }
        // The view is added at index 0, under the controller, when it is new or was removed by
        // release().
        if (textureView.getParent() == null) {
            container.addView(textureView, 0, textureParams());
        }
    }

    private LayoutParams textureParams() {
        return playerState == MODE_FULL_SCREEN
                ? new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                : new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    /** Starts from the beginning (or the start position) when idle, finished or failed. */
    public void start() {
        // start() is ignored while preparing, prepared, playing, paused or buffering; restart() is
        // what resumes a pause.
        if (currentState != STATE_IDLE && currentState != STATE_COMPLETED && currentState != STATE_ERROR) {
            return;
        }
        initPlayer();
        // Without a surface texture yet, only the state moves to PREPARING, and
        // onSurfaceTextureAvailable opens the video when the texture arrives.
        if (surfaceTexture != null) {
            openVideo();
        } else {
            setState(STATE_PREPARING);
        }
    }

    private void openVideo() {
        if (mediaPlayer == null || url == null) return;
        try {
            // The application context is used, so the data source holds no Activity.
            mediaPlayer.setDataSource(context.getApplicationContext(), Uri.parse(url), headers);
            // One Surface is made per kept texture and reused for later opens.
            if (surface == null) surface = new Surface(surfaceTexture);
            mediaPlayer.setSurface(surface);
            setState(STATE_PREPARING);
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalStateException e) {
            DebugLogger.warn("TextureVideoPlayer", "open failed " + e);
            // ERROR is a state that both start() and restart() accept, so a failed open can be
            // tried again.
            setState(STATE_ERROR);
        }
    }

    /** Goes on from a pause; after completion or an error it starts again. */
    public void restart() {
        if (currentState == STATE_PAUSED || currentState == STATE_BUFFERING_PAUSED) {
            mediaPlayer.start();
            // Each paused state goes back to its playing partner: 4 becomes 3, and 6 becomes 5.
            setState(currentState == STATE_PAUSED ? STATE_PLAYING : STATE_BUFFERING_PLAYING);
            if (statusListener != null) statusListener.onStarted();
        } else if (currentState == STATE_COMPLETED || currentState == STATE_ERROR) {
            // A finished or failed player is rebuilt rather than reused. release() sets IDLE,
            // which lets start() pass its guard. Example: COMPLETED, then release gives IDLE, then
            // start gives PREPARING.
            release();
            start();
        }
    }

    public void pause() {
        // Only the two playing states can pause; any other state is ignored.
        if (currentState == STATE_PLAYING || currentState == STATE_BUFFERING_PLAYING) {
            mediaPlayer.pause();
            setState(currentState == STATE_PLAYING ? STATE_PAUSED : STATE_BUFFERING_PAUSED);
            if (statusListener != null) statusListener.onPaused();
        }
    }

    public void seekTo(long position) {
        // A seek before a player exists is dropped; setStartPosition covers seeking before
        // playback.
        if (mediaPlayer != null) mediaPlayer.seekTo(position);
    }

    /** Frees the player and its surface; the url stays so start() can play it again. */
    public void release() {
        if (mediaPlayer != null) {
            // The player is released before its Surface and texture, so it stops using them before
            // they are freed.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (textureView != null) {
            container.removeView(textureView);
            textureView = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (controller != null) controller.release();
        // The controller is reset first, then told IDLE through setState.
        setState(STATE_IDLE);
        if (statusListener != null) statusListener.onReleased();
    }

    private void setState(int state) {
        currentState = state;
        // The controller always gets the display mode first and the playback state second.
        if (controller != null) controller.onVideoSizeChanged(playerState, state);
    }

    public int getCurrentState() {
        return currentState;
    }

    public int getPlayerState() {
        return playerState;
    }

    public long getCurrentPosition() {
        // Returns 0 when there is no player, as after release().
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0L;
    }

    public long getDuration() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0L;
    }

    public boolean isIdle() {
        return currentState == STATE_IDLE;
    }

    public boolean isPlaying() {
        return currentState == STATE_PLAYING;
    }

    public boolean isPaused() {
        return currentState == STATE_PAUSED;
    }

    public boolean isBufferingPlaying() {
        return currentState == STATE_BUFFERING_PLAYING;
    }

    public boolean isBufferingPaused() {
        return currentState == STATE_BUFFERING_PAUSED;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // Only the first texture is kept, and it opens a video that start() left waiting at
        // PREPARING. A later texture is replaced with the kept one, so the picture survives the
        // TextureView being reattached.
        if (surfaceTexture == null) {
            surfaceTexture = texture;
            if (currentState == STATE_PREPARING) openVideo();
        } else if (textureView != null) {
            textureView.setSurfaceTexture(surfaceTexture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // Returning false tells TextureView not to free the texture, so a kept texture outlives
        // detachment. After release() clears it, true lets TextureView free the new one.
        return surfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
