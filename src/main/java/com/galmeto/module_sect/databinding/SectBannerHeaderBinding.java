/*
 * Exposes a banner header whose root is an AutoLoopBanner through the ViewBinding contract;
 * rootView is public and not final, so it must be assigned before getRoot is called.
 */
package com.galmeto.module_sect.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galmeto.commonres.widget.view.AutoLoopBanner;

public final class SectBannerHeaderBinding implements ViewBinding {
    @NonNull
    public AutoLoopBanner rootView;

    @Override
    @NonNull
    public AutoLoopBanner getRoot() {
        return rootView;
    }
}
