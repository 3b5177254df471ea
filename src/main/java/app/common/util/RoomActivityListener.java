/*
 * Callbacks that the room's top-level activity sends out for view setup, data loading, visibility,
 * focus, keyboard and layout changes, activity results, back presses, room switches, network loss
 * and exit.
 */
package app.common.util;

import android.content.Intent;

/**
 * 直播间顶层Activity统一通知接口
 */
public interface RoomActivityListener {
    void onInitView();
    void onLoadData();
    void onShow();
    void onHide();
    void onClearCache();
    void onFocusChanged();
    void onRefresh();
    void onKeyboardShow();
    void onLayoutChanged();
    void onSync();
    void onResume3();
    void onActivityResult(int requestCode, int resultCode, Intent intent);
    boolean onBackPressed(boolean keyBack);
    void onExitRoom();
    void onNetWorkDisconnect();
    void onNewIntent2(Intent intent, boolean firstIntent);
    void onRoomChanged(int oldType, boolean initView, long roomId, int reserve);
    void onNotify(int notify, String extra);

    void onFinishView();

}
