/*
 * Base fragment for the push side of a room screen. It builds its presenter at construction, keeps
 * one root view across view re-creation, and shows share popups through popupManager2, which this
 * class never assigns. Room data comes from getRoom, which returns null here, so the room id, mode
 * and info getters fall back to 0, 9 and null until a subclass overrides it. parentViewCreated is
 * cleared in onActivityCreated and set by notifyParentViewCreated, and isViewCreated reports it.
 * Lifecycle overrides report to the NBS fragment session around each super call.
 */
package com.galmeto.kkpush.room;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.kkroom.room.BaseKKFragment;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.popup.RoomPopupManager;
import app.popup.SharePopup;
import app.push.control.PushFragmentDispatcher;
import app.push.control.RoomPushActions;
import app.push.control.impl.FragmentRoomActions;
import app.socket.message.MessageFactory;
import app.util3.EmptyUtil;
import app.util3.DebugLogger;
import app.util3.ResourceUtils;
import app.util3.StatRemarkReporter;
import app.util3.Util;

@NBSInstrumented
public abstract class BaseKKPushFragment extends BaseKKFragment<RoomPushActions, BaseKKPushRoom> implements PushFragmentDispatcher {
    /**
     * Log tag, used by onRefresh both as the tag and as the message prefix.
     */
    public static final String TAG3 = BaseKKPushFragment.class.getSimpleName();
    public View rootView;
    public RoomPopupManager popupManager2;
    public RoomPushActions presenter2;
    /**
     * Set by onShown and read by isShown and onRefresh, so it holds whatever the last onShown call
     * passed.
     */
    public boolean shown2;
    /**
     * Set to true when onCreateView hands back the kept rootView instead of calling
     * createContentView; nothing in this class resets it.
     */
    public boolean viewReused;

    /**
     * False from onActivityCreated until notifyParentViewCreated runs; isViewCreated returns it.
     */
    public boolean parentViewCreated = false;

    /**
     * createPresenter is called from here, so a subclass override runs before that subclass's own
     * fields are initialized and must not rely on them.
     */
    public BaseKKPushFragment() {
        presenter2 = createPresenter();
    }

    /**
     * Delegates to onScreenClicked on the given fragment; the screen click listener in onLoadData
     * passes this fragment.
     */
    public static void finishFragment(BaseKKPushFragment fragment) {
        fragment.onScreenClicked();
    }

    /**
     * Acts on getRoom rather than on the room argument: it finishes that room, then opens login
     * with the room as the context.
     */
    private void leaveRoom(BaseKKPushRoom room) {
        getRoom().finish();
        Util.openLogin(getRoom());
    }

    public abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onClearCache() {

    }

    @Override
    public void onDestroy2() {
        // Sends two requests through the presenter, the version request first and then the icon
        // request.
        getPresenter().onMessage(MessageFactory.buildVersionRequest());
        getPresenter().onMessage(MessageFactory.buildIconRequest());
    }

    @Override
    public void onFocusChanged() {
    }

    @Override
    public void onKeyboardShow() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onShow() {
        // The room from getRoom goes to leaveRoom through EmptyUtil.ifNotEmpty, so showing the
        // fragment leads to finishing the room and opening login.
        EmptyUtil.ifNotEmpty(getRoom(), room -> leaveRoom(room));
    }

    @Override
    public boolean isViewCreated() {
        return parentViewCreated;
    }

    @Override
    public void onExitRoom() {
    }

    @Override
    public void onLandscapeChanged(boolean landscape) {
    }

    @Override
    public void notifyParentViewCreated() {
        DebugLogger.verbose("roomlife", getClass().getSimpleName() + " tellParentViewCreated");
        // The flag is set before onRelease, so isViewCreated already reports true while the
        // presenter is being released.
        parentViewCreated = true;
        getPresenter().onRelease();
    }

    @Override
    public void onRefresh() {
        // Only logs, and only while shown2 is true.
        if (shown2)
            DebugLogger.debug(TAG3, TAG3 + "on room info inted get gift data");
    }

    @Override
    public void onLayoutChanged() {
    }

    @Override
    public void onPreviewChanged(boolean preview) {
    }

    @Override
    public void onResume3() {

    }

    public abstract void refreshContent();

    @Override
    public RoomPushActions getPresenter() {
        return presenter2;
    }

    @Override
    public RoomPushActions createPresenter() {
        // Each call builds a new anonymous FragmentRoomActions bound to this fragment;
        // getPresenter keeps returning the one made in the constructor.
        return new FragmentRoomActions(this) {
        };
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The NBS session is told of the visibility change before the super call applies it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.getClass().getName());

        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reset on each activity creation, so isViewCreated stays false until
        // notifyParentViewCreated runs again.
        parentViewCreated = false;
    }

    @Override
    public void onNewIntent2(Intent intent, boolean viewCreated) {

    }

    @Override
    public void onInitView() {

    }

    @Override
    public void onFinishView() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());

        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());

    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), this.isVisible());

        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.galmeto.kkpush.room.BaseKKPushFragment");

        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.galmeto.kkpush.room.BaseKKPushFragment");

    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.galmeto.kkpush.room.BaseKKPushFragment");

        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.galmeto.kkpush.room.BaseKKPushFragment");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.galmeto.kkpush.room.BaseKKPushFragment", container);

        DebugLogger.verbose("roomlife", "BaseMeshow onCreateView");
        // A kept root view is detached from its old parent first, because Android will not add a
        // view that still has a parent to another container.
        if (rootView != null) {
            if (rootView.getParent() != null)
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            viewReused = true;
            NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.galmeto.kkpush.room.BaseKKPushFragment");

            return rootView;
        }
        // Reached only when no root view is kept; rootView is never cleared in this class, so
        // createContentView runs at most once per instance.
        rootView = createContentView(inflater, container, savedInstanceState);

        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.galmeto.kkpush.room.BaseKKPushFragment");

        return rootView;
    }

    @Override
    public void onShown(boolean isShown) {
        shown2 = isShown;
    }

    /**
     * 弹出直播间分享框
     */
    @Override
    public void onNotify(int type, String title) {
        // Guards: no popup manager, no room info, or a share popup already on screen each end the
        // call without showing anything.
        if (popupManager2 == null)
            return;
        if (getRoom().getRoomInfo() == null) {
            return;
        }

        if (popupManager2 != null && popupManager2.isShowing() && popupManager2.getHost() instanceof SharePopup)
            return;

        RoomInfo roomInfo = getRoom().getRoomInfo();
        // Marks the room info with liveStatus 1 before the popup is built from it.
        roomInfo.liveStatus = 1;
        final SharePopup mShareDialog;
        mShareDialog = type == 2 ? new SharePopup(getRoom(), roomInfo, 1)
                : new SharePopup(getRoom(), roomInfo, 1);
        mShareDialog.setFromPageId("401");
        mShareDialog.setShareEnabled(true);
        // Cancel dismisses the whole popup manager, not just this popup.
        mShareDialog.setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                popupManager2.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Ticket clicks go to onTicketClicked, which is empty here and left for subclasses.
        mShareDialog.setTicketClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onTicketClicked();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The popup is attached and report info set before refreshContent runs, and the popup is
        // shown only after that, anchored at the bottom with the soft input.
        popupManager2.attachHost(mShareDialog);
        // Report info uses the page id that StatRemarkReporter resolves from "300", with "21" as
        // the second value.
        popupManager2.setReportInfo(StatRemarkReporter.resolvePageId("300"), "21", getRoom());
        refreshContent();
        popupManager2.showWithSoftInput(Gravity.BOTTOM);
    }

    @Override
    public void onLoadData() {
        if (popupManager2 == null)
            return;
        if (getRoom().getRoomInfo() == null) {
            return;
        }
        if (popupManager2 != null && popupManager2.isShowing() && popupManager2.getHost() instanceof SharePopup)
            return;

        // Same guards as onNotify, but this popup shares fixed ranking-page content (title, link
        // and image) together with the current room id.
        SharePopup mShareDialog = new SharePopup(getRoom(), "Weekly Star Rankings", "", "http://www.live.example/live/weeklyStar2", "http://img.cdn.example/activity/466/20180709112806_682.png", getRoomId());

        mShareDialog.setFromPageId("401");
        mShareDialog.setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                popupManager2.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mShareDialog.setTicketClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onTicketClicked();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Screen clicks record a stat entry, then hand this fragment to finishFragment.
        mShareDialog.setScreenClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                StatRemarkReporter.insertPageWithContext(getRoom(), "21", "2116");
                finishFragment(BaseKKPushFragment.this);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        popupManager2.attachHost(mShareDialog);
        popupManager2.showWithSoftInput(Gravity.BOTTOM);
    }

    @Override
    public void onTicketClicked() {

    }

    @Override
    public String formatCount(int follows) {
        // The count is passed on as a string resource id, so the text comes from ResourceUtils
        // rather than from number formatting.
        return ResourceUtils.getString(follows);
    }

    /**
     * 房间的ID
     */
    @Override
    public long getRoomId() {
        // Falls back to 0 when there is no room.
        return getRoom() != null ? getRoom().getRoomId() : 0;
    }

    /**
     * 房间的mode
     */
    @Override
    public int getRoomMode() {
        // Uses the room's source as the mode and falls back to 9 without a room, the same default
        // RoomUtil applies when a room source is 0.
        return getRoom() != null ? getRoom().getRoomSource() : 9;
    }

    /**
     * 房间的信息
     */
    @Override
    public RoomInfo getRoomInfo() {
        return getRoom() != null ? getRoom().getRoomInfo() : null;
    }

    /**
     * 是否展示了
     */
    @Override
    public boolean isShown() {
        return shown2;
    }

    @Override
    public BaseKKPushRoom getRoom() {
        // Always null in this class; subclasses override it to supply the room used by the getters
        // and popups above.
        return null;
    }
}
