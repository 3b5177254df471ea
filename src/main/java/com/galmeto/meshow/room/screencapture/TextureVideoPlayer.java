/*
 * Wraps a media player (ijk or Android, chosen by playerType) and a TextureVideoView inside a
 * black FrameLayout, and tracks playback in the integer currentState. Callers set the source, then
 * call startPlayback, which creates the player and the view and adds the view as the bottom child.
 * When the view's surface texture first becomes available, openVideo binds a Surface and prepares
 * asynchronously, and onPrepared starts playback. The player's listener fields update
 * currentState, buffer percentage, rotation and view scaling, and pass completion, rendering start
 * and release to an optional VideoStatusListener. release tears everything down and returns to
 * idle, so a later startPlayback builds a fresh player.
 */
package com.galmeto.meshow.room.screencapture;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.util3.DebugLogger;

import com.galmeto.module_live.ui.dynamic.view.TextureVideoView;

import java.io.IOException;
import java.util.Map;

import tv.danmaku.kkijk.media.player.KkAndroidMediaPlayer;
import tv.danmaku.kkijk.media.player.KkIMediaPlayer;
import tv.danmaku.kkijk.media.player.KkIjkMediaPlayer;

/**
 * 多媒体引擎，这里用kkplayer做了个适配器
 */
public class TextureVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {
    public Context context;

    public static final int PLAYER_TYPE_IJK = 111;     //ijkplayer播放器
    public static final int PLAYER_TYPE_ANDROID = 222;     //Android Media播放器
    /**
     * Read only when createMediaPlayer builds a player. Any value other than PLAYER_TYPE_ANDROID
     * gives the ijk player, so change it before startPlayback or after release.
     */
    public int playerType = PLAYER_TYPE_IJK;
    public KkIMediaPlayer mediaPlayer;  //多媒体引擎，
    public TextureVideoView videoView;  //多媒体引擎视图


    /*---------------------定义播放器状态值-----------------*/
    private static final int STATE_ERROR = -1;                  //播放错误
    private static final int STATE_IDLE = 0;                    //播放未开始
    private static final int STATE_PREPARING = 1;               //播放准备中
    private static final int STATE_PREPARED = 2;                //播放准备就绪
    private static final int STATE_PLAYING = 3;                 //正在播放
    private static final int STATE_PAUSED = 4;                  //暂停播放
    private static final int STATE_BUFFERING_PLAYING = 5;       //正在缓冲(播放器正在播放时，缓冲区数据不足，进行缓冲，缓冲区数据足够后恢复播放)
    private static final int STATE_BUFFERING_PAUSED = 6;        //正在缓冲(播放器正在播放时，缓冲区数据不足，进行缓冲，此时暂停播放器，继续缓冲，缓冲区数据足够后，不会恢复播放，仍然保持暂停状态)
    private static final int STATE_COMPLETED = 7;               //播放完成
    /**
     * Moves from IDLE to PREPARING in openVideo, to PREPARED in onPrepared, to PLAYING on the
     * rendering-start info, through the buffering states on info codes 701 and 702, to COMPLETED
     * or ERROR from the listeners, and back to IDLE in release.
     */
    public int currentState = STATE_IDLE;                      //定义当前播放器的状态，初始状态为：未开始播放
    /*----------------------------------------------------*/

    //定义屏幕适配类型
    private static final int SCREEN_ADAPTATION_TYPE_HALF = 10;      //非全屏
    private static final int SCREEN_ADAPTATION_TYPE_FULL = 11;      //全屏
    /**
     * Read only when the video size is reported: FULL uses transformCenterCrop and HALF uses
     * transformFitInside. release resets it to FULL.
     */
    public int displayAspect = SCREEN_ADAPTATION_TYPE_FULL;        //当前屏幕适配类型，默认是全屏

    /**
     * Replaced by the extra value of info code 10001 and passed to the view transforms on the next
     * size change.
     */
    public int rotation = 0;                                       //视频旋转角度
    public int bufferPercentage;                                   //缓冲百分比
    public String url;                                             //视频URL
    public Map<String, String> headers;                            //视频header
    public Surface surface;
    /**
     * Kept after the first availability callback so that a re-added view can be given the same
     * texture. While it is non-null, onSurfaceTextureDestroyed returns false.
     */
    public SurfaceTexture surfaceTexture;
    /**
     * Only ever reset to 0 in this class. onPrepared seeks to it when it is positive, so a caller
     * sets it before preparation to resume from that position.
     */
    public long seekPosition = 0;                                  //播放位置
    public boolean autoReplay;                                     //是否重播

    public VideoStatusListener statusListener = null;              //视频播放状态监听器

    /**
     * 设置是否需要循环播放
     */
    public void setAutoReplay(boolean autoReplay) {
        this.autoReplay = autoReplay;
    }

    public TextureVideoPlayer(Context context) {
        this(context, null);
    }

    public TextureVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Opaque black shows behind the video view and before the first frame is drawn.
        this.setBackgroundColor(0xff000000);
    }

    /**
     * 根据url,配置数据源
     */
    public void setVideoSource(String url, Map<String, String> headers) {
        // Must be set before the texture becomes available, because openVideo parses url at that
        // moment. Changing it later does not reopen an existing player.
        this.url = url;
        this.headers = headers;
    }

    public int getBufferPercentage() {
        return bufferPercentage;
    }

    public long getCurrentPosition() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    public int getCurrentState() {
        return currentState;
    }

    public long getDuration() {
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        } else {
            return 0;
        }
    }

    /**
     * 视频播放状态监听
     */
    public interface VideoStatusListener {

        void onCompletion(KkIMediaPlayer mediaPlayer);

        void onRelease();

        void onPlaying();
    }

    /**
     * 设置视频播放状态监听器
     */
    public void setVideoPlayerStatusListener(VideoStatusListener listener) {
        this.statusListener = listener;
    }

    public String getUrl() {
        return url;
    }

    /**
     * removeView does nothing when videoView is not a child, and removing it first stops addView
     * from failing when it already has this parent. Index 0 keeps any other children drawn above
     * the video.
     */
    public final void reattachVideoView() {
        removeView(videoView);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(videoView, 0, params);         //将多媒体引擎Textureview，作为其子view添加
    }

    public final void createMediaPlayer() {
        // An existing player is kept, so playerType applies only to a newly built one. The
        // listener fields are set up when the object is created, so every listener registered here
        // is non-null.
        if (mediaPlayer == null) {
            if (this.playerType != PLAYER_TYPE_ANDROID) {
                mediaPlayer = new KkIjkMediaPlayer();
            } else {
                mediaPlayer = new KkAndroidMediaPlayer();
            }
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnInfoListener(infoListener);
            mediaPlayer.setOnBufferingUpdateListener(bufferingListener);

        }
    }

    public final void createVideoView() {
        // Registering this object as the texture listener is what later drives openVideo from
        // onSurfaceTextureAvailable.
        if (videoView == null) {
            videoView = new TextureVideoView(context);           //创建Textureview
            videoView.setSurfaceTextureListener(this);
        }
    }

    public final void openVideo() {
        // Without a player there is nothing to open. Only IOException is caught; in that case
        // currentState keeps its old value and PREPARING is never set.
        if (mediaPlayer == null)
            return;

        try {
            mediaPlayer.setDataSource(context.getApplicationContext(), Uri.parse(url), headers);
            // Wraps the texture stored by onSurfaceTextureAvailable; release frees it.
            surface = new Surface(surfaceTexture);
            mediaPlayer.setSurface(surface);
            mediaPlayer.prepareAsync();

            currentState = STATE_PREPARING;
            DebugLogger.warn("videoPlayer", "STATE_PREPARING");
        } catch (IOException e) {
            e.printStackTrace();
            DebugLogger.warn("videoPlayer", "打开播放器发生错误---" + e);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        DebugLogger.debug("uploadVideo", "onSurfaceTextureAvailable start");
        // On the first availability the texture is kept and the player is opened on it. On later
        // calls, such as after the view is re-added, the stored texture is handed back to the view
        // so the existing Surface keeps rendering, and openVideo is not called again.
        if (surfaceTexture == null) {
            surfaceTexture = surface;
            openVideo();
        } else {
            videoView.setSurfaceTexture(surfaceTexture);
        }
        DebugLogger.debug("uploadVideo", "onSurfaceTextureAvailable end");
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false while a texture is held tells TextureView not to release it, so it can
        // be reattached; release frees it itself. True is returned only when no texture was
        // stored.
        return surfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * 准备播放监听
     */
    public KkIMediaPlayer.OnPreparedListener preparedListener = new KkIMediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(KkIMediaPlayer mp) {
            // 开始播放
            DebugLogger.debug("uploadVideo", "onPrepared start=");
            // start runs before the seek, so a positive seekPosition jumps within running
            // playback. applyVolumeAndStartPlayer then sets the volume and calls start again.
            mp.start();
            if (seekPosition > 0)
                mp.seekTo(seekPosition);

            applyVolumeAndStartPlayer();
            // Set last; the rendering-start info later moves the state to PLAYING.
            currentState = STATE_PREPARED;
            DebugLogger.warn("uploadVideo", "onPrepared ——> STATE_PREPARED");
        }
    };


    /**
     * Only records the mode. It takes effect on the next size-change callback, not on the frame
     * already shown.
     */
    public void setPlayerFullScreen(boolean isFullScreen) {
        if (isFullScreen) {
            displayAspect = SCREEN_ADAPTATION_TYPE_FULL;
        } else {
            displayAspect = SCREEN_ADAPTATION_TYPE_HALF;
        }
    }


    public KkIMediaPlayer.OnVideoSizeChangedListener videoSizeListener = new KkIMediaPlayer.OnVideoSizeChangedListener() {

        @Override
        public void onVideoSizeChanged(KkIMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
            DebugLogger.warn("uploadVideo", "onVideoSizeChanged ——> width=" + width + " height=" + height);
            // A zero width or height, or a released view, skips scaling entirely.
            if (width != 0 && height != 0 && videoView != null) {
                if (displayAspect == SCREEN_ADAPTATION_TYPE_FULL) {
                    videoView.transformCenterCrop(width, height, rotation);
                } else {
                    videoView.transformFitInside(width, height, rotation);
                }

            }
            DebugLogger.warn("uploadVideo", "onVideoSizeChanged ——> end ");
        }
    };

    /**
     * 播放完毕,监听视频播放完成
     */
    public KkIMediaPlayer.OnCompletionListener completionListener = new KkIMediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(KkIMediaPlayer mp) {
            // The listener sees COMPLETED before any replay. With autoReplay, the state becomes
            // PLAYING and the same player restarts from 0. Without it the state stays COMPLETED,
            // so the next startPlayback releases and rebuilds.
            currentState = STATE_COMPLETED;
            if (statusListener != null) {
                statusListener.onCompletion(mp);
            }

            seekPosition = 0;
            if (autoReplay) {
                currentState = STATE_PLAYING;
                mp.seekTo(0);
                mp.start();
            }
            DebugLogger.warn("videoPlayer", "onCompletion ——> STATE_COMPLETED");
        }
    };

    /**
     * 发生错误终止
     */
    public KkIMediaPlayer.OnErrorListener errorListener = new KkIMediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(KkIMediaPlayer mp, int what, int extra) {
            // Only resets the resume position and leaves the player in place. The next
            // startPlayback releases it because the state is ERROR.
            currentState = STATE_ERROR;
            seekPosition = 0;
            DebugLogger.warn("videoPlayer", "onError ——> STATE_ERROR ———— what：" + what);
            return true;
        }
    };

    /**
     * 视频播放信息监听器
     */
    public KkIMediaPlayer.OnInfoListener infoListener = new KkIMediaPlayer.OnInfoListener() {

        @Override
        public boolean onInfo(KkIMediaPlayer mp, int what, int extra) {

            // Every code returns true; codes not matched here change nothing.
            if (what == KkIMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                currentState = STATE_PLAYING;
                if (statusListener != null) {
                    statusListener.onPlaying();
                }
                DebugLogger.warn("videoPlayer", "onInfo ——> MEDIA_INFO_VIDEO_RENDERING_START：STATE_PLAYING");
            } else if (what == 701) {
                if ((getCurrentState() == STATE_PAUSED)
                        || (getCurrentState() == STATE_BUFFERING_PAUSED)) {
                    currentState = STATE_BUFFERING_PAUSED;
                    DebugLogger.warn("videoPlayer", "onInfo ——> MEDIA_INFO_BUFFERING_START：STATE_BUFFERING_PAUSED");
                } else {
                    currentState = STATE_BUFFERING_PLAYING;
                    DebugLogger.warn("videoPlayer", "onInfo ——> MEDIA_INFO_BUFFERING_START：STATE_BUFFERING_PLAYING");
                }
            } else if (what == 702) {
                if (getCurrentState() == STATE_BUFFERING_PLAYING) {
                    currentState = STATE_PLAYING;
                    DebugLogger.warn("videoPlayer", "onInfo ——> MEDIA_INFO_BUFFERING_END： STATE_PLAYING");
                }
                if (getCurrentState() == STATE_BUFFERING_PAUSED) {
                    currentState = STATE_PAUSED;
                    DebugLogger.warn("videoPlayer", "onInfo ——> MEDIA_INFO_BUFFERING_END： STATE_PAUSED");
                }
            } else if (what == 10001 && videoView != null) {
                DebugLogger.warn("videoPlayer", "onInfo ——> MEDIA_INFO_VIDEO_ROTATION_CHANGED： rotate = " + rotation);
                // The angle is only stored here; the view is rescaled with it at the next size
                // change.
                rotation = extra;
            }
            return true;
        }
    };

    /**
     * 视频缓冲进度更新
     */
    public KkIMediaPlayer.OnBufferingUpdateListener bufferingListener = new KkIMediaPlayer.OnBufferingUpdateListener() {

        @Override
        public void onBufferingUpdate(KkIMediaPlayer mp, int percent) {
            // Stored as reported, with no clamping, and returned by getBufferPercentage.
            bufferPercentage = percent;
        }
    };


    /**
     * 创建各种配置, 播放视频
     */
    public void startPlayback() {
        // Acts only from IDLE, ERROR or COMPLETED; during preparation, playback or buffering it
        // does nothing. Example: after an error, release clears surfaceTexture, so the new view's
        // first availability opens the video again.
        if (currentState == STATE_IDLE || currentState == STATE_ERROR || currentState == STATE_COMPLETED) {
            if (currentState != STATE_IDLE) {
                release();
            }
            createMediaPlayer();
            createVideoView();
            reattachVideoView();
        }
    }

    /**
     * 初始化运行中,设置音量,开始播放
     */
    public final void applyVolumeAndStartPlayer() {

        if (mediaPlayer != null) {
            // Volume is the current system-stream level as a fraction of its maximum; for example,
            // 5 of 7 gives about 0.71 on both channels. This also switches the stream type from
            // the music stream set in createMediaPlayer to the system stream.
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_SYSTEM);
            float volume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM) / (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
            mediaPlayer.setVolume(volume, volume);
            mediaPlayer.start();
        }
    }

    /**
     * 视频播放结束
     */
    public void release() {//释放资源，置状态为空闲状态

        DebugLogger.warn("videoPlayer", "release");

        // The listener is told before teardown, while the player and view still exist.
        if (statusListener != null) {
            statusListener.onRelease();
        }

        seekPosition = 0;

        // Teardown runs player, then view, then texture, then surface, so the player stops using
        // the Surface before its texture is freed. Clearing surfaceTexture makes the next view's
        // availability call open the video afresh.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (videoView != null) {
            removeView(videoView);
            videoView = null;
        }

        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }

        if (surface != null) {
            surface.release();
            surface = null;
        }

        currentState = STATE_IDLE;                  // 设置当前状态为闲置状态
        displayAspect = SCREEN_ADAPTATION_TYPE_FULL;   //恢复默认屏幕适配状态
    }

    /**
     * 设置播放器内核的类型
     */
    public void setPlayerType(int type) {
        // Takes effect only when createMediaPlayer next builds a player, that is, before the first
        // startPlayback or after release.
        playerType = type;
    }
}
