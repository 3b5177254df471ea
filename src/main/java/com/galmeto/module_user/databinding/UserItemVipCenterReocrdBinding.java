package com.galmeto.module_user.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * This class contains a reference to the root view.
 */
public final class UserItemVipCenterReocrdBinding implements ViewBinding {
    @NonNull
    public LinearLayout rootView;

    /**
     * Returns the rootView field as it stands. This binding holds no child view references.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

}
