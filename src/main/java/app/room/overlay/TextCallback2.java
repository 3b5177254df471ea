package app.room.overlay;

/**
 * Callback that receives a single text value.
 */
public interface TextCallback2 {
    void onText(String text);
}
