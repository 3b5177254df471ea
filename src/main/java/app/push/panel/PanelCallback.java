package app.push.panel;

/**
 * 推流-界面回调接口
 */
public interface PanelCallback {

    /**
     * 清屏模式下的退出按钮被点击。
     */
    void onExitClicked();

    /**
     * 可清屏区域被滚出屏幕后调用。
     */
    void onClearScrolled();

    /**
     * 返回 true 时不恢复可清屏区域。
     */
    boolean isClearActive();

    /**
     * 可清屏区域恢复显示后调用。
     */
    void onClearShown();

    /**
     * 键盘弹出时触摸了可清屏区域。
     */
    void onClick();

}
