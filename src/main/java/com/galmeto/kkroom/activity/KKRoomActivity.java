/*
 * Hosts a room screen reached by the "/KKRoom/room" route and supplies BaseKKRoom with container
 * ids and orientation-specific fragments made by a VertFragmentFactory. onCreate reads the routed
 * extras, may keep the screen on, inflates the layout and builds the factory by reflection before
 * handing over to the base class. onDestroy posts a closing event, clears Glide's memory cache,
 * cancels all OkHttp calls and releases the factory. Key presses and orientation changes go first
 * to the fragment that FragmentCache reports as current, and most lifecycle methods are bracketed
 * by NBS instrumentation calls.
 */
package com.galmeto.kkroom.activity;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.R;
import com.galmeto.kkroom.room.BaseKKFragment;
import com.galmeto.kkroom.room.BaseKKRoom;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.common.TypeEncoder;
import app.common.util.RoomUiExtCallback;
import app.event.CustomEvent;
import app.event.EventBusUtils;
import app.net.OkHttpManager;
import app.util3.DebugLogger;
import app.util3.StatRemarkReporter;
import app.room.fragment.VertFragmentFactory;
import app.common.util.FragmentCache;

import java.lang.reflect.Constructor;

@Route(path = "/KKRoom/room")
@NBSInstrumented
public class KKRoomActivity extends BaseKKRoom {
    @Autowired(name = "roomId")
    public long roomId;

    /**
     * Falls back to 9 when the Intent has no "roomSource" extra, because injection keeps the field
     * value as the default.
     */
    @Autowired(name = "roomSource")
    public int roomSource = 9;

    @Autowired(name = "screenType")
    public int screenType = 2;

    @Autowired(name = "enterFrom")
    public String enterFrom2;

    @Autowired(name = "fromType")
    public int fromType2;

    public VertFragmentFactory fragmentFactory;

    @Override
    public int getContainerId() {
        return R.id.frag_layout;
    }

    @Override
    public int getRootViewId() {
        return R.id.main_view;
    }

    /**
     * Both fragment creators dereference fragmentFactory, so they must not run before onCreate
     * assigns it, and they throw if createFragmentFactory returned null.
     */
    @Override
    public BaseKKFragment createFragment(int roomMode, int roomType) {
        return fragmentFactory.newVertFragment(roomMode, roomType);
    }

    @Override
    public BaseKKFragment createHoriFragment(int roomMode, int roomType) {
        return fragmentFactory.newHoriFragment(roomMode, roomType);
    }

    @Override
    public int getPlayerContainerId() {
        return R.id.video_surface_container;
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());

        // This read happens before injection and uses its own default of 1, not the field's 9.
        // Only an explicit extra with one of the listed values turns on the keep-screen-on flag.
        int roomSource = this.getIntent().getIntExtra("roomSource", 1);
        if (roomSource == 17 || roomSource == 23
                || roomSource == 24 || roomSource == 31
                || roomSource == 27) {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Injection must come before the log below, which reads the injected fields; without it
        // they would still hold their initial values.
        ARouter.getInstance().inject(this);
        setContentView(R.layout.kk_room_activity);
        DebugLogger.d("dbg", "0104==>KKRoomActivity oncreate()");
        // Assigned before super.onCreate, so the fragment creators already have a factory if the
        // base class builds fragments during its own onCreate.
        fragmentFactory = createFragmentFactory();
        super.onCreate(savedInstanceState);
        DebugLogger.v("KKRoomActivity", "room intent roomId=" + roomId + ",roomSource=" + this.roomSource + ",screenType=" + screenType + ", mEnterFrom = " + enterFrom2
                + ", " + "mFromType = " + fromType2);

        // Posted as sticky, so a subscriber that registers after this post still receives event
        // 41; onDestroy posts event 40 as its counterpart.
        EventBusUtils.postSticky(new CustomEvent<>(41));
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * The phone turned (the manifest hands orientation changes to this activity): the shown fragment's presenter
     * switches to the other orientation's fragment (RoomFragmentController.onReset).
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        BaseKKFragment current = FragmentCache.getInstance().getCurrentFragment();
        // A reset happens only when TypeEncoder.isRequest on the current fragment's flags
        // disagrees with whether the new orientation is landscape; when they match, the fragment
        // is left alone. The presenter must implement RoomUiExtCallback, or the cast throws.
        if (current != null && TypeEncoder.isRequest(current.getRoomFlags()) != (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)) {
            ((RoomUiExtCallback) current.getPresenter()).onReset();
        }
    }

    @Override
    public void onDestroy() {
        DebugLogger.d("dbg", "0104==>KKRoomActivity ondestroy()");
        super.onDestroy();
        EventBusUtils.postEvent(new CustomEvent<>(40));
        // Any exception from clearing Glide's memory cache is printed and swallowed, so the
        // remaining cleanup still runs.
        try {
            Glide.get(this).clearMemory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpManager.getInstance().cancelAll();
        // createFragmentFactory can return null, so release is skipped in that case.
        if (fragmentFactory != null){
            fragmentFactory.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,getClass().getName());
        // The current fragment gets the key first; the default activity handling runs only when
        // that fragment returns false.
        if (FragmentCache.getInstance() != null) {
            if (FragmentCache.getInstance().getCurrentFragment() != null)
                if (FragmentCache.getInstance().getCurrentFragment().onRoomKeyDown(keyCode, event))
                    return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        String name = getClass().getSimpleName();
        // Removing and then pushing the name moves this activity to the top of the list without
        // leaving a duplicate entry. An empty list is left to BaseKKRoom.onResume, which brings
        // the room back to the front.
        if (LibApplication.getSyncInstance().isKKRoomOnStack() && !LibApplication.getSyncInstance().isKKRoomOnTop()) {
            LibApplication.getSyncInstance().removeActivity(name);

            LibApplication.getSyncInstance().pushActivity(name);
        }
        // The page stat is reported only while Global.currentRoomId is positive.
        if (Global.currentRoomId > 0)
            StatRemarkReporter.insertPageWithContext(this,
                    "300", "99");

        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Loads the factory class by name and calls its first public constructor with this activity.
     * If the class is absent, has no public constructor, or that constructor needs other arguments
     * or throws, the stack trace is printed and null is returned.
     */
    public VertFragmentFactory createFragmentFactory(){
        try {
            Class clazz = Class.forName("com.galmeto.meshow.factory.FragmentFactory");
            Constructor constructor = clazz.getConstructors()[0];
            return (VertFragmentFactory) constructor.newInstance(this);
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int getStatusBarColor() {
        return Color.BLACK; // 状态栏黑色
    }


    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        // onStart and onStop report to NBSApplicationStateMonitor before the base call, while
        // onRestart brackets its base call with begin and end instrumentation.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
