/*
 * Gives typed access to the single SVGA animation view of a layout. bind looks up the
 * SVGAImageView by ID and casts the given root to ConstraintLayout, or throws an exception naming
 * the missing ID.
 */
package com.galmeto.module_lottery.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galmeto.module_lottery.R;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * 中奖的svga
 */
public final class LotterySvgaBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final SVGAImageView ivSvga;

    public LotterySvgaBinding(@NonNull ConstraintLayout rootView, @NonNull SVGAImageView ivSvga) {
        this.rootView = rootView;
        this.ivSvga = ivSvga;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LotterySvgaBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The id is set before the lookup so that a null result reports this view's resource
            // name below.
            id = R.id.iv_svga;
            SVGAImageView ivSvga = rootView.findViewById(id);
            if (ivSvga == null) {
                break missingId;
            }

            // Throws ClassCastException if the view passed to bind is not a ConstraintLayout.
            return new LotterySvgaBinding((ConstraintLayout) rootView, ivSvga);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
