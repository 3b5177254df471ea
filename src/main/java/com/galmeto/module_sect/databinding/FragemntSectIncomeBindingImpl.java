/*
 * Concrete binding for the list layout: the id table places sect_sect_rv_income in slot 1,
 * mapBindings fills a two-entry array, slot 1 becomes the parent's recyclerView and slot 0 becomes
 * the root LinearLayout. invalidateAll sets the flags to 0x2L and schedules a rebind, and
 * executeBindings only clears them.
 */
package com.galmeto.module_sect.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.constants.IntConstants;
import com.galmeto.commonbase.BR;

public class FragemntSectIncomeBindingImpl extends FragemntSectIncomeBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The 2 passed to mapBindings is this highest slot plus one for the root in slot 0.
        sViewsWithIds.put(com.galmeto.module_sect.R.id.sect_rv_income, 1);
    }
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public FragemntSectIncomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    public FragemntSectIncomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The root's lookup tag is cleared first, then the root is tagged with this binding so the
        // binding can be found from the view.
        setRootTag(root);
        // Sets the flags to 0x2L and requests the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Any id other than BR.viewModel returns false; a value of the wrong type fails with
        // ClassCastException at the cast.
        if (BR.viewModel == variableId) {
            setViewModel((com.galmeto.module_sect.viewmodel.SectIncomeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.galmeto.module_sect.viewmodel.SectIncomeViewModel ViewModel) {
        // Only stores the reference; nothing is marked dirty and no rebind is requested.
        this.viewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // There are no expressions, so clearing the flags is the whole pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
