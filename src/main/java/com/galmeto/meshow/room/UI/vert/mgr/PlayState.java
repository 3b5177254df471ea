package com.galmeto.meshow.room.UI.vert.mgr;

/**
 * 进场特效缓存的数据状态
 */

public enum PlayState {
    /**
     * Declared in lifecycle order, so ordinal() grows as an effect moves from not downloaded to
     * parsed.
     */
    NOT_DOWNLOAD, // 还未下载
    DOWNLOADING, // 下载中
    DOWNLOAD_SUCCESS, // 下载完成
    PARSED // 已解析
}
