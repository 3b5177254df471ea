/*
 * Callback for showing or hiding a text and for changes to its content.
 */
package app.room.overlay;

public interface TextStateListener {
    void onToggled(boolean show);

    void onTextChanged(String text);
}
