/*
 * Exposes a LinearLayout root through ViewBinding; getRoot returns the public, non-final rootView
 * field exactly as it currently stands.
 */
package com.galmeto.module_sect.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemSectIncomeHeadTwoBinding implements ViewBinding {
    @NonNull
    public LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
