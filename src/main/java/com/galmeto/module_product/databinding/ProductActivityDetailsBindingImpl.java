/*
 * Concrete binding for the product details layout, whose root is a LinearLayout. sViewsWithIds
 * tells mapBindings where to put the four id-tagged views, and the constructor casts each slot
 * into the matching base field. There are no includes or observed fields, so the state is just a
 * long of dirty bits: invalidateAll sets it, hasPendingBindings reads it, and executeBindings
 * clears it. setViewModel only records the ProductDetailsVM.
 */
package com.galmeto.module_product.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.galmeto.module_product.R;

import com.galmeto.commonbase.BR;

public class ProductActivityDetailsBindingImpl extends ProductActivityDetailsBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;

    public long mDirtyFlags = -1L;
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    static {
        // There are no included layouts, so only the id table is built.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers are the indexes read in the constructor. For example,
        // product_details_bottom_rv goes to slot 4, and bindings[4] becomes bottomRecyclerView.
        sViewsWithIds.put(R.id.product_details_rv, 1);
        sViewsWithIds.put(R.id.product_details_title, 2);
        sViewsWithIds.put(R.id.product_details_indicator, 3);
        sViewsWithIds.put(R.id.product_details_bottom_rv, 4);
    }

    public ProductActivityDetailsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root at 0 plus the four ids at 1 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public ProductActivityDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1 and 4 are both RecyclerViews. Only the table above decides which one is the main
        // list, where slot 1 is product_details_rv, and which is the bottom list.
        super(bindingComponent, root, 0, (androidx.recyclerview.widget.RecyclerView) bindings[4],
                (net.lucode.hackware.magicindicator.MagicIndicator) bindings[3],
                (androidx.recyclerview.widget.RecyclerView) bindings[1],
                (com.galmeto.commonres.widget.view.TpTitleLayout) bindings[2]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called last, after the root and all views are assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the flags with 0x2, replacing the initial all-ones value.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Accepts only BR.viewModel and returns false otherwise. A value of the wrong type with
        // this id throws ClassCastException.
        if (BR.viewModel == variableId) {
            setViewModel((com.galmeto.module_product.viewmodel.details.ProductDetailsVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable com.galmeto.module_product.viewmodel.details.ProductDetailsVM ViewModel) {
        // Stores the reference only, without marking anything dirty.
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so every change notification is unhandled.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Resets the bits; there are no expressions or child bindings to execute.
            mDirtyFlags = 0;
        }
    }
}
