/*
 * Callbacks a host sends to push-room fragments: lifecycle steps, socket text and status, layout,
 * activity results, back presses and mode switches. FragmentPushDispatcher routes most of them to
 * the active fragment.
 */
package app.push.control;

import android.content.Intent;

public interface PushFragmentDispatcher {
    void updateDuration(long duration);

    void onPause3();

    void onRoomEvent();

    void onDestroy2();

    void onStop3();

    void onShow();

    void onHide();

    void onMessage(String message, int serverId);

    void onStatusChanged(int wsStatus);

    void onRefresh();

    void onLayoutChanged(int newConfig, int screenWidth, int screenHeight);

    void onFinish();

    void onReady();

    void onReconnect();

    void onSync();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * FragmentPushDispatcher returns false here when no fragment is active.
     */
    boolean onBackPressed(boolean isBackKey);

    void onExitRoom();

    void onClose2();

    void onNewIntent2(Intent data, boolean isOnCreate);

    void onNotify(int id, String message);

    void onSwitch(int mode);
}
