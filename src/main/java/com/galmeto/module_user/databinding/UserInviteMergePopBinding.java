package com.galmeto.module_user.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.noober.background.view.BLConstraintLayout;

/**
 * This class contains a reference to the root view.
 */
public final class UserInviteMergePopBinding implements ViewBinding {
    @NonNull
    public BLConstraintLayout rootView;

    /**
     * Root is a BLConstraintLayout. getRoot returns the rootView field with no child lookups.
     */
    @Override
    @NonNull
    public BLConstraintLayout getRoot() {
        return rootView;
    }

}
