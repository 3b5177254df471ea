/*
 * Holds the view references and the bindable view model for the order confirmation screen. The
 * constructor stores the views a subclass pulls out of the inflated layout and forwards
 * localFieldCount to ViewDataBinding, which uses it to size its table of observed fields.
 */
package com.galmeto.module_order.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.galmeto.module_order.viewmodel.OrderSureViewModel;

public abstract class OrderSureActivityBinding extends ViewDataBinding {

    @NonNull
    public final com.galmeto.commonres.widget.view.CustomButton commitButton;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    @Bindable
    public OrderSureViewModel viewModel;

    /**
     * A nested binding for the included title bar layout rather than a plain view, so its own
     * pending state must be tracked alongside this one.
     */
    @NonNull
    public final com.galmeto.commonres.databinding.TitlebarLayoutBinding titleBar;

    @NonNull
    public final TextView amountText;

    @NonNull
    public final TextView rmbText;

    public OrderSureActivityBinding(Object bindingComponent, View view, int localFieldCount
        , com.galmeto.commonres.widget.view.CustomButton commitButton
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , com.galmeto.commonres.databinding.TitlebarLayoutBinding titleBar
        , TextView amountText
        , TextView rmbText
    ) {
        super(bindingComponent, view, localFieldCount);

        this.commitButton = commitButton;
        this.recyclerView = recyclerView;
        this.titleBar = titleBar;
        this.amountText = amountText;
        this.rmbText = rmbText;
    }
}
