/*
 * Popup window that shows a KeyboardPopLayout at the bottom of an anchor view, set to resize for
 * the soft keyboard and to require an input method. Showing and dismissing the window also call
 * show and hide on the layout.
 */
package com.galmeto.kkcommon.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.galmeto.kkcommon.pop.KKPopupWindow;
import com.galmeto.kkcommon.widget.KeyboardPopLayout;

public class KeyboardPopWindow extends KKPopupWindow {
    public KeyboardPopLayout popLayout;

    public KeyboardPopWindow(Context context) {
        // Width 0 and full height, not focusable.
        this(new KeyboardPopLayout(context), 0, ViewGroup.LayoutParams.MATCH_PARENT, false);
    }

    public KeyboardPopWindow(View popupView, int width, int height, boolean focusable) {
        super(popupView, width, height, focusable);
        // The content view must be a KeyboardPopLayout, or this cast throws ClassCastException.
        popLayout = (KeyboardPopLayout) popupView;
        popLayout.getLayoutParams();
        setBackgroundDrawable(new ColorDrawable(Color.BLUE));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setOutsideTouchable(false);
    }

    @Override
    public KeyboardPopLayout getContentView() {
        return popLayout;
    }

    public void showAtBottom(View talkPanel) {
        // A second call while showing does nothing, so the layout's show is not repeated.
        if (isShowing()) return;
        popLayout.show();
        // The y offset is minus the layout's current height, which is 0 if it has not been
        // measured yet.
        super.showAtLocation(talkPanel, Gravity.BOTTOM, 0, -popLayout.getHeight());
    }

    @Override
    public void dismiss() {
        // Hides the layout before the window itself is dismissed.
        popLayout.hide();
        super.dismiss();
    }
}
