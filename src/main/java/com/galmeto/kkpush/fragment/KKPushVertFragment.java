/*
 * Supplies the push-room screen built from kk_push_vert_fragment, with the same button wiring as
 * the horizontal screen but bound later and with room flags of 0. bindClickListeners runs from
 * onActivityCreated, after the view exists, and routes each button to a single room call or to
 * presenter2 before notifying the parent. The lifecycle methods onCreate, onCreateView, onStart,
 * onResume, onPause and setUserVisibleHint surround or precede their super call with
 * NBSFragmentSession or NBSTraceEngine calls that report the fragment's class name. Every room
 * callback is empty, and back presses are never consumed.
 */
package com.galmeto.kkpush.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.galmeto.kkpush.R;
import com.galmeto.kkpush.room.BaseKKPushFragment;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.tendcloud.dot.DotOnclickListener;

import app.socket.message.RoomListener;
import app.room.listener.PushRoomListener;

@NBSInstrumented
public class KKPushVertFragment extends BaseKKPushFragment {
    @Override
    public RoomListener createFragmentHelper() {
        // A new PushRoomListener is built around this fragment on every call.
        return new PushRoomListener(this);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so container only lends layout parameters and the caller attaches
        // the returned view.
        return inflater.inflate(getLayoutId(), container, false);
    }

    public int getLayoutId() {
        return R.layout.kk_push_vert_fragment;
    }

    /**
     * Every lookup goes through rootView, so rootView must already hold the inflated
     * kk_push_vert_fragment tree. An id missing from that layout makes findViewById return null
     * and the setOnClickListener call throw. Each action is bracketed by NBSActionInstrumentation
     * enter and exit calls. If the room call throws, the exit call is skipped.
     */
    public final void bindClickListeners() {
        rootView.findViewById(R.id.start_push_btn).setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                getRoom().startPushing();
                NBSActionInstrumentation.onClickEventExit();
            }
        }));
        rootView.findViewById(R.id.stop_push_btn).setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                getRoom().stopPush(true);
                NBSActionInstrumentation.onClickEventExit();
            }
        }));
        rootView.findViewById(R.id.restart_push_btn).setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                getRoom().reStartPush();
                NBSActionInstrumentation.onClickEventExit();
            }
        }));
        rootView.findViewById(R.id.switch_cmera_btn).setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                getRoom().getPushStatus();
                NBSActionInstrumentation.onClickEventExit();
            }
        }));
        rootView.findViewById(R.id.switch_flash_on_btn).setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                getRoom().canSwitchScreen();
                NBSActionInstrumentation.onClickEventExit();
            }
        }));
        rootView.findViewById(R.id.switch_mic_btn).setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                getRoom().isPushAvailable();
                NBSActionInstrumentation.onClickEventExit();
            }
        }));
        rootView.findViewById(R.id.switch_flip_btn).setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                getRoom().canPushAgain();
                NBSActionInstrumentation.onClickEventExit();
            }
        }));
        rootView.findViewById(R.id.switch_hv_btn).setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The orientation toggle goes to presenter2, not to the room.
                presenter2.toggleLayout();
                NBSActionInstrumentation.onClickEventExit();
            }
        }));
        // Called after all eight listeners are in place.
        notifyParentViewCreated();
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // onActivityCreated follows onCreateView and onViewCreated in the fragment lifecycle, so
        // the view tree already exists when the buttons are bound after super.
        super.onActivityCreated(savedInstanceState);
        bindClickListeners();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the end mark follows it, so the base class's
        // create work falls between the two marks.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The marks pass both the runtime class name and this class's fixed name. A subclass would
        // therefore report two different names.
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.galmeto.kkpush.fragment.KKPushVertFragment", container);
        // The base view is returned unchanged, and it may be null, as the @Nullable return allows.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.galmeto.kkpush.fragment.KKPushVertFragment");
        return view;
    }

    @Override
    public int getRoomFlags() {
        // No room flags are set for this screen, unlike the horizontal one.
        return 0;
    }

    /**
     * The room callbacks from here through onSync all have empty bodies.
     */
    @Override
    public void onRoomChanged(int possession, boolean rule, long itemConsume, int disableTime) {

    }

    @Override
    public void updateDuration(long duration) {

    }

    @Override
    public void onRoomHidden() {

    }

    @Override
    public void onPause3() {

    }

    @Override
    public void onRoomShown() {

    }

    @Override
    public void onRoomEvent() {

    }

    @Override
    public void onDestroy2() {

    }

    @Override
    public void refreshContent() {

    }

    @Override
    public void onStop3() {

    }

    @Override
    public void onMessage(String message, int arrayStart) {

    }

    @Override
    public void onStatusChanged(int roomStatus) {

    }

    @Override
    public void onLayoutChanged(int visibleWidth, int visibleHeight, int orientation) {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onSwitch(int roomFlag) {

    }

    @Override
    public void onReady() {

    }

    @Override
    public void onReconnect() {

    }

    @Override
    public void onSync() {

    }

    @Override
    public boolean onBackPressed(boolean canQuit) {
        // false leaves back handling to the caller, regardless of canQuit.
        return false;
    }

    @Override
    public void onPause() {
        // The pause is reported before super.onPause, along with whether the fragment is visible
        // at that moment.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        // The begin and end marks surround super.onResume.
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.galmeto.kkpush.fragment.KKPushVertFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.galmeto.kkpush.fragment.KKPushVertFragment");
    }

    @Override
    public void onStart() {
        // The start is reported on both sides of super.onStart.
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.galmeto.kkpush.fragment.KKPushVertFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.galmeto.kkpush.fragment.KKPushVertFragment");
    }

    @Override
    public void onClose2() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The hint is reported before super records it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
