/*
 * Declares a bottom popup with a callback slot and an empty onCreate, so it adds no views or
 * behaviour beyond what BottomPopupView provides.
 */
package com.galmeto.commonres.widget.pop;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;

public class ImagePickerPop extends BottomPopupView {
    public ImagePickerPop(@NonNull Context context) {
        super(context);
    }

    public interface PickerCallback {

    }

    public PickerCallback callback;

    public void setCallback(PickerCallback callback) {

        this.callback = callback;
    }


    @Override
    public void onCreate() {

    }

    @Override
    public int getImplLayoutId() {
        // Returns the superclass layout id unchanged.
        return super.getImplLayoutId();
    }
}
