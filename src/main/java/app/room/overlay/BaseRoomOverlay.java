/*
 * Base class for room overlays that registers itself with a panel manager and gives most room
 * callbacks empty defaults. The constructor calls addToParent, which uses getOrientation to pick
 * the manager: the vertical panel manager by default, the horizontal group manager when a subclass
 * returns ORIENTATION_HORI, and none for ORIENTATION_NONE. The constructor then creates a
 * main-looper Handler that runOnUIThread posts to and destroy clears. Because getOrientation runs
 * inside the superclass constructor, an override runs before subclass fields are set, so it must
 * return a constant.
 */
package app.room.overlay;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.struct.RoomInfo;

import app.room.hori.HoriGroupManager;
import app.util3.Util;

public abstract class BaseRoomOverlay implements RoomEventListener {
    public static final int ORIENTATION_VERT = 1;
    public static final int ORIENTATION_HORI = 2;
    public static final int ORIENTATION_NONE = 3;
    public Handler mHandler;
    private boolean isShow;

    public BaseRoomOverlay() {
        // Registration runs before mHandler is assigned, so mHandler is still null during
        // addToParent.
        addToParent();
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void addToParent() {
        if (getOrientation() == ORIENTATION_VERT) {
            VerticalPanelManager.getInstance().addListener(this);
        } else if (getOrientation() == ORIENTATION_HORI) {
            HoriGroupManager.getInstance().addListener(this);
        } else if (getOrientation() == ORIENTATION_NONE) {
            //不加入
        }
    }

    /**
     * 返回当前类在横竖屏中的归属
     */
    public int getOrientation() {
        return ORIENTATION_VERT;
    }

    public boolean isHoritation() {
        return getOrientation() == ORIENTATION_HORI;
    }

    public boolean isVertical() {
        return getOrientation() == ORIENTATION_VERT;
    }

    @Override
    public void onShown(boolean isShow) {
        // Keeps the latest shown state; checkNeedShowGiftPop in the gift overlay exits early while
        // this is false.
        this.isShow = isShow;
    }

    public boolean isShow() {
        return isShow;
    }

    @Override
    public void onKeyboardShown(int keyboardHeight) {

    }

    @Override
    public void onKeyboardHide() {

    }

    @Override
    public void onNewRoom(RoomInfo roomInfo) {
    }

    @Override
    public void beforeNewRoom(RoomInfo roomInfo) {
        // Subclasses that override this call super first so the readiness reset still happens
        // before each room switch.
        LibApplication.getSyncInstance().resetReady();
    }

    @Override
    public void onExitRoom() {
        // 清空全局房间 id
        Global.currentRoomId = 0L;
    }

    @Override
    public void onNetWorkDisconnect() {

    }

    @Override
    public int getPriority() {
        return 0;
    }

    /**
     * Runs the task inline on the main thread; from any other thread it is posted to mHandler, so
     * destroy can still drop it before it runs.
     */
    public void runOnUIThread(Runnable runnable) {
        if (Util.isMainThread()) {
            runnable.run();
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    runnable.run();
                }
            });
        }
    }

    @Override
    public void destroy() {
        // A null token removes every pending post on this handler, including runOnUIThread tasks
        // and delayed tasks that subclasses queue.
        mHandler.removeCallbacksAndMessages(null);
    }

    public void onSurfaceViewChanged(int width, int height) {
        // Uses a strict 70% threshold: with screenHeight 1920 the limit is 1344, so height 1400
        // gives fullVideo(true) and height 1080 gives fullVideo(false).
        fullVideo(height > Global.screenHeight * 0.7);
    }

    public void fullVideo(boolean b) {
    }

    @Override
    public boolean onBackPressed(boolean fromSurface) {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
