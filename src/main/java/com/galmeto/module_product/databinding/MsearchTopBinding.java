/*
 * Keeps a RelativeLayout in a public field and reports that exact object as the root view through
 * getRoot.
 */
package com.galmeto.module_product.databinding;

public final class MsearchTopBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    public android.widget.RelativeLayout rootLayout;

    @androidx.annotation.NonNull
    @java.lang.Override
    public android.widget.RelativeLayout getRoot() {
        return rootLayout;
    }
}
