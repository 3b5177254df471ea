package com.galmeto.module_user.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * This class contains a reference to the root view.
 */
public final class UserItemTxtWithImgMsgBinding implements ViewBinding {
    @NonNull
    public RelativeLayout rootView;

    /**
     * Returns the rootView field as it stands. This binding holds no child view references.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

}
