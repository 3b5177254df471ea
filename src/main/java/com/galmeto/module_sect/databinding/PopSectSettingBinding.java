/*
 * Resolves seven children of a settings popup by id: two LinearLayout groups, four TextView
 * entries and a plain View, held under a BLLinearLayout root. The constructor only stores the
 * references. bind looks up the views in declaration order and throws NullPointerException naming
 * the first id it cannot find, so when several views are missing only the earliest one in that
 * order is reported. All fields are final, so a binding always refers to the same views for its
 * lifetime.
 */
package com.galmeto.module_sect.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galmeto.module_sect.R;

public final class PopSectSettingBinding implements ViewBinding {
    @NonNull
    public final com.noober.background.view.BLLinearLayout rootView;

    @NonNull
    public final LinearLayout managerLayout;

    @NonNull
    public final LinearLayout pLayout;

    @NonNull
    public final TextView cancelText;

    @NonNull
    public final TextView outText;

    @NonNull
    public final TextView removeText;

    @NonNull
    public final TextView settingText;

    @NonNull
    public final View settingView;

    public PopSectSettingBinding(@NonNull com.noober.background.view.BLLinearLayout rootView,
            @NonNull LinearLayout managerLayout, @NonNull LinearLayout pLayout,
            @NonNull TextView cancelText, @NonNull TextView outText, @NonNull TextView removeText,
            @NonNull TextView settingText, @NonNull View settingView) {
        this.rootView = rootView;
        this.managerLayout = managerLayout;
        this.pLayout = pLayout;
        this.cancelText = cancelText;
        this.outText = outText;
        this.removeText = removeText;
        this.settingText = settingText;
        this.settingView = settingView;
    }

    @Override
    @NonNull
    public com.noober.background.view.BLLinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopSectSettingBinding bind(@NonNull View rootView) {
        int id;
        // Because id is assigned before each lookup, the exception after the block always names
        // the view being searched for when the lookup failed.
        missingId: {
            id = R.id.pop_ll_manager;
            LinearLayout managerLayout = rootView.findViewById(id);
            if (managerLayout == null) {
                break missingId;
            }

            id = R.id.pop_ll_p;
            LinearLayout pLayout = rootView.findViewById(id);
            if (pLayout == null) {
                break missingId;
            }

            id = R.id.pop_sect_cancel;
            TextView cancelText = rootView.findViewById(id);
            if (cancelText == null) {
                break missingId;
            }

            // pop_sect_out is also the id of a LinearLayout in the other popup. Here the result is
            // assigned to TextView, so if the view found is not a TextView the assignment throws
            // ClassCastException instead of the missing-view error.
            id = R.id.pop_sect_out;
            TextView outText = rootView.findViewById(id);
            if (outText == null) {
                break missingId;
            }

            id = R.id.pop_sect_remove;
            TextView removeText = rootView.findViewById(id);
            if (removeText == null) {
                break missingId;
            }

            id = R.id.pop_sect_setting_p;
            TextView settingText = rootView.findViewById(id);
            if (settingText == null) {
                break missingId;
            }

            id = R.id.pop_sect_setting_view;
            // Typed as plain View, so any view class with this id is accepted without a cast
            // failure.
            View settingView = rootView.findViewById(id);
            if (settingView == null) {
                break missingId;
            }

            // The root is cast to BLLinearLayout; a root of any other class fails with
            // ClassCastException rather than the missing-view error.
            return new PopSectSettingBinding((com.noober.background.view.BLLinearLayout) rootView,
                    managerLayout, pLayout, cancelText, outText, removeText, settingText,
                    settingView);
        }
        // Converts the failing numeric id into its resource name so the message identifies the
        // missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
