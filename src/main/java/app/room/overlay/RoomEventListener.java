/*
 * Defines the callbacks that room overlays receive: new-room and exit events, visibility, network
 * loss, back presses, activity results and destruction. Keyboard changes arrive through
 * BaseActivity.KeyboardListener. The nested interfaces are extras an overlay implements alongside
 * it. PasterOverlay and TurnButtonOverlay use OnlineStateListener, and ProgListOverlay uses
 * UserProfileListener and ActivityLifecycleListener.
 */
package app.room.overlay;

import android.content.Intent;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.okhttp.bean.PraiseInfo;
import com.galmeto.kkcommon.okhttp.bean.QuickChatBean;
import com.galmeto.kkcommon.okhttp.bean.TopOneInfo;
import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.kkcommon.struct.UserProfile;

import java.util.List;

public interface RoomEventListener extends BaseActivity.KeyboardListener {

    int getPriority();
    void destroy();
    void onNewRoom(RoomInfo roomInfo);
    void beforeNewRoom(RoomInfo info);
    void onShown(boolean shown);
    void onExitRoom();
    void onNetWorkDisconnect();

    /**
     * Implementations return true when they consumed the press; H5GameOverlay does so only when it
     * hid a visible game.
     */
    boolean onBackPressed(boolean shown);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface NetworkListener {
        void onNetworkChanged(boolean disconnected, long time);

        void onConnect();

        void onDisconnect();
    }

    interface OnlineStateListener {
        void online();

        void offline();
    }

    interface QuickChatListener {
        void onQuickChatList(List<QuickChatBean.QuickChatData> list);
    }

    interface UserProfileListener {
        void onUserProfile(UserProfile info);
    }

    interface ActivityLifecycleListener {
        void onResume();
        void onPause();
    }

    interface TopOneListener {
        void onTopOne(TopOneInfo info);
        void onPraise(PraiseInfo info);
    }
}
