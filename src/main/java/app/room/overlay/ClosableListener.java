/*
 * A pair of callbacks, called when something is shown and when it is closed.
 */
package app.room.overlay;

public interface ClosableListener {
    /**
     * 显示监听
     */
    void onShow();

    /**
     * 关闭监听
     */
    void onClose();
}
