package app.room.overlay;

/**
 * Adds a single no-argument action callback to OverlayCallback.
 */
public interface OverlayActionListener extends OverlayCallback { void onAction(); }
