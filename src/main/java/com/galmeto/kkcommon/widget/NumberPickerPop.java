/*
 * Supplies a popup host with a full-width, content-height popup holding a NumberPicker. The host
 * reads the animation, background, size and offsets through the getters and calls getView to build
 * the content. release drops the view and the listener.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.galmeto.kkcommon.R;

import app.popup.PopupHost;
import app.util3.ResourceUtils;

public class NumberPickerPop implements PopupHost,NumberPicker.Formatter {
    public Context context;
    public View rootView;
    public NumberPicker picker;
    public OnPopupListener listener;

    public NumberPickerPop(Context context) {
        this.context = context;
    }

    @Override
    public int getAnimationStyle() {
        return R.style.KKRoomPopupLoginAnimation;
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
    public Drawable getBackground() {
        return ResourceUtils.getDrawable(R.drawable.kk_bg_transparent);
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public View getView() {
        // With a null root the layout's own root layout params are ignored, so the popup's size
        // comes from getWidth and getHeight. Each call inflates a new view and replaces rootView
        // and picker.
        rootView = LayoutInflater.from(context).inflate(R.layout.kk_pop_number_picker, null);
        picker = rootView.findViewById(R.id.kk_num_picker);
        // Without wrapping, scrolling stops at the minimum and maximum values instead of cycling
        // round.
        picker.setWrapSelectorWheel(false);
        // Blocking descendant focus stops the picker's inner child views from taking focus.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // With this class as the formatter, each value is shown as plain decimal text, so 7 shows
        // as "7".
        picker.setFormatter(this);
        return rootView;
    }

    @Override
    public String format(int value) {
        return String.valueOf(value);
    }

    @Override
    public void release() {
        if (rootView != null) {
            rootView = null;
        }
        if (listener != null) {
            listener = null;
        }
    }

    public interface OnPopupListener{
    }
}
