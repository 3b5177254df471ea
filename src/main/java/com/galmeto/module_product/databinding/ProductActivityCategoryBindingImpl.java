/*
 * Concrete binding for the category layout, whose only mapped view is a LinearLayout root. With no
 * includes and no id-tagged views, mapBindings fills a one-slot array, and slot 0 becomes
 * mboundView0. A single long of dirty bits is the whole pending state: invalidateAll sets it,
 * hasPendingBindings tests it, and executeBindings clears it. setViewModel stores the CategoryVM,
 * but nothing here binds it to a view.
 */
package com.galmeto.module_product.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.galmeto.module_product.viewmodel.category.CategoryVM;

import com.galmeto.commonbase.BR;

public class ProductActivityCategoryBindingImpl extends ProductActivityCategoryBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;

    public long mDirtyFlags = -1L;
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    static {
        // Both tables are null because the layout has no included layouts and no views with ids to
        // map.
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ProductActivityCategoryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot is enough, since only the root at index 0 is recorded.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    public ProductActivityCategoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A field count of 0 means no observed fields, which is why onFieldChange always returns
        // false.
        super(bindingComponent, root, 0);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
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
        // Only BR.viewModel is accepted; other ids return false. A non-CategoryVM value with this
        // id throws ClassCastException.
        if (BR.viewModel == variableId) {
            setViewModel((CategoryVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable CategoryVM ViewModel) {
        // Stores the reference without setting a dirty bit or requesting a rebind.
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so every notification is reported as unhandled.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Only the bits are reset; there are no view expressions or child bindings to run.
            mDirtyFlags = 0;
        }
    }
}
