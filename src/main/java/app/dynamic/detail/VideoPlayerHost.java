package app.dynamic.detail;

import com.galmeto.module_live.ui.dynamic.TextureVideoPlayer;

/**
 * Supplies the player, its position and whether playback may start, for scroll handling.
 */
public interface VideoPlayerHost {

    /**
     * 能否开始播放
     */
    boolean canPlay();

    long getPlayPosition();

    TextureVideoPlayer getVideoPlayer();
}
