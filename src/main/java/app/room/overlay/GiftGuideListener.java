/*
 * Receives the result of a gift guide: confirmation with a session id, or cancellation.
 */
package app.room.overlay;

public interface GiftGuideListener {
    void onConfirm(String sessionId);

    void onCancel();
}
