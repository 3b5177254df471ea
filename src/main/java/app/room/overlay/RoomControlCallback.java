/*
 * Declares lifecycle and control notifications, including a bind result with a message, plus a
 * boolean isEnabled query.
 */
package app.room.overlay;

public interface RoomControlCallback {

    void onResult(int bindResult, String msg);
    void onPause();
    void onStart();
    void onRefresh();
    void onMessage(String data);
    void onUrl(String url);
    void onReset();
    void onResume();
    void onStop();

    boolean isEnabled(boolean b);
}
