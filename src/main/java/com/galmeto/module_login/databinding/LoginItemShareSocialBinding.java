/*
 * Exposes the LinearLayout held in the public rootView field as ViewBinding.getRoot. Nothing else
 * is bound.
 */
package com.galmeto.module_login.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LoginItemShareSocialBinding implements ViewBinding {

    @NonNull
    public LinearLayout rootView;

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
