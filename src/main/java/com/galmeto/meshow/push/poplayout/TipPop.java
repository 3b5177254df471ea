/*
 * Popup host for a small tip bubble. getView() inflates the tip layout and exposes its text view
 * as tipText for callers to fill, and the popup wraps its content on a transparent background with
 * no offset.
 */
package com.galmeto.meshow.push.poplayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.galmeto.meshow.push.R;

import app.util3.ResourceUtils;
import app.popup.PopupHost;

public class TipPop implements PopupHost {

    public Context context;
    public View rootView;
    /**
     * This stays null until getView() has run, so callers can set its text only after the popup
     * view is built.
     */
    public TextView tipText;

    public TipPop(Context context) {
        this.context = context;

    }

    @Override
    public View getView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.kk_pop_push_pk_tip, null);
        tipText = rootView.findViewById(R.id.kk_pop_push_tip_text);
        return rootView;
    }

    @Override
    public int getWidth() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getAnimationStyle() {
        return R.style.KKRoomPopupShareAnimation;
    }

    @Override
    public Drawable getBackground() {
        return ResourceUtils.getDrawable(R.drawable.kk_bg_transparent);
    }

    @Override
    public boolean isDismissable() {
        return false;
    }

    @Override
    public int getOffsetX() {
        return 0;
    }

    @Override
    public int getOffsetY() {
        return 0;
    }

    @Override
    public void release() {

    }
}
