package com.galmeto.module_user.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

/**
 * This class contains a reference to the root view.
 */
public final class UserItemRecordRebateBinding implements ViewBinding {
    @NonNull
    public CardView rootView;

    /**
     * Root is a CardView. getRoot returns the rootView field with no child lookups.
     */
    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

}
