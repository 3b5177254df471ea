/*
 * A view binding whose getRoot returns whatever the public rootLayout field holds at the time of
 * the call; it inflates nothing itself.
 */
package com.galmeto.module_order.databinding;

import androidx.annotation.NonNull;

public final class OrderSurePaymentItemBinding implements androidx.viewbinding.ViewBinding {

    @NonNull
    public android.widget.RelativeLayout rootLayout;

    @Override
    @NonNull
    public android.widget.RelativeLayout getRoot() {
        return rootLayout;
    }

}
