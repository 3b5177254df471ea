/*
 * ListActivity base that forwards lifecycle events to an ActivityCallback before the framework,
 * reports them to the Dot manager, and wraps its base context like the other base activities. It
 * also detects a screen restored into a fresh process: onCreate compares the saved state against a
 * process-wide flag, and onResume then sends such a screen to the main activity.
 */
package com.galmeto.kkcommon.activity;

import android.annotation.TargetApi;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.tendcloud.dot.DotActivityLifeCycleManager;

import app.locale.LocaleUtils;
import app.shared.common.lifecycle.ActivityCallback;
import app.shared.common.lifecycle.impl.DefaultActivityCallback;

public class BaseListActivity extends ListActivity{
    /**
     * Built during construction by the overridable createCallback.
     */
    public ActivityCallback  callback = createCallback();

    /** Set once a list screen is created in this process; a process the system recycled starts without it. */
    private static boolean createdInProcess;
    /** True when the system re-created this screen from its saved state in a recycled process. */
    private boolean recycledBySystem;

    @TargetApi(Build.VERSION_CODES.O)
    public final void disableAutoFill(){
        getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(new KKBaseContext(LocaleUtils.wrapContext(newBase)));
    }

    public DefaultActivityCallback createCallback(){
        return new DefaultActivityCallback(this);
    }


    /**
     * Starts the main activity by class name with CLEAR_TOP, then finishes this activity whether
     * or not the class was found.
     */
    public void startMainActivity() {
        try {
            Intent intent = new Intent(this, Class.forName("com.galmeto.meshow.main.MainActivity"));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        finish();

    }

    @Override
    public void finish() {
        callback.finish();
        super.finish();
    }

    @Override
    public void onBackPressed() {
        callback.onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        callback.onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        // A first launch has no saved state, so the result is false. After the process is
        // recycled, the static flag starts false again and the saved bundle gives true. A rotation
        // in the same process finds the flag already set, so the result is false.
        recycledBySystem = savedInstanceState != null && !createdInProcess;
        // Set after the check, so only the first creation in a process can be marked as recycled.
        createdInProcess = true;
        DotActivityLifeCycleManager.getInstance().dispatchActivityCreated(this, savedInstanceState);
        LocaleUtils.wrapContext(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            disableAutoFill();
        }
    }

    @Override
    public void onDestroy() {
        callback.onDestroy();
        super.onDestroy();
        DotActivityLifeCycleManager.getInstance().dispatchActivityDestroyed(this);
    }

    @Override
    public void onPause() {
        callback.onPause();
        super.onPause();
        DotActivityLifeCycleManager.getInstance().dispatchActivityPaused(this);
    }

    @Override
    public void onResume() {
        callback.onResume();
        super.onResume();
        DotActivityLifeCycleManager.getInstance().dispatchActivityResumed(this);
        // A screen the system restored after recycling the process opens the main activity and
        // finishes this one.
        if (recycledBySystem){
            startMainActivity();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        DotActivityLifeCycleManager.getInstance().dispatchActivityStarted(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        DotActivityLifeCycleManager.getInstance().dispatchActivityStopped(this);
    }

}
