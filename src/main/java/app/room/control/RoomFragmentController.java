/*
 * Turns fragment-level UI callbacks into calls on that fragment's room. Every method first checks
 * isFragmentReady and, when the fragment or its room is missing, returns without acting, or
 * returns null or false. Many calls cast the room to BaseKKRoom, so they require the room to be of
 * that type. onHide, onShow and setState act only while the fragment is shown, so hidden fragments
 * cannot change the room's stream or config.
 */
package app.room.control;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.kkroom.room.BaseKKFragment;
import com.galmeto.kkroom.room.BaseKKRoom;

import app.common.TypeEncoder;
import app.config2.ServerSettings;
import app.util3.StatRemarkReporter;
import app.util3.Util;
import app.common.util.FragmentCache;
import app.common.util.PushRoomConfig;
import app.common.util.RoomUiExtCallback;

/**
 * {@link RoomUiExtCallback} implementation that forwards calls to the fragment's room
 */
public class RoomFragmentController implements RoomUiExtCallback {

    public BaseKKFragment fragment;

    public RoomFragmentController(BaseKKFragment fragment) {
        this.fragment = fragment;
    }


    /**
     * Both the fragment and its room must be present before any forwarding happens.
     */
    public boolean isFragmentReady() {
        return fragment != null && fragment.getRoom() != null;
    }


    @Override
    public void onRefresh() {
        if (!isFragmentReady())
            return;
        ((BaseKKRoom) fragment.getRoom()).getRoomCallback().onRefresh();
    }


    @Override
    public void onLeaveRoom() {
        if (!isFragmentReady()) return;
        fragment.getRoom().goFinish();
    }


    @Override
    public void onMessage(String chatMsg) {
        if (null != chatMsg && isFragmentReady()) {
            fragment.getRoom().sendSocketMessage(chatMsg);
        }
    }

    @Override
    public void onCommand(int startWaitTime, String showID) {
        if (!isFragmentReady()) return;
        ((BaseKKRoom) fragment.getRoom()).getRoomCallback().onNotify(startWaitTime, showID);
    }

    @Override
    public void onReset() {
        if (!isFragmentReady()) return;
        // Flags that TypeEncoder treats as a request switch to portrait. Otherwise a switch to
        // landscape happens only if FragmentCache holds a fragment at position 2. When that
        // fragment is missing, nothing switches, and a toast appears only while chatDebug is on.
        if (TypeEncoder.isRequest(fragment.getRoomFlags())) {
            fragment.getRoom().switchToPortrait();
            fragment.getRoom().showPortraitFragment();
        } else {
            if (FragmentCache.getInstance().getFragment(2) == null) {
                if (ServerSettings.chatDebug) {
                    Util.showToastMessage(LibApplication.getSyncInstance(), "no hori fragment");
                }
            } else {
                fragment.getRoom().switchToLandscape();
                fragment.getRoom().showLandscapeFragment();
                // The page statistic is recorded only after a landscape switch has actually taken
                // place.
                StatRemarkReporter.insertPageWithContext(fragment.getRoom(), "300", "221");
            }
        }
    }


    @Override
    public void onHide() {
        if (!isFragmentReady()) return;
        // As in onShow, only the shown fragment acts: the hidden landscape one that hears the next
        // room's intent must not stop the stream and socket the room has just requested.
        if (!fragment.isShown()) return;
        ((BaseKKRoom) fragment.getRoom()).stopPull();
    }

    @Override
    public void onEnterRoom() {
        if (!isFragmentReady()) return;
        ((BaseKKRoom) fragment.getRoom()).onFragmentsReady();
    }

    @Override
    public void onDestroyView() {
        if (!isFragmentReady()) return;
        // Destroying the fragment's view reconnects the room socket rather than closing it.
        fragment.getRoom().reconnectSocket();
    }


    @Override
    public boolean isReady() {
        if (!isFragmentReady()) return false;
        // Ready here means the room's pull manager is active, not only that the fragment and room
        // exist.
        return ((BaseKKRoom) fragment.getRoom()).isPullManagerActive();
    }


    @Override
    public void onResume() {
        if (!isFragmentReady()) return;
        ((BaseKKRoom) fragment.getRoom()).onRoomReady();
    }


    @Override
    public void onRelease() {
        if (!isFragmentReady()) return;
        ((BaseKKRoom) fragment.getRoom()).getRoomCallback().onClearCache();
    }


    @Override
    public void onPause() {
        if (!isFragmentReady()) return;
        ((BaseKKRoom) fragment.getRoom()).onRoomPrepared();
    }


    @Override
    public String getTag() {
        if (!isFragmentReady()) return null;
        // Returns the room's enter-from value as the tag, or null while the fragment is not ready.
        return ((BaseKKRoom) fragment.getRoom()).getEnterFrom();
    }


    @Override
    public void onShow() {
        if (!isFragmentReady()) return;
        // Beyond the ready check, the room starts only when this fragment is the one on screen.
        if (fragment != null && fragment.isShown() && fragment.getRoom() != null) {
            fragment.getRoom().onRoomStart();
        }
    }


    @Override
    public void setState(PushRoomConfig config) {
        if (!isFragmentReady()) return;
        // Unlike getState, which returns the config whether or not the fragment is shown, a new
        // config is applied only from the shown fragment.
        if (fragment.isShown()) {
            fragment.getRoom().changeRoomConfig(config);
        }
    }


    @Override
    public PushRoomConfig getState() {
        if (!isFragmentReady()) return null;
        return fragment.getRoom().getPushRoomConfig();
    }
}
