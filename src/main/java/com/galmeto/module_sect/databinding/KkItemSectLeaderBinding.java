/*
 * Holds a RelativeLayout root for ViewBinding callers; getRoot simply returns the public,
 * non-final rootView field as it stands.
 */
package com.galmeto.module_sect.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class KkItemSectLeaderBinding implements ViewBinding {
    @NonNull
    public RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
