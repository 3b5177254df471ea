/*
 * Exposes a layout whose root is a BLRelativeLayout through the ViewBinding interface, and getRoot
 * returns the rootView field unchanged.
 */
package com.galmeto.module_lottery.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.noober.background.view.BLRelativeLayout;

public final class LotteryOrderListPopBinding implements ViewBinding {

    @NonNull
    public BLRelativeLayout rootView;

    @Override
    @NonNull
    public BLRelativeLayout getRoot() {
        return rootView;
    }
}
