/*
 * Top-bar actions for exit and audience, fired from TopLayoutPanel's button clicks.
 */
package app.push.panel;

/**
 * push 界面已实现的面板的基础栏动作回调
 */
public interface SimplePanelCallback {
    void onExit();

    void onAudience();
}
