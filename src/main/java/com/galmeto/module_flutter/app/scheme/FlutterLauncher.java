/*
 * Hands an incoming uri to UriRouter and then closes. ARouter fills uri and parm from the intent
 * extras, and onCreate passes them on with backAction as the callback. finish runs whether or not
 * any routing happened. The other lifecycle overrides put NBS tracing calls around the super calls
 * and forward each event to DotActivityLifeCycleManager.
 */
package com.galmeto.module_flutter.app.scheme;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.galmeto.commonres.widget.dialog.CustomLayoutDialog;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.tendcloud.dot.DotActivityLifeCycleManager;

import app.callback.ActionCallback;
import app.router.handler.UriRouter;
import app.res.AppUtils;
import app.util3.DebugLogger;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 根据传入的 uri 跳转，随后关闭自身
 */
@Route(path = "/flutter/Launcher")
@NBSInstrumented
public class FlutterLauncher extends AppCompatActivity {

    public static final String TAG = FlutterLauncher.class.getSimpleName();
    /**
     * Given to UriRouter as its callback; when invoked, it closes any dialog that is showing and
     * then finishes this activity.
     */
    public ActionCallback backAction = () -> dismissAndFinish();
    /**
     * Stays null unless set from outside, and dismissDialog allows for that.
     */
    public CustomLayoutDialog dialog;
    @Autowired(name = "uri")
    public String uri;
    @Autowired(name = "parm")
    public String parm;

    private void dismissAndFinish() {
        dismissDialog();
        finish();
    }

    // 关闭弹框
    public final void dismissDialog() {
        // Skips the dismiss once AppUtils.isContextAlive reports that this activity context is no
        // longer usable.
        if (!AppUtils.isContextAlive(this)) {
            return;
        }
        // A null or already hidden dialog is left alone, so calling this twice does no harm.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // startTracing and activityCreateEndIns enclose the whole method, super.onCreate included.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        DotActivityLifeCycleManager.getInstance().dispatchActivityCreated(this, savedInstanceState);
        // Must come before the null check below, because uri and parm hold only their field
        // defaults until this injects the intent extras.
        ARouter.getInstance().inject(this);
        DebugLogger.logWithTag(TAG, "onCreate");
        // If there is no uri extra, nothing is routed and the activity simply finishes. parm is
        // passed as the exchange flag and may be null.
        if (uri != null) {
            UriRouter.create(this)
                    .setUri(Uri.parse(uri))
                    .setExchangeFlag(parm)
                    .setCallback(backAction)
                    .handleUri();
        }
        // Runs straight after the uri is handed off, so this activity never stays on screen,
        // whatever the router does.
        finish();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DotActivityLifeCycleManager.getInstance().dispatchActivityDestroyed(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key before normal handling and returns the super result unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        DotActivityLifeCycleManager.getInstance().dispatchActivityPaused(this);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        DotActivityLifeCycleManager.getInstance().dispatchActivityResumed(this);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        DotActivityLifeCycleManager.getInstance().dispatchActivityStarted(this);
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
        DotActivityLifeCycleManager.getInstance().dispatchActivityStopped(this);
    }
}
