/*
 * Single-method callback that delivers a piece of text.
 */
package app.room.overlay;

public interface TextCallback {
    void onText(String text);
}
