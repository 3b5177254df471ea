package app.room.overlay;

/**
 * The landscape room's bottom bar (DanmuPanel): the bar's actions plus its send-danmu button.
 */
public interface OverlayActionListener extends BottomBarActions { void onAction(); }
