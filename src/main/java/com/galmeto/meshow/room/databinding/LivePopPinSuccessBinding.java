/*
 * Serves a BLConstraintLayout as the ViewBinding root; getRoot returns the current value of the
 * public, non-final rootView field.
 */
package com.galmeto.meshow.room.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.noober.background.view.BLConstraintLayout;

public final class LivePopPinSuccessBinding implements ViewBinding {
    @NonNull
    public BLConstraintLayout rootView;

    @Override
    @NonNull
    public BLConstraintLayout getRoot() {
        return rootView;
    }
}
