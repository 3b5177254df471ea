/*
 * Wraps a photo data item with a FrameLayout root. getRoot returns the public rootView field,
 * which is null until assigned.
 */
package com.galmeto.module_cashout.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CashoutItemCertPhototDataBinding implements ViewBinding {

    @NonNull
    public FrameLayout rootView;

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

}
