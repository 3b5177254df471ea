package app.dynamic.detail;

/**
 * Callbacks from VideoSurfacePlayer. The boolean returns are handed back to MediaPlayer's error
 * and info listeners.
 */
public interface MediaPlayerListener {
    /**
     * 播放器接收到视频大小变化信息
     *
     * @param iWidth1 视频宽
     * @param iHeight 视频高
     */
    void onVideoSizeChanged(int iWidth1, int iHeight);

    /**
     * 播放器接收到错误消息
     * @param message 错误描述
     * @return 如果已处理，返回true
     */
    boolean onError(String message);

    /**
     * 播放器准备完毕
     */
    void onPrepared();

    /**
     * 播放完成
     */
    void onCompletion();

    /**
     * 播放缓冲开始
     * @return 如果已处理，返回true
     */
    boolean onBufferingStart();

    /**
     * 播放缓冲结束
     * @return 如果已处理，返回true
     */
    boolean onBufferingEnd();
}
