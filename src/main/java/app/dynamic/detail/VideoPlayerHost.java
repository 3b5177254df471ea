/*
 * Hooks a video host may override; the defaults allow play, report position 0 and supply no
 * TextureVideoPlayer.
 */
package app.dynamic.detail;

import com.galmeto.module_live.ui.dynamic.TextureVideoPlayer;

public interface VideoPlayerHost {

    /**
     * 能否开始播放
     */
    default boolean canPlay() {
        return true;
    }

    default long getPlayPosition() {
        return 0L;
    }

    default TextureVideoPlayer getVideoPlayer() {
        return null;
    }
}
