/*
 * Concrete binding for the address management layout. mapBindings fills a six-slot array from the
 * inflated root using the static include and id tables, and the constructor casts each slot into
 * the base fields. Only the included title bar is observed. Its changes mark mDirtyFlags, and
 * executeBindings clears the flags and forwards the work to the title bar, because this layout
 * binds no expressions itself.
 */
package com.galmeto.lib_address.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.commonres.R;
import com.galmeto.commonres.databinding.TitlebarLayoutBinding;
import com.galmeto.commonres.widget.view.CustomButton;
import com.galmeto.lib_address.viewmodel.AddressManageViewModel;

import com.galmeto.commonbase.BR;

public class AddressManageActivityBindingImpl extends AddressManageActivityBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags = -1L;
    @NonNull
    public final RelativeLayout mboundView0;

    static {
        // There are six slots: 0 is the root, 1 is the title bar include, and 2 to 5 are the views
        // with ids listed below.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, new String[]{"titlebar_layout"},
                new int[]{1}, new int[]{R.layout.titlebar_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.galmeto.lib_address.R.id.layout_bottom, 2);
        // The id here is address_add_btn, which the constructor casts from slot 3 into
        // btnAddAddress.
        sViewsWithIds.put(com.galmeto.lib_address.R.id.address_add_btn, 3);
        sViewsWithIds.put(com.galmeto.lib_address.R.id.recyclerView, 4);
        sViewsWithIds.put(com.galmeto.lib_address.R.id.layout_empty, 5);
    }

    public AddressManageActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    public AddressManageActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A field count of 1 watches the title bar as local field 0. The cast order follows the
        // base constructor's parameters, not the slot order.
        super(bindingComponent, root, 1
                , (CustomButton) bindings[3]
                , (FrameLayout) bindings[2]
                , (LinearLayout) bindings[5]
                , (RecyclerView) bindings[4]
                , (TitlebarLayoutBinding) bindings[1]
        );
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Makes the title bar a child binding, so that executeBindingsOn and invalidation reach
        // it.
        setContainedBinding(this.titlebar);
        setRootTag(root);
        invalidateAll();
    }

    public final boolean onChangeTitlebar(TitlebarLayoutBinding Titlebar, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // Bit 0x1 records a title bar change until executeBindings resets the flags.
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable AddressManageViewModel ViewModel) {
        // Stores the view model only; it sets no dirty bit and requests no rebind.
        this.mViewModel = ViewModel;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0x0L;
        }
        executeBindingsOn(titlebar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending title bar also counts as pending work here.
        if (titlebar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags with 0x4 instead of ORing them, then invalidates the child and
            // schedules a rebind.
            mDirtyFlags = 0x4L;
        }
        titlebar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeTitlebar((TitlebarLayoutBinding) object, fieldId);
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same lifecycle owner to the title bar binding.
        titlebar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any id other than BR.viewModel returns false.
        if (BR.viewModel == variableId) {
            setViewModel((AddressManageViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

}
