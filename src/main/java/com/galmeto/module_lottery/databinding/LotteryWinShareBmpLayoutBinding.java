/*
 * Exposes a layout whose root is a PercentRelativeLayout through the ViewBinding interface, and
 * getRoot returns the rootView field unchanged.
 */
package com.galmeto.module_lottery.databinding;

import androidx.annotation.NonNull;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.viewbinding.ViewBinding;

public final class LotteryWinShareBmpLayoutBinding implements ViewBinding {

    @NonNull
    public PercentRelativeLayout rootView;

    @Override
    @NonNull
    public PercentRelativeLayout getRoot() {
        return rootView;
    }
}
