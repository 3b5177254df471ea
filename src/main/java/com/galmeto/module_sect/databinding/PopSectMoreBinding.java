/*
 * Finds three LinearLayout rows inside a popup's root view and keeps them as final fields next to
 * the root. bind looks up each id in a fixed order and stops at the first one that is missing. The
 * labelled block lets one shared error path report whichever id was being looked up at that point.
 */
package com.galmeto.module_sect.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galmeto.module_sect.R;

public final class PopSectMoreBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout explainLayout;

    @NonNull
    public final LinearLayout outLayout;

    @NonNull
    public final LinearLayout shareLayout;

    public PopSectMoreBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout explainLayout,
            @NonNull LinearLayout outLayout, @NonNull LinearLayout shareLayout) {
        this.rootView = rootView;
        this.explainLayout = explainLayout;
        this.outLayout = outLayout;
        this.shareLayout = shareLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopSectMoreBinding bind(@NonNull View rootView) {
        int id;
        // Each step writes id before searching, so after a break id still names the view that was
        // absent. For example, if pop_sect_out is missing, the exception names that resource.
        missingId: {
            id = R.id.pop_sect_explain;
            LinearLayout explainLayout = rootView.findViewById(id);
            if (explainLayout == null) {
                break missingId;
            }

            id = R.id.pop_sect_out;
            LinearLayout outLayout = rootView.findViewById(id);
            if (outLayout == null) {
                break missingId;
            }

            id = R.id.pop_sect_share;
            LinearLayout shareLayout = rootView.findViewById(id);
            if (shareLayout == null) {
                break missingId;
            }

            // rootView itself is cast to LinearLayout, so a root of any other class fails here
            // with ClassCastException.
            return new PopSectMoreBinding((LinearLayout) rootView, explainLayout, outLayout,
                    shareLayout);
        }
        // getResourceName turns the numeric id into its readable package:type/name form for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
