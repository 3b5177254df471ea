/*
 * Holds one BLRelativeLayout in a public field and hands that same object back as the binding's
 * root view through getRoot.
 */
package com.galmeto.module_product.databinding;

public final class ItemSearchResultGoodsBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    public com.noober.background.view.BLRelativeLayout rootLayout;

    @androidx.annotation.NonNull
    @java.lang.Override
    public com.noober.background.view.BLRelativeLayout getRoot() {
        return rootLayout;
    }
}
