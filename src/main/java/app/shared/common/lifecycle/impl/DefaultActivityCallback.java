package app.shared.common.lifecycle.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.concurrent.atomic.AtomicBoolean;

import app.shared.common.lifecycle.ActivityCallback;
import app.shared.common.lifecycle.ActivityHost;

/**
 * The lifecycle callback of the live side's activities: colours the status bar as the host asks
 * and remembers whether the user is leaving with back (backPressed, set by the back button and the
 * title bar's back arrow, cleared when the activity shows again).
 */
public class DefaultActivityCallback implements ActivityCallback {
    public final Activity activity;
    public final AtomicBoolean backPressed = new AtomicBoolean(false);

    public DefaultActivityCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (activity instanceof ActivityHost && activity.getWindow() != null) {
            activity.getWindow().setStatusBarColor(((ActivityHost) activity).getStatusBarColor());
        }
    }

    @Override
    public void onResume() {
        backPressed.set(false);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onBackPressed() {
        backPressed.set(true);
    }

    @Override
    public void finish() {
    }
}
