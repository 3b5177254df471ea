/*
 * Exposes a LinearLayout through a public field and returns it unchanged as the binding's root
 * view from getRoot.
 */
package com.galmeto.module_product.databinding;

public final class ListItemBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    public android.widget.LinearLayout rootLayout;

    @androidx.annotation.NonNull
    @java.lang.Override
    public android.widget.LinearLayout getRoot() {
        return rootLayout;
    }
}
