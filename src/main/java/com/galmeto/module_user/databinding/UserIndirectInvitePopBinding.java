package com.galmeto.module_user.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.noober.background.view.BLRelativeLayout;

/**
 * This class contains a reference to the root view.
 */
public final class UserIndirectInvitePopBinding implements ViewBinding {
    @NonNull
    public BLRelativeLayout rootView;

    /**
     * Root is a BLRelativeLayout. getRoot returns the rootView field with no child lookups.
     */
    @Override
    @NonNull
    public BLRelativeLayout getRoot() {
        return rootView;
    }

}
