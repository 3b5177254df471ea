package com.galmeto.module_sect.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Tells an activity when the soft keyboard opens (with its height) and closes, from how much of
 * the window the keyboard covers.
 */
public class SoftKeyBoardListener {

    public interface OnSoftKeyBoardChangeListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden();
    }

    /** Less than this much covered counts as closed (navigation bars and the like). */
    private static final int MIN_KEYBOARD_PX = 200;

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        View root = activity.getWindow().getDecorView();
        final boolean[] shown = {false};
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            root.getWindowVisibleDisplayFrame(visible);
            int covered = root.getHeight() - visible.bottom;
            boolean nowShown = covered > MIN_KEYBOARD_PX;
            if (nowShown == shown[0]) {
                return;
            }
            shown[0] = nowShown;
            if (nowShown) {
                listener.onKeyboardShown(covered);
            } else {
                listener.onKeyboardHidden();
            }
        });
    }
}
