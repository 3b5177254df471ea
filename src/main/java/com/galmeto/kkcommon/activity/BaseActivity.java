/*
 * Base activity that passes most lifecycle events first to an ActivityCallback and then to the
 * framework. After each framework call it reports created, started, resumed, paused, stopped and
 * destroyed to the Dot lifecycle manager. Its base context is a locale-wrapped context inside
 * KKBaseContext. It also owns a lazily created keyboard popup whose show and hide reports fan out
 * to registered KeyboardListeners, and it offers title-bar helpers that chain by returning this.
 * Subclasses swap the callback by overriding initCallback.
 */
package com.galmeto.kkcommon.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.util.KeyboardPopWindow;
import com.galmeto.kkcommon.widget.KeyboardPopLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotActivityLifeCycleManager;
import com.tendcloud.dot.DotOnclickListener;

import app.locale.LocaleUtils;
import app.util3.Logger;
import app.shared.common.lifecycle.ActivityHost;
import app.shared.common.lifecycle.ActivityCallback;
import app.shared.common.lifecycle.impl.DefaultActivityCallback;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends AppCompatActivity implements ActivityHost {

    public static final String TAG = BaseActivity.class.getSimpleName();
    /**
     * Intent extra key under which startActivity records the target class name.
     */
    public static final String TAG_TARGET = "target";
    // Marker field of the TalkingData codeless plugin
    public int _talking_data_codeless_plugin_modified;
    /**
     * Created by the first addKeyboardListener call and dismissed in onDestroy.
     */
    private KeyboardPopWindow mkeyboardPop;

    /**
     * Built during construction through the overridable initCallback. The title-bar back handlers
     * cast it to DefaultActivityCallback, which holds as long as the field keeps the value
     * initCallback returned.
     */
    public ActivityCallback callback = initCallback();
    /**
     * Notified in insertion order and cleared in onDestroy.
     */
    public List<KeyboardListener> mKeyboardListeners = new ArrayList<>();

    @TargetApi(Build.VERSION_CODES.O)
    private void disableAutoFill(){
        // Excludes the decor view and all its descendants from autofill; onCreate calls this only
        // on API 26 and up, the level this call needs.
        getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
    }

    public void addKeyboardListener(final View view, KeyboardListener l) {
        // Duplicates are detected with equals, so adding the same listener twice through here
        // notifies it only once per event.
        if (!mKeyboardListeners.contains(l)) {
            mKeyboardListeners.add(l);
        }

        // Only the first call builds the popup and anchors it to its view; views passed on later
        // calls are not used for anchoring.
        if (mkeyboardPop == null) {
            mkeyboardPop = new KeyboardPopWindow(this);
            mkeyboardPop.getContentView().setListener(new KeyboardPopLayout.OnKeyboardListener() {
                // Records whether a show was reported, so a hide is forwarded only after a show: a
                // hide with no prior show notifies nobody, while two shows in a row notify
                // listeners twice.
                private boolean shown;

                @Override
                public void onKeyboardChanged(boolean shown, int height) {
                    if (shown) {
                        this.shown = true;
                        for (int i = 0; i < mKeyboardListeners.size(); ++i) {
                            mKeyboardListeners.get(i).onKeyboardShown(height);
                        }
                    } else if (this.shown) {
                        this.shown = false;
                        for (int i = 0; i < mKeyboardListeners.size(); ++i) {
                            mKeyboardListeners.get(i).onKeyboardHide();
                        }
                    }
                }
            });
            // The popup is anchored to this view 200 ms later, on the view's message queue, unless
            // the activity was destroyed in between.
            view.postDelayed(() -> {
                if (!isDestroyed())
                    mkeyboardPop.showAtBottom(view);
            }, 200);

        }
    }

    /**
     * Runs from the field initializer of callback, before any subclass field initializer or
     * constructor body, so an override must not depend on state the subclass sets up.
     */
    public DefaultActivityCallback initCallback() {
        return new DefaultActivityCallback(this);
    }


    @Override
    public void attachBaseContext(Context newBase) {
        // Makes the activity's base context a KKBaseContext around the locale-wrapped context,
        // which is the shape KKBaseContext.dispatchToContext looks for.
        super.attachBaseContext(new KKBaseContext(LocaleUtils.wrapContext(newBase)));
    }

    @Override
    public void finish() {
        // The callback sees finish before the framework does.
        callback.finish();
        super.finish();
    }

    @Override
    public Resources getResources() {
        // Every call pushes a Configuration reset by setToDefaults into the resources before
        // returning them, so this work repeats on each access, including the one in
        // getStatusBarColor.
        final Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.kk_color_theme);
    }

    public void initTitleBar(CharSequence title) {
        // The default back handler sets the callback's backPressed flag before calling
        // onBackPressed, and the enter and exit calls bracket the click for instrumentation; no
        // right-button listener is set.
        initTitleBar(title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                ((DefaultActivityCallback)callback).backPressed.set(true);
                onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
            }
        }, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The order is callback, then framework, then each fragment the support fragment manager
        // currently holds, whatever the request code.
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
        // The callback runs before the framework's back handling.
        callback.onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The callback sees onCreate before the framework restores state, and the Dot manager is
        // told afterwards.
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
        // The callback runs first; then the popup is dismissed and the listeners are dropped
        // before the framework's onDestroy, and the Dot manager is told last.
        callback.onDestroy();
        if (mkeyboardPop != null) {
            mkeyboardPop.dismiss();
        }
        mKeyboardListeners.clear();
        super.onDestroy();
        DotActivityLifeCycleManager.getInstance().dispatchActivityDestroyed(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        callback.onNewIntent(intent);
        super.onNewIntent(intent);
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
        Logger.verbose("hsw", "recycleBySystem onResume " + this.getClass().getSimpleName() + " " + LibApplication.debuggable);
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

    public void protectApp() {
        try {
            // Resolves the main activity by name at run time, and CLEAR_TOP removes any activities
            // above an existing instance. If the class is missing, the trace is printed and
            // nothing starts, but this activity finishes either way.
            Intent intent = new Intent(this, Class.forName("com.galmeto.meshow.main.MainActivity"));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        finish();

    }

    public void removeKeyboardListener(KeyboardListener l) {
        // Removal uses equals; a listener that was never added is ignored.
        mKeyboardListeners.remove(l);
    }

    /**
     * Also used by BaseFragmentActivity for its own listener list.
     */
    public interface KeyboardListener {
        void onKeyboardShown(int height);

        void onKeyboardHide();
    }

    /**
     * 设置Activity左按钮和Title文本
     *
     */
    public BaseActivity title(int resId) {
        // Delegates to initTitleBar(int) with the default back handler and returns this for
        // chaining.
        initTitleBar(resId);
        return this;
    }

    /**
     * 设置Activity左按钮和Title文本
     *
     */
    public BaseActivity title(String title) {
        // Delegates to initTitleBar(CharSequence), which adds the instrumented back handler.
        initTitleBar(title);
        return this;
    }

    public void initTitleBar(CharSequence title, View.OnClickListener left,
                             View.OnClickListener right) {
        TextView kkTitleText = findViewById(R.id.kk_title_text);
        // A layout without kk_title_text makes the whole call a no-op, so no listeners are set
        // either.
        if (kkTitleText == null) {
            return;
        }
        kkTitleText.setText(title);

        // A non-null listener needs the matching button in the layout, because the result of
        // findViewById is used without a check; each listener is wrapped by DotOnclickListener
        // first.
        if (left != null) {
            View leftBt = findViewById(R.id.left_bt);
            leftBt.setOnClickListener(DotOnclickListener.getDotOnclickListener(left));
        }
        if (right != null) {
            View rightBt = findViewById(R.id.right_bt);
            rightBt.setOnClickListener(DotOnclickListener.getDotOnclickListener(right));
        }
    }

    public void initTitleBar(int resId) {
        // Same back behaviour as initTitleBar(CharSequence), but without the instrumentation
        // calls.
        initTitleBar(getString(resId), v -> {
            ((DefaultActivityCallback)callback).backPressed.set(true);
            onBackPressed();
        }, null);
    }

    /**
     * 设置Activity右按钮文本
     *
     */
    public BaseActivity right(String text) {
        // Null or empty text leaves the current text unchanged; both branches return this.
        if (!TextUtils.isEmpty(text)) {
            TextView rightText = findViewById(R.id.right_bt_text);
            rightText.setText(text);
            return this;
        }
        return this;
    }
    /**
     * 设置Activity右按钮文本
     *
     */
    public BaseActivity right(int textId) {
        // Only positive resource ids are applied; 0 leaves the text as it is.
        if (textId > 0) {
            TextView rightText = findViewById(R.id.right_bt_text);
            rightText.setText(textId);
            return this;
        }
        return this;
    }

    public BaseActivity rightListener (View.OnClickListener listener) {
        if (listener != null) {
            // The same listener goes on both the right button and its text view, so a tap on
            // either one reaches it.
            View rightText = findViewById(R.id.right_bt);
            View rightText2 = findViewById(R.id.right_bt_text);
            rightText.setOnClickListener(DotOnclickListener.getDotOnclickListener(listener));
            rightText2.setOnClickListener(DotOnclickListener.getDotOnclickListener(listener));
        }
        return this;
    }

    @Override
    public void startActivity(Intent intent) {
        try {
            // An explicit intent for a.b.Foo gets the extra target set to "a.b.Foo". For an
            // implicit intent, getComponent returns null, so the NullPointerException is caught
            // and printed, and the intent still starts without the extra.
            String packageName = intent.getComponent().getClassName();
            intent.putExtra(TAG_TARGET, packageName);
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                Logger.verbose(TAG, bundle.toString() + " startActivity ==> " + packageName);
            } else {
                Logger.verbose(TAG, "bundle == null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.startActivity(intent);
    }

}
