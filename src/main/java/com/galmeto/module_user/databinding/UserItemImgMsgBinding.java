package com.galmeto.module_user.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.noober.background.view.BLRelativeLayout;

/**
 * This class contains a reference to the root view.
 */
public final class UserItemImgMsgBinding implements ViewBinding {
    @NonNull
    public BLRelativeLayout rootView;

    /**
     * Root is a BLRelativeLayout. getRoot returns the rootView field as it stands.
     */
    @Override
    @NonNull
    public BLRelativeLayout getRoot() {
        return rootView;
    }

}
