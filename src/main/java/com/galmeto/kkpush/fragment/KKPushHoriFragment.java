/*
 * Supplies the push-room screen built from kk_push_hori_fragment, returns a new PushRoomListener
 * built around itself as the room helper, and reports FlagMasks.CODE_RESPONSE_4 as its room flags.
 * Once the view exists, onViewCreated calls bindClickListeners, which routes each button to a
 * single call on getRoom() or, for the layout toggle, on presenter2, and then tells the parent
 * that the view is ready. Every room callback has an empty body, so room events reach this screen
 * without changing it, and back presses are never consumed here.
 */
package com.galmeto.kkpush.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.galmeto.kkpush.R;
import com.galmeto.kkpush.room.BaseKKPushFragment;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotOnclickListener;

import app.common.FlagMasks;
import app.socket.message.RoomListener;
import app.room.listener.PushRoomListener;

public class KKPushHoriFragment extends BaseKKPushFragment {
    @Override
    public RoomListener createFragmentHelper() {
        // Each call builds a fresh PushRoomListener around this fragment rather than reusing an
        // earlier one.
        return new PushRoomListener(this);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so container only supplies layout parameters and the caller
        // attaches the returned view.
        return inflater.inflate(getLayoutId(), container, false);
    }

    /**
     * createContentView inflates whatever this returns, so overriding it swaps the whole layout.
     */
    public int getLayoutId() {
        return R.layout.kk_push_hori_fragment;
    }

    /**
     * Looks up every button in rootView, so rootView must already hold the inflated layout. An id
     * absent from that layout makes findViewById return null and the setOnClickListener call
     * throw. Each listener is wrapped by DotOnclickListener.getDotOnclickListener, and its action
     * sits between NBSActionInstrumentation enter and exit calls. Being final, this wiring can't
     * be changed by subclasses.
     */
    public final void bindClickListeners() {
        rootView.findViewById(R.id.start_push_btn).setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the room call throws, the exit call below is never reached, because there is
                // no finally around it.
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
                // Unlike the other seven buttons, this one goes to presenter2 rather than to the
                // room.
                presenter2.toggleLayout();
                NBSActionInstrumentation.onClickEventExit();
            }
        }));
        // Runs only after all eight listeners are set, so the parent hears about the view once the
        // buttons are live.
        notifyParentViewCreated();
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // super runs first, so whatever the base class does with the new view happens before the
        // buttons are bound.
        super.onViewCreated(view, savedInstanceState);
        bindClickListeners();
    }

    @Override
    public int getRoomFlags() {
        // Fixed flags for this screen. The vertical variant returns 0 instead.
        return FlagMasks.CODE_RESPONSE_4;
    }

    /**
     * This and the room callbacks after it have empty bodies, so the events they report leave this
     * screen unchanged.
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
        // Returning false leaves back handling to the caller, whatever canQuit is.
        return false;
    }

    @Override
    public void onClose2() {

    }

    @Override
    public void onNewIntent2(Intent intent, boolean reload) {

    }
}
