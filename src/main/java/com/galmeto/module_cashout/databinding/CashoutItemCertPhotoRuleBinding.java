/*
 * Wraps a photo-rule item whose root is a LinearLayout. getRoot returns the public rootView field,
 * which is null until something assigns it.
 */
package com.galmeto.module_cashout.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CashoutItemCertPhotoRuleBinding implements ViewBinding {

    @NonNull
    public LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

}
