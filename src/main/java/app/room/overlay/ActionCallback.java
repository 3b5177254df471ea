/*
 * Single-method callback interface whose run method carries an action to perform.
 */
package app.room.overlay;

public interface ActionCallback {
    void run();
}
