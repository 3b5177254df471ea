/*
 * Single-method callback that room panels receive and hand to their info views.
 */
package app.push.panel;

/**
 * 面板事件回调。
 */
public interface PanelListener {
    void onPanelEvent();
}
