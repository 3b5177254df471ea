/*
 * Holds the address row's container, arrow, address, mobile and name views as final fields set
 * once by the constructor. The same row is used on the confirmation and detail screens, so any
 * change affects both.
 */
package com.galmeto.module_order.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Data-binding base for the address row of order confirmation and order detail.
 */
public abstract class OrderSureAddressItemBinding extends ViewDataBinding {
    /**
     * The row's LinearLayout container, the natural target for the row's click listener.
     */
    @NonNull
    public final LinearLayout addressLayout;

    /**
     * A separate view from the texts, so a screen can hide it without touching the row's content.
     */
    @NonNull
    public final ImageView arrowImage;

    @NonNull
    public final TextView addressText;

    @NonNull
    public final TextView mobileText;

    @NonNull
    public final TextView nameText;

    /**
     * The views are passed as the container and arrow first, then the address, mobile and name
     * texts, and the fields follow that order.
     */
    public OrderSureAddressItemBinding(Object bindingComponent, View view, int localFieldCount,
            LinearLayout addressLayout, ImageView arrowImage, TextView addressText, TextView mobileText,
            TextView nameText) {
        super(bindingComponent, view, localFieldCount);
        this.addressLayout = addressLayout;
        this.arrowImage = arrowImage;
        this.addressText = addressText;
        this.mobileText = mobileText;
        this.nameText = nameText;
    }
}
