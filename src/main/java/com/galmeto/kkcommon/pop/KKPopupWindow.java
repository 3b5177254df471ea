/*
 * Extends PopupWindow so each overridden show call first resolves the activity behind the anchor
 * or parent view and asks Util whether it is alive, skipping the show otherwise. The constructors
 * only forward to PopupWindow.
 */
package com.galmeto.kkcommon.pop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

import app.util3.Util;

/**
 * PopupWindow that is only shown while the anchor's activity is still alive.
 */
public class KKPopupWindow extends PopupWindow {

    public KKPopupWindow() {
    }

    public KKPopupWindow(Context context) {
        super(context);
    }

    public KKPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KKPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public KKPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // When the check fails the method returns without showing or throwing, so callers see no
        // error and the window stays hidden.
        if (!Util.isContextAlive(Util.getActivityFromView(anchor))) return;
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        if (!Util.isContextAlive(Util.getActivityFromView(anchor))) return;
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Same guard, keyed on the parent view that the window is positioned against.
        if (!Util.isContextAlive(Util.getActivityFromView(parent))) return;
        super.showAtLocation(parent, gravity, x, y);
    }
}
