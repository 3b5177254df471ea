package app.gift.play;

import app.callback.VoidCallback;

/**
 * 礼物播放器
 */
public interface GiftPlayFinishListener {
    /**
     * 开始播放
     * @param callback 播放结束回调
     */
    void play(GiftPlayHolder playHolder,VoidCallback callback);
}
