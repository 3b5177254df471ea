/*
 * Binds the empty-state layout by looking up a create button, a hint text and an icon under a
 * LinearLayout root. bind checks each lookup in turn and leaves the labeled block on the first one
 * that fails. The id of that view is then turned into a resource name for the exception.
 */
package com.galmeto.module_sect.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galmeto.commonres.widget.view.CustomButton;
import com.galmeto.module_sect.R;

public final class SectAllEmptyBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final CustomButton createButton;
    @NonNull
    public final LinearLayout containerLayout;
    @NonNull
    public final TextView hintText;
    @NonNull
    public final ImageView iconImage;

    public SectAllEmptyBinding(@NonNull LinearLayout rootLayout, @NonNull CustomButton createButton,
            @NonNull LinearLayout containerLayout, @NonNull TextView hintText,
            @NonNull ImageView iconImage) {
        this.rootLayout = rootLayout;
        this.createButton = createButton;
        this.containerLayout = containerLayout;
        this.hintText = hintText;
        this.iconImage = iconImage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static SectAllEmptyBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before its lookup, so after a break, id names exactly the view that
        // was not found.
        missingId: {
            id = R.id.btn_create;
            CustomButton createButton = rootView.findViewById(id);
            if (createButton == null) {
                break missingId;
            }

            // The container is the root itself, so rootLayout and containerLayout refer to the
            // same object; a root that is not a LinearLayout fails here with a cast error.
            LinearLayout containerLayout = (LinearLayout) rootView;
            id = R.id.status_hint_content;
            TextView hintText = rootView.findViewById(id);
            if (hintText == null) {
                break missingId;
            }

            id = R.id.status_icon_img;
            ImageView iconImage = rootView.findViewById(id);
            if (iconImage == null) {
                break missingId;
            }

            // Reached only when all three lookups succeed.
            return new SectAllEmptyBinding((LinearLayout) rootView, createButton, containerLayout,
                    hintText, iconImage);
        }
        // For example, a missing btn_create yields a message ending with that id's full resource
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
