/*
 * Controls for a video player bound to an IjkVideoView: setting its URL, start, pause, resume,
 * stop and release, plus progress reports.
 */
package app.common.util;

import com.galmeto.kkcommon.ijkplayer.widget.media.IjkVideoView;

/**
 * 视频播放器的操作控制相关接口
 */
public interface VideoViewListener {

    void setVideoView(IjkVideoView videoView);

    void setUrl(String url);

    void start();

    void onProgress(long positionUs, int lengthUs, int bufPercent);

    void pause();

    void stop();

    void resume();

    void release();

}
