/*
 * Exposes the RelativeLayout held in the public rootView field as ViewBinding.getRoot. Nothing
 * else is bound.
 */
package com.galmeto.module_login.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LoginLoadingAlertBinding implements ViewBinding {

    @NonNull
    public RelativeLayout rootView;

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
