/*
 * Holds a ConstraintLayout root for ViewBinding callers; getRoot simply returns the public,
 * reassignable rootView field without any lookup.
 */
package com.galmeto.module_sect.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemSectIncomeHeadBinding implements ViewBinding {
    @NonNull
    public ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
