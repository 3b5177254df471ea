/*
 * Serves a ConstraintLayout as the ViewBinding root; getRoot returns the current value of the
 * public, non-final rootView field.
 */
package com.galmeto.meshow.room.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class PkCountDownNumberLayoutBinding implements ViewBinding {
    @NonNull
    public ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
