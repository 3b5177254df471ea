/*
 * Activity routed at "/kkpush/pushRoom" that runs a push room on top of BaseKKPushRoom. It
 * supplies the container and loading view ids and creates fragments through a factory loaded by
 * reflection. onCreate sets up the window, sets the layout, builds the factory and injects the
 * route extras, all before calling super.onCreate. The factory is released in onDestroy. The
 * remaining lifecycle overrides wrap their super calls with NBS instrumentation hooks.
 */
package com.galmeto.kkpush.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.kkpush.R;
import com.galmeto.kkpush.room.BaseKKPushFragment;
import com.galmeto.kkpush.room.BaseKKPushRoom;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.common.FlagMasks;
import app.push.control.PushFragmentFactory;
import app.util3.DebugLogger;

import java.lang.reflect.Constructor;

@Route(path = "/kkpush/pushRoom")
@NBSInstrumented
public class KKPushRoomActivity extends BaseKKPushRoom {

    /**
     * Stays 0 when the intent has no "roomId" extra.
     */
    @Autowired(name = "roomId")
    public long roomId;

    /**
     * The defaults in these initializers are what the injector keeps when the matching extra is
     * missing, for example roomSource stays 9.
     */
    @Autowired(name = "roomSource")
    public int roomSource = 9;

    @Autowired(name = "screenType")
    public int screenType2 = FlagMasks.CODE_REQUEST_4;

    @Autowired(name = "push_type")
    public int pushType = 1;

    @Autowired(name = "isSign")
    public boolean isSign;


    @Override
    public int getFragmentContainerId() {
        return R.id.push_frag_layout;
    }

    @Override
    public BaseKKPushFragment createFragment(int screenType) {
        // fragmentFactory is null if reflective loading failed, and then this call throws
        // NullPointerException.
        return fragmentFactory.newFragment(screenType);
    }

    @Override
    public int getPushRoomContainerId() {
        return R.id.push_surface_layout;
    }

    @Override
    public int getLoadingViewId() {
        return R.id.push_main_view;
    }

    @Override
    public void onRoomStart() {

    }

    @Override
    public int getStatusBarColor() {
        return Color.BLACK;
    }

    public PushFragmentFactory fragmentFactory;

    // The factory implementation lives in another module, so it is loaded by name.
    public PushFragmentFactory createFragmentFactory() {
        try {
            // getConstructors()[0] takes whichever public constructor comes first, and
            // newInstance(this) succeeds only if that constructor accepts this activity as its
            // single argument.
            Class<?> factoryClass = Class.forName("com.galmeto.meshow.push.factory.PushFragmentFactory");
            Constructor<?> constructor = factoryClass.getConstructors()[0];
            return (PushFragmentFactory) constructor.newInstance(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.kk_push_room_activity);
        // The factory is built and the fields injected before super.onCreate, so both are already
        // in place while the base class's onCreate runs.
        fragmentFactory = createFragmentFactory();
        ARouter.getInstance().inject(this);
        DebugLogger.d("KKPushRoomActivity", "onCreate Autowired mUserId = " + roomId
                + " mRoomSource = " + roomSource
                + " mRequestScreenType = " + screenType2
                + " mRequestPushType = " + pushType
                + " mIsSignedActor = " + isSign);
        super.onCreate(savedInstanceState);
        // Logging the same fields again after super.onCreate shows whether the base class changed
        // any of them.
        DebugLogger.d("KKPushRoomActivity", "onCreate after Autowired mUserId = " + roomId
                + " mRoomSource = " + roomSource
                + " mRequestScreenType = " + screenType2
                + " mRequestPushType = " + pushType
                + " mIsSignedActor = " + isSign);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The factory is null when reflective creation failed.
        if (fragmentFactory != null) {
            fragmentFactory.release();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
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
