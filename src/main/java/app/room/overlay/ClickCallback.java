/*
 * Parameterless callback invoked when a click is to be handled.
 */
package app.room.overlay;

public interface ClickCallback {
    void onClick();
}
