/*
 * Counterpart of BaseActivity for FragmentActivity, with the same callback-then-framework
 * lifecycle forwarding, Dot lifecycle reports, KKBaseContext base context and keyboard popup with
 * listener fan-out. Here the callback is made in the constructor through createCallback, and the
 * popup is posted without a delay. The listener list is cleared before the callback's onDestroy,
 * and the callback is not told about onPause.
 */
package com.galmeto.kkcommon.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.util.KeyboardPopWindow;
import com.galmeto.kkcommon.widget.KeyboardPopLayout;
import com.tendcloud.dot.DotActivityLifeCycleManager;

import app.locale.LocaleUtils;
import app.util3.Logger;
import app.shared.common.lifecycle.ActivityCallback;
import app.shared.common.lifecycle.ActivityHost;
import app.shared.common.lifecycle.impl.DefaultActivityCallback;

import java.util.ArrayList;
import java.util.List;

public class BaseFragmentActivity extends FragmentActivity implements ActivityHost {

    public static final String TAG = BaseFragmentActivity.class.getSimpleName();
    /**
     * Created lazily by addKeyboardListener and read through getKeyboardPop.
     */
    public KeyboardPopWindow keyboardPop;
    /**
     * Set in the constructor by createCallback, so an override runs before subclass fields are
     * initialized.
     */
    public ActivityCallback callback ;
    public List<BaseActivity.KeyboardListener> keyboardListeners = new ArrayList<>();

    /**
     * 在支持自动填充功能的系统上关闭自动填充功能
     */
    @TargetApi(Build.VERSION_CODES.O)
    public final void disableAutoFill(){
        getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
    }

    public BaseFragmentActivity() {
        callback = createCallback();
    }

    public ActivityCallback createCallback(){
        return new DefaultActivityCallback(this);
    }

    public void addKeyboardListener(final View view, BaseActivity.KeyboardListener l) {
        // Same duplicate check as in BaseActivity, decided by equals.
        if (!keyboardListeners.contains(l)) {
            keyboardListeners.add(l);
        }

        // Only the first call builds the popup and anchors it to its view; views passed on later
        // calls are not used.
        if (keyboardPop == null) {
            keyboardPop = new KeyboardPopWindow(this);
            keyboardPop.getContentView().setListener(new KeyboardPopLayout.OnKeyboardListener() {
                // Same gating as in BaseActivity: a hide is passed on only after a show has been
                // reported.
                private boolean shown;

                @Override
                public void onKeyboardChanged(boolean shown, int height) {
                    if (shown) {
                        this.shown = true;
                        for (int i = 0; i < keyboardListeners.size(); ++i) {
                            keyboardListeners.get(i).onKeyboardShown(height);
                        }
                    } else if (this.shown) {
                        this.shown = false;
                        for (int i = 0; i < keyboardListeners.size(); ++i) {
                            keyboardListeners.get(i).onKeyboardHide();
                        }
                    }
                }
            });

            // Runs when the view's message queue reaches it, with no delay.
            view.post(new Runnable() {
                @Override
                public void run() {
                    // Failures while showing the popup are ignored
                    try {
                        getKeyboardPop(BaseFragmentActivity.this).showAtBottom(view);
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * Returns null until addKeyboardListener has created the popup.
     */
    public static KeyboardPopWindow getKeyboardPop(BaseFragmentActivity activity) {
        return activity.keyboardPop;
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Same base context wrapping as BaseActivity, so dispatchToContext finds the
        // KKBaseContext.
        super.attachBaseContext(new KKBaseContext(LocaleUtils.wrapContext(newBase)));
    }

    @Override
    public void finish() {
        callback.finish();
        super.finish();
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.kk_color_theme);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The order is callback, then framework, then every attached fragment, regardless of
        // request code.
        callback.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (!fragments.isEmpty()) {
            for (Fragment f : fragments) {
                f.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        callback.onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The callback runs before the framework's onCreate; autofill is disabled only on API 26
        // and up.
        callback.onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        DotActivityLifeCycleManager.getInstance().dispatchActivityCreated(this, savedInstanceState);
        LocaleUtils.wrapContext(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            disableAutoFill();
        }
    }

    @Override
    public void onDestroy() {
        // Listeners are dropped and the popup is dismissed before the callback's onDestroy, the
        // reverse of the order in BaseActivity.
        keyboardListeners.clear();
        if (keyboardPop != null) {
            keyboardPop.dismiss();
        }
        callback.onDestroy();
        super.onDestroy();
        DotActivityLifeCycleManager.getInstance().dispatchActivityDestroyed(this);
    }

    @Override
    public void onPause() {
        // Only the framework and the Dot manager see the pause; the callback is not called here.
        super.onPause();
        DotActivityLifeCycleManager.getInstance().dispatchActivityPaused(this);
    }

    @Override
    public void onResume() {
        callback.onResume();
        super.onResume();
        DotActivityLifeCycleManager.getInstance().dispatchActivityResumed(this);
        Logger.verbose("hsw", "recycleBySystem onResume " + this.getClass().getSimpleName() + " " + LibApplication.debuggable);
    }

    public void removeKeyboardListener(BaseActivity.KeyboardListener l) {
        keyboardListeners.remove(l);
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
