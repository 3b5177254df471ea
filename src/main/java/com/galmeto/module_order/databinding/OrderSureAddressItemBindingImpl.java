/*
 * Binds an address row layout. The id table places five views in slots 1 to 5 of a six-slot array,
 * slot 0 holds the root LinearLayout, and the constructor hands the slots to the superclass view
 * fields. The binding has no variables and observes no fields, so executeBindings only clears
 * pendingFlags and setVariable stores nothing.
 */
package com.galmeto.module_order.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galmeto.module_order.R;

public class OrderSureAddressItemBindingImpl extends OrderSureAddressItemBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Ids take slots 1 to 5, with slot 0 kept for the root, which is why mapBindings is given a
     * size of 6.
     */
    @Nullable
    public static final android.util.SparseIntArray viewIndexMap = new android.util.SparseIntArray();
    static {
        viewIndexMap.put(R.id.layout_top, 1);
        viewIndexMap.put(R.id.tv_address_user, 2);
        viewIndexMap.put(R.id.tv_address_phone, 3);
        viewIndexMap.put(R.id.tv_address_detail, 4);
        viewIndexMap.put(R.id.right_iv, 5);
    }

    /**
     * Starts at -1 so the binding reads as dirty until the constructor's invalidateAll sets it to
     * 1.
     */
    public long pendingFlags = -1L;
    @NonNull
    public final android.widget.LinearLayout rootLayout;

    public OrderSureAddressItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View rootView) {
        this(bindingComponent, rootView, mapBindings(bindingComponent, rootView, 6, includedLayouts, viewIndexMap));
    }

    public OrderSureAddressItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View rootView, Object[] flagBindings) {
        // Arguments follow the superclass constructor's order, so slots are passed as 1, 5, 4, 3,
        // 2 rather than in id order.
        super(bindingComponent, rootView, 0
                , (android.widget.LinearLayout) flagBindings[1]
                , (android.widget.ImageView) flagBindings[5]
                , (android.widget.TextView) flagBindings[4]
                , (android.widget.TextView) flagBindings[3]
                , (android.widget.TextView) flagBindings[2]
        );
        rootLayout = (android.widget.LinearLayout) flagBindings[0];
        // Drops the layout tag that mapBindings used to find the root.
        rootLayout.setTag(null);
        setRootTag(rootView);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            pendingFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (pendingFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any variable id or value without storing anything, so callers cannot
        // use the result to detect an unknown id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole binding pass, since no view in this layout reads a
            // variable.
            pendingFlags = 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
