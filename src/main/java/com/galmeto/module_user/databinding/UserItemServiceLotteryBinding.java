package com.galmeto.module_user.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * This class contains a reference to the root view.
 */
public final class UserItemServiceLotteryBinding implements ViewBinding {
    @NonNull
    public FrameLayout rootView;

    /**
     * Root is a FrameLayout. getRoot returns the rootView field with no child lookups.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

}
