/*
 * Delegating top-bar callback that also requires a room-info click handler.
 */
package app.push.panel;

/**
 * 推流 支持 房间信息点击 面板
 */
public abstract class ActionablePanel extends DelegatingPanelCallback {
    public ActionablePanel(SimplePanelCallback callback) {
        super(callback);
    }

    public abstract void onRoomInfoClicked();
}
