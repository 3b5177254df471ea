/*
 * Exposes a FrameLayout root; getRoot returns whatever the public rootView field holds at the time
 * of the call.
 */
package com.galmeto.module_lottery.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemFlipBinding implements ViewBinding {

    @NonNull
    public FrameLayout rootView;

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
