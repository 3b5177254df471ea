/*
 * An AppCompatDialog base that colors the status bar when the dialog starts and passes
 * soft-keyboard show and hide events on to registered listeners. The first addKeyboardListener
 * call with a non-null view creates a KeyboardPopWindow. It also hooks that popup's layout so
 * events fan out to the shared keyboardListeners list, and shows the popup at the bottom of the
 * view 200 ms later. dismiss tears the popup down before closing the dialog, so a later
 * addKeyboardListener builds a fresh one.
 */
package com.galmeto.kkcommon.dialog;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.util.KeyboardPopWindow;
import com.galmeto.kkcommon.widget.KeyboardPopLayout;

import app.util3.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseDialog extends AppCompatDialog {

    public Context context;
    /**
     * Color resource applied to the status bar in onStart; only the three-argument constructor
     * replaces this default.
     */
    public int themeColorRes = R.color.kk_color_theme;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public BaseDialog(Context context, int themeResId, int themeColorRes) {
        super(context, themeResId);
        this.context = context;
        this.themeColorRes = themeColorRes;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // setStatusBarColor exists only from API 21, and the color is drawn only once
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ResourceUtils.getColor(themeColorRes));
        }
    }

    /**
     * Shared with the popup callback, which notifies listeners in the order they were added.
     */
    public List<BaseActivity.KeyboardListener> keyboardListeners = new ArrayList<>();
    public KeyboardPopWindow keyboardPopWindow;

    public void addKeyboardListener(final View view, BaseActivity.KeyboardListener keyboardListener) {
        // A null view returns before the listener is stored, so nothing is registered.
        if (view == null) return;
        // contains uses equals, so adding the same listener twice does not make it fire twice.
        if (!keyboardListeners.contains(keyboardListener))
            keyboardListeners.add(keyboardListener);
        // Only the first call builds and shows the popup; later calls just add to the list.
        if (keyboardPopWindow == null) {
            keyboardPopWindow = new KeyboardPopWindow(context);
            keyboardPopWindow.getContentView().setListener(new KeyboardPopLayout.OnKeyboardListener() {
                // Remembers whether a show was reported, so a hide with no show before it is
                // dropped instead of reaching listeners.
                public boolean keyboardShown;

                @Override
                public void onKeyboardChanged(boolean show, int height) {
                    if (show) {
                        keyboardShown = true;
                        for (int i = 0; i < keyboardListeners.size(); i++) {
                            keyboardListeners.get(i).onKeyboardShown(height);
                        }
                    } else {
                        if (!keyboardShown) return;
                        keyboardShown = false;
                        for (int i = 0; i < keyboardListeners.size(); i++) {
                            keyboardListeners.get(i).onKeyboardHide();
                        }
                    }
                }
            });
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // dismiss may clear the field during the 200 ms delay, and then nothing is
                    // shown.
                    if (keyboardPopWindow != null)
                        keyboardPopWindow.showAtBottom(view);
                }
            }, 200);

        }
    }

    /**
     * The popup keeps running after the last listener is removed; only dismiss releases it.
     */
    public void removeKeyboardListener(BaseActivity.KeyboardListener keyboardListener) {
        keyboardListeners.remove(keyboardListener);
    }

    @Override
    public void dismiss() {
        if (keyboardPopWindow != null) {
            keyboardPopWindow.dismiss();
            // Cleared so that the next addKeyboardListener creates and shows a new popup.
            keyboardPopWindow = null;
        }
        super.dismiss();
    }
}
