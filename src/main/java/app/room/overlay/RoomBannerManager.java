/*
 * Owns a RoomBannerWebManager inflated from a banner ViewStub and keeps it in step with the
 * keyboard, the activity lifecycle and room changes. The banner hides while the keyboard is up.
 * keyboardVisible stops onResume from reshowing it and onPause from hiding it again in that state.
 * onNewRoom loads banners for the room owner when the actor tag is 1 and the manager is enabled.
 * Visibility changes and page links go to the TextStateListener, and jump links open through
 * RouterUtils.
 */
package app.room.overlay;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.RoomBannerWebManager;
import com.galmeto.meshow.room.UI.base.BaseMeshowVertFragment;

import app.util2.RouterUtils;
import app.common.AppSetting;
import app.util3.EmptyUtil;

public class RoomBannerManager extends BaseRoomOverlay implements RoomEventListener.ActivityLifecycleListener {

    public Context context;
    public RoomBannerWebManager bannerManager;
    public TextStateListener listener;
    /**
     * Starts from the constructor argument and follows each non-null room in onNewRoom; the jump
     * callback compares it with the current user.
     */
    public long roomOwnerId;
    /**
     * Reset by beforeNewRoom and onKeyboardHide, set by onKeyboardShown.
     */
    public boolean keyboardVisible = false;
    /**
     * Only gates banner loading in onNewRoom; banners already loaded are not touched.
     */
    public boolean enabled = true;

    /**
     * rootView and its banner stub must both exist, since both are dereferenced without checks.
     * isRecordRoom decides whether the banner is interactive.
     */
    public RoomBannerManager(Context context1, View rootView, long roomOwnerId, TextStateListener listener, BaseMeshowVertFragment.RoomEventListener listener2, boolean isRecordRoom) {
        this.context = context1;
        this.roomOwnerId = roomOwnerId;
        this.listener = listener;

        ViewStub bannerStub = rootView.findViewById(R.id.stub_room_banner_view);
        View roomBannerView = bannerStub.inflate();
        bannerManager = new RoomBannerWebManager(context, roomBannerView, rootView, this::notifyBannerVisible, listener2);
        bannerManager.setInteractive(isRecordRoom);

        // Page links go through dispatchBannerLink, which drops empty ones and forwards the rest
        // to onTextChanged.
        bannerManager.setPageListener(this::dispatchBannerLink);
        // param must be a String. Links open only when the owner id differs from AppSetting's
        // getUserId().
        bannerManager.setJumpCallback(param -> {
            // this.roomOwnerId is the field, so owner changes from onNewRoom reach this check.
            if (param != null && this.roomOwnerId != AppSetting.getInstance().getUserId()) {
                RouterUtils.openUrl(context, (String) param);
            }
        });
    }

    private void pauseBanner() {
        bannerManager.hideBanner();
    }

    private void notifyBannerVisible(Boolean isShow) {
        // Forwards the banner's visible state to the listener when one is set.
        EmptyUtil.ifNotEmpty(listener, it -> it.onToggled(isShow));
    }

    private void dispatchBannerLink(String link) {
        if(TextUtils.isEmpty(link)) {
            return;
        }

        if (listener != null) {
            listener.onTextChanged(link);
        }
    }

    private void resumeBanner() {
        bannerManager.showBanner();
    }

    private void refreshBanner() {
        if (bannerManager != null) {
            bannerManager.hideWebBanner();
        }
    }

    @Override
    public void beforeNewRoom(RoomInfo roomInfo) {
        // Clearing the flag lets the next onResume show the banner for the new room.
        keyboardVisible = false;
        if (bannerManager != null) {
            bannerManager.reset();
        }
    }

    @Override
    public void destroy() {
        // Afterwards bannerManager is null, so the null-guarded methods do nothing.
        if (bannerManager != null) {
            bannerManager.release();
            bannerManager = null;
        }
        if (listener != null) {
            listener = null;
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void applyRoom(RoomInfo roomInfo) {
        // Ignores a null room before delegating to onNewRoom.
        if (roomInfo != null) {
            onNewRoom(roomInfo);
        }
    }

    public void setBannerMode(int bannerContainerMode) {
        if (bannerManager != null) {
            bannerManager.setContainerMode(bannerContainerMode);
        }
    }

    public void pauseBannerAsync() {
        if (bannerManager != null) {
            runOnUIThread(this::pauseBanner);
        }
    }

    @Override
    public void onExitRoom() {
        if (bannerManager != null) {
            bannerManager.reset();
        }
    }

    @Override
    public void onKeyboardHide() {
        keyboardVisible = false;
        if (bannerManager != null) {
            bannerManager.showBanner();
        }
    }

    @Override
    public void onKeyboardShown(int keyboardHeight) {
        keyboardVisible = true;
        if (bannerManager != null) {
            bannerManager.hideBanner();
        }
    }

    @Override
    public void onNewRoom(RoomInfo roomInfo) {
        if (roomInfo != null) {
            roomOwnerId = roomInfo.getUserId();
        }

        // Example: actor tag 1 with enabled true loads banners for the new owner id and the room's
        // family id. Any other tag, or enabled false, loads nothing.
        if (bannerManager != null && roomInfo != null && roomInfo.getActorTag() == 1 && enabled) {
            bannerManager.loadRoomBanners(roomOwnerId, roomInfo.familyId);
        }
    }

    @Override
    public void onPause() {
        if (bannerManager != null) {
            if (!keyboardVisible) {
                bannerManager.hideBanner();
            }

            // Auto-scroll stops here and restarts in onResume whatever the keyboard state.
            bannerManager.stopAutoScroll();
        }
    }

    @Override
    public void onResume() {
        if (bannerManager != null) {
            if (!keyboardVisible) {
                bannerManager.showBanner();
            }

            bannerManager.startAutoScroll();
        }
    }

    public void resumeBannerAsync() {
        if (bannerManager != null) {
            runOnUIThread(this::resumeBanner);
        }
    }

    /**
     * Hides the web banner on the UI thread, and only when a banner manager exists at call time.
     */
    public void refreshBannerAsync() {
        if (bannerManager != null) {
            runOnUIThread(this::refreshBanner);
        }
    }
}
