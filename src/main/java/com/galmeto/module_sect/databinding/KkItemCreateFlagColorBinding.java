/*
 * Wraps a FrameLayout root behind ViewBinding; getRoot hands back the public rootView field, which
 * callers may reassign at any time.
 */
package com.galmeto.module_sect.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class KkItemCreateFlagColorBinding implements ViewBinding {
    @NonNull
    public FrameLayout rootView;

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
