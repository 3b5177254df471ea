package app.danmaku.callback;

import e.w.m.marker.Marker;

/**
 * 可见性变化监听器接口。
 * 
 */
public interface VisibilityListener extends Marker {

    /**
     * 当可见性发生变化时调用。
     * 
     * @param shown 新的可见状态：true表示可见，false表示不可见
     */
    void onVisibilityChanged(boolean shown);
}
