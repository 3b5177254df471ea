/*
 * Opens from a link: onCreate reads the intent's data Uri and, when scheme and host both match
 * fixed values, passes it to GalmetoLinkHelper with finishCallback as the done callback. That
 * callback dismisses any showing dialog and then finishes the activity. A missing intent or Uri
 * finishes at once. Every lifecycle callback calls super first, then forwards the same event to
 * DotActivityLifeCycleManager.
 */
package com.galmeto.commonbase.scheme;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.galmeto.commonres.widget.dialog.CustomLayoutDialog;
import com.tendcloud.dot.DotActivityLifeCycleManager;

import app.util3.DebugLogger;
import app.callback.ActionCallback;
import app.res.AppUtils;

/**
 * 打开App的中转入口，用于处理跳转 scheme
 */
public class AppLauncher extends AppCompatActivity {
    public static final String TAG = AppLauncher.class.getSimpleName();
    public CustomLayoutDialog dialog;
    /**
     * A field-held lambda bound to this instance, so the helper can end the activity once it
     * reports done.
     */
    public ActionCallback finishCallback = () -> dismissAndFinish();

    private void dismissAndFinish() {
        dismissDialog();
        finish();
    }

    public final void dismissDialog() {
        //如果上下文不存在，则不处理
        if (!AppUtils.isContextAlive(AppLauncher.this)) {
            return;
        }
        {
            // Checks null and isShowing so dismiss runs only on a dialog that exists and is on
            // screen.
            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, like the other callbacks, and before any early finish, so the
        // created event is reported on every path.
        DotActivityLifeCycleManager.getInstance().dispatchActivityCreated(this, savedInstanceState);
        DebugLogger.log(TAG, "onCreate");
        Intent intent = getIntent();
        if (null == intent) {
            finish();
            return;
        }
        Uri uri = intent.getData();
        DebugLogger.log(TAG, "appLink uri = " + (uri != null ? uri : "null"));
        if (null == uri) {
            finish();
            return;
        }

        String scheme = uri.getScheme();
        String authority = uri.getHost();
        // Calling equals on the constants makes a null scheme or host simply fail the match
        // instead of throwing.
        if ("exampleapp".equals(scheme) && "m.app.example".equals(authority)) {
            GalmetoLinkHelper.with(this).setUri(uri)
                    .setDoneCallback(finishCallback).navigation();

        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        DotActivityLifeCycleManager.getInstance().dispatchActivityDestroyed(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        DotActivityLifeCycleManager.getInstance().dispatchActivityPaused(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        DotActivityLifeCycleManager.getInstance().dispatchActivityResumed(this);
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
