/*
 * Implements the search screen binding. A static table maps the search_layout id to slot 1 of the
 * bindings array, and mapBindings fills the slots for the root layout and the search layout. A
 * long of dirty flags tracks pending work: the constructor marks the binding dirty and requests a
 * rebind, and executeBindings then clears the flags without updating any view. setViewModel stores
 * the model without setting any dirty bit.
 */
package com.galmeto.module_product.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galmeto.module_product.R;
import com.galmeto.module_product.view.searchbox.library.widget.SearchLayout;
import com.galmeto.module_product.viewmodel.search.SearchViewModel;

import com.galmeto.commonbase.BR;

public class PrroductSearchActivityBindingImpl extends PrroductSearchActivityBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static  {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 holds the root RelativeLayout, so the search layout takes slot 1. The 2 passed to
        // mapBindings is the size of that array.
        sViewsWithIds.put(R.id.search_layout, 1);
    }
    // views
    @NonNull
    public final RelativeLayout searchRootLayout;

    public PrroductSearchActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    public PrroductSearchActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields are registered, which is consistent with onFieldChange always
        // returning false.
        super(bindingComponent, root, 0
            , (SearchLayout) bindings[1]
            );
        this.searchRootLayout = (RelativeLayout) bindings[0];
        this.searchRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x2 is set here. Any nonzero value makes hasPendingBindings return true
                // until executeBindings resets the flags to 0.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // For any id other than BR.viewModel the variable is ignored and false is returned, so the
        // caller can tell it was not accepted.
        if (BR.viewModel == variableId) {
            setViewModel((SearchViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable SearchViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
