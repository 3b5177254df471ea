/*
 * Exposes the BLLinearLayout held in the public rootView field as ViewBinding.getRoot. Nothing
 * else is bound.
 */
package com.galmeto.module_login.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.noober.background.view.BLLinearLayout;

public final class LoginPopPhoneBindBinding implements ViewBinding {

    @NonNull
    public BLLinearLayout rootView;

    @NonNull
    @Override
    public BLLinearLayout getRoot() {
        return rootView;
    }
}
