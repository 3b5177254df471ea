/*
 * Serves a BLConstraintLayout as the ViewBinding root; getRoot returns whatever the public,
 * non-final rootView field currently holds.
 */
package com.galmeto.meshow.room.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.noober.background.view.BLConstraintLayout;

public final class PopGiftSendBinding implements ViewBinding {
    @NonNull
    public BLConstraintLayout rootView;

    @Override
    @NonNull
    public BLConstraintLayout getRoot() {
        return rootView;
    }
}
