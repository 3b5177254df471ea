/*
 * Binds the category screen. A static table gives eight view ids slots 1 through 8, and the tree
 * is mapped into a nine-entry array whose slot 0 is the root LinearLayout. Each slot is cast and
 * handed to the abstract parent. Only the view model variable is accepted, and storing it marks
 * nothing dirty. executeBindings only clears the dirty flags, so a rebind never touches the views.
 */
package com.galmeto.module_product.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galmeto.module_product.R;

import com.galmeto.commonbase.BR;

public class ProductFragmentCategoryBindingImpl extends ProductFragmentCategoryBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot order here differs from the parent constructor's argument order. The constructor
        // reorders by index: slot 1, the mask view, goes in as the last argument, and slot 2, the
        // back icon, goes in first.
        sViewsWithIds.put(R.id.v_mask, 1);
        sViewsWithIds.put(R.id.iv_back, 2);
        sViewsWithIds.put(R.id.ll_search, 3);
        sViewsWithIds.put(R.id.tv_search_text, 4);
        sViewsWithIds.put(R.id.ll_category, 5);
        sViewsWithIds.put(R.id.main_left_rv, 6);
        sViewsWithIds.put(R.id.main_right_refresh, 7);
        sViewsWithIds.put(R.id.main_right_rv, 8);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public ProductFragmentCategoryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has nine entries: the root at index 0 plus the eight mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    public ProductFragmentCategoryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passing zero local fields means no observable is tracked, which is why onFieldChange has
        // no cases.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[5]
            , (com.noober.background.view.BLLinearLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (com.galmeto.module_product.ui.category.view.AppRefreshLoadMoreLayout) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the one flag in use. hasPendingBindings then reports true until
                // executeBindings resets the flags to zero.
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
        // Any other variable id is refused with false and nothing is stored.
        if (BR.viewModel == variableId) {
            setViewModel((com.galmeto.module_product.viewmodel.category.CategoryVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.galmeto.module_product.viewmodel.category.CategoryVM ViewModel) {
        // Sets no dirty bit and requests no rebind, so the new model reaches no view.
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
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
