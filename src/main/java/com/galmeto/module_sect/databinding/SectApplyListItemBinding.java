/*
 * Exposes a list item whose root is a LinearLayout through the ViewBinding contract; rootLayout is
 * public and not final, so it must be assigned before getRoot is called.
 */
package com.galmeto.module_sect.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SectApplyListItemBinding implements ViewBinding {
    @NonNull
    public LinearLayout rootLayout;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }
}
