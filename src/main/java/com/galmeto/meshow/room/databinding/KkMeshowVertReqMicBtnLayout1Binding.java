/*
 * Holds the RelativeLayout root of a view binding and returns it from getRoot; the root is fixed
 * once by the private constructor and never changes.
 */
package com.galmeto.meshow.room.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class KkMeshowVertReqMicBtnLayout1Binding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    private KkMeshowVertReqMicBtnLayout1Binding(@NonNull RelativeLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

}
