/*
 * Base for room fragments, typed by a presenter T and a room K, which the hosting activity drives
 * through the RoomActivityListener callbacks. The constructor creates a Handler and the presenter.
 * onRoomChanged hops onto that Handler to run onRoomShown or onRoomHidden, and when the room mode
 * changed while shown it refreshes gift data: gift categories are cleared and version and icon
 * requests go out through the presenter. Work that needs the view waits in pendingTasks until
 * notifyParentViewCreated drains it, and onActivityCreated resets that state. onLoadData builds
 * and shows a share popup, and the pause, resume, view-created and visibility-hint callbacks
 * report visibility to DotFragmentManager.
 */
package com.galmeto.kkroom.room;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.gift.Gift;
import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.kkroom.CommonRoom;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotFragmentManager;

import app.config2.AppConfig;
import app.config2.AppConfigHolder;
import app.gift.cache.GiftStore;
import app.popup.RoomPopupManager;
import app.popup.SharePopup;
import app.socket.message.MessageFactory;
import app.socket.message.RoomListener;
import app.util3.DebugLogger;
import app.util3.ResourceUtils;
import app.util3.StatRemarkReporter;
import app.util3.Task;
import app.util3.Util;
import app.common.util.RoomActivityListener;
import app.common.util.RoomBackgroundProvider;
import app.common.util.RoomUiCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public abstract class BaseKKFragment<T extends RoomUiCallback, K extends CommonRoom> extends Fragment
        implements RoomActivityListener {
    public static final String TAG = BaseKKFragment.class.getSimpleName();
    public T presenter;
    //保证View已经加载
    public List<Task> pendingTasks = new ArrayList<>();

    /**
     * Cleared in onActivityCreated and set only by notifyParentViewCreated, which also runs the
     * tasks queued in pendingTasks.
     */
    public boolean viewCreated = false;
    public Handler handler;
    public RoomPopupManager popupManager;
    /**
     * Set from onShown's argument; onRefresh and onVisibilityChanged refresh gift data only while
     * it is true.
     */
    public boolean shown;//是否对用户可见
    /**
     * Set true just before onRoomShown runs and false right after onRoomHidden returns.
     */
    public boolean active;

    /**
     * new Handler() binds to the Looper of the constructing thread, so the fragment must be
     * created on a Looper thread such as the main thread, or this throws. createPresenter runs
     * inside this base constructor, before any subclass field initializers, so a subclass
     * implementation cannot rely on its own fields.
     */
    public BaseKKFragment() {
        handler = new Handler();
        this.presenter = createPresenter();
    }

    /**
     * Zero means hidden and any other value means shown. Gift data is refreshed only when the
     * fragment is shown and the room's current mode differs from the reported one; for example,
     * getRoomMode() returns 0 with no room while roomMode is 1.
     */
    private void onVisibilityChanged(int visible, int roomMode) {
        if (visible == 0) {
            onRoomHidden();
            active = false;
        } else {
            active = true;
            onRoomShown();
            if (shown && getRoomMode() != roomMode)
                refreshGiftData();
        }
    }

    /**
     * 获取房间模式
     */
    public int getRoomMode() {
        // getRoom() returns null unless a subclass overrides it, so the base class reports mode 0.
        if (getRoom() != null)
            return getRoom().getRoomMode();
        else
            return 0;
    }
    /**
     * 房间标志的低两位
     */
    public int getMaskedRoomType(int roomType) {
        // The result comes only from getRoomFlags(): flags 13 (binary 1101) give 1, and flags 6
        // (binary 110) give 2.
        return getRoomFlags() & 0x3;
    }

    @Override
    public void onRoomChanged(int visible, boolean hasVideo, long anchorId, int roomMode) {
        // Posting defers the change to the Handler's thread, after the message currently being
        // handled, so callers on other threads reach onRoomShown and onRoomHidden on that thread.
        handler.post(() -> BaseKKFragment.this.onVisibilityChanged(visible, roomMode));
    }

    public void onShown(boolean firstSee) {
        shown = firstSee;
    }

    public K getRoom(){
        return null;
    }

    public T getPresenter() {
        return presenter;
    }

    public abstract T createPresenter();

    public boolean isShown() {
        return shown;
    }

    public abstract void onRoomShown();

    public abstract void onRoomHidden();

    public boolean onRoomKeyDown(int code, KeyEvent event) {
        return false;
    }

    //获取房间背景图
    public Drawable getRoomDrawable() {
        return RoomBackgroundProvider.getRoomBackground(getRoomMode());
    }

    public boolean isViewCreated() {
        return viewCreated;
    }

    public abstract RoomListener createFragmentHelper();

    public void onPreviewChanged(boolean isPreview) {
    }

    public void onLandscapeChanged(boolean isLandscape) {
    }

    @Override
    public void onLoadData() {
        // Without a popup manager there is nowhere to show the share popup. After this point
        // getRoom() must be non-null, because getRoomInfo() is called on it directly.
        if (popupManager == null) {
            return;
        }
        CommonRoom room = getRoom();
        if (room.getRoomInfo() != null){
            // Leaves a share popup that is already showing in place instead of stacking a second
            // one.
            if (popupManager != null && popupManager.isShowing() && popupManager.getHost() instanceof SharePopup)
                return;
            AppConfig appConfig = AppConfigHolder.getInstance().getConfig();
            String content = getContext().getString(R.string.kk_share_in_star_ranking_content);
            String imgUrl = appConfig.starRankingShareImgUrl;
            String linkUrl = appConfig.starRankingShareUrl;
            SharePopup sharePopup = new SharePopup(getRoom(), "", content,
                    linkUrl, imgUrl, getRoomId());
            // Uses the same page id "300" that KKRoomActivity reports in onResume.
            sharePopup.setFromPageId("300");
            sharePopup.setOnCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    popupManager.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            sharePopup.setTicketClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    onTicketClicked();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            sharePopup.setScreenClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // A screen click is reported with the "21"/"2116" stat before the overridable
                    // onScreenClicked hook runs. Ticket clicks go straight to onTicketClicked, and
                    // both hooks do nothing by default.
                    StatRemarkReporter.insertPageWithContext(getRoom(),
                            "21", "2116");

                    onScreenClicked();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // The popup is attached as host before it is shown, so the bottom-anchored display
            // uses it.
            popupManager.attachHost(sharePopup);
            popupManager.showWithSoftInput(Gravity.BOTTOM);
        }
    }

    public void onTicketClicked() {
    }

    public void onScreenClicked() {
    }

    public void notifyParentViewCreated() {
        DebugLogger.v("roomlife", getClass().getSimpleName() +
                " tellParentViewCreated");
        viewCreated = true;
        // The presenter's onRelease runs before the queued tasks.
        getPresenter().onRelease();
        // Tasks run in insertion order, and each is removed only after it executes, so if one
        // throws, it and all later ones stay queued. A task must not add to pendingTasks while
        // this loop runs, or the iterator throws ConcurrentModificationException.
        Iterator<Task> iterator = pendingTasks.iterator();
        while (iterator.hasNext()) {
            iterator.next().execute();
            iterator.remove();
        }
    }

    @Override
    public void onRefresh() {
        if (shown) {
            DebugLogger.d(TAG, TAG + "on room info inted get gift data");
            refreshGiftData();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cleared each time the activity is created, so view-dependent work waits for the next
        // notifyParentViewCreated.
        viewCreated = false;
        HashMap<Integer, Gift> giftList = GiftStore.getInstance().getGiftsById();
        // Gift config is loaded only when the store holds no gifts, whether its map is null or
        // empty.
        if (giftList == null || giftList.size() == 0) {
            Util.loadGiftConfig();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 刷新礼物数据
     */
    public void refreshGiftData() {
        // Cached categories are dropped before the version and icon requests are handed to the
        // presenter.
        GiftStore.getInstance().clearCategories();
        getPresenter().onMessage(MessageFactory.buildVersionRequest());
        getPresenter().onMessage(MessageFactory.buildIconRequest());
    }

    @Override
    public void onNetWorkDisconnect() {
    }

    public void onRoomInit() {
    }

    public void onRoomRelease() {
    }

    @Override
    public void onExitRoom() {
    }

    @Override
    public void onNotify(int type, String msg) {

    }

    public String formatCount(int anchorId) {
        // The int is passed straight to ResourceUtils.getString as a string resource id.
        return ResourceUtils.getString(anchorId);
    }

    public long getRoomId() {
        // Zero here, and null in getRoomInfo, stand for no room, which is always the case unless
        // getRoom() is overridden.
        if (getRoom() != null)
            return getRoom().getRoomId();
        else return 0;
    }

    public RoomInfo getRoomInfo() {
        if (getRoom() != null)
            return getRoom().getRoomInfo();
        else return null;
    }
    public abstract int getRoomFlags();

    @Override
    public void onPause() {
        super.onPause();
        // Visibility is reported on pause and resume only when the user-visible hint is set.
        // setUserVisibleHint reports only while the fragment is resumed, and it is the one path
        // that passes true as the last argument.
        if(getUserVisibleHint()){
            DotFragmentManager.onVisibilityChangedToUser(this,false,false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            DotFragmentManager.onVisibilityChangedToUser(this, true, false);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DotFragmentManager.onViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            DotFragmentManager.onVisibilityChangedToUser(this, isVisibleToUser, true);
        }
    }
}
