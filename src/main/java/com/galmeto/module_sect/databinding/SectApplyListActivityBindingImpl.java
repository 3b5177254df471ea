/*
 * Fills SectApplyListActivityBinding from a four-slot array: slot 0 is the root LinearLayout, slot
 * 1 the included title bar, and slots 2 and 3 the refresh layout and list found by id. The title
 * bar is held here rather than in the parent and is linked as a contained binding. It has no local
 * field, so onFieldChange never reports a change. Work is tracked in mDirtyFlags under the object
 * lock: invalidateAll sets 0x2, and executeBindings clears the flags and runs the title bar's
 * pass.
 */
package com.galmeto.module_sect.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.galmeto.commonres.R;

import com.galmeto.commonbase.BR;

public class SectApplyListActivityBindingImpl extends SectApplyListActivityBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Four slots. The titlebar_layout included directly under slot 0 goes into slot 1.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"titlebar_layout"},
            new int[] {1},
            new int[] {R.layout.titlebar_layout});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.galmeto.module_sect.R.id.apply_list_refresh, 2);
        sViewsWithIds.put(com.galmeto.module_sect.R.id.apply_list_rv, 3);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;
    /**
     * The included title bar, kept only in this class; every forwarding method below calls it
     * directly.
     */
    @Nullable
    public final com.galmeto.commonres.databinding.TitlebarLayoutBinding mboundView1;

    public SectApplyListActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public SectApplyListActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count is 0, so no observable field is tracked and onFieldChange has no case
        // to handle.
        super(bindingComponent, root, 0
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            );
        this.mboundView1 = (com.galmeto.commonres.databinding.TitlebarLayoutBinding) bindings[1];
        // Makes this binding the title bar's container, so a rebind the title bar asks for is run
        // through this binding.
        setContainedBinding(mboundView1);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // With no field-change bits in use, 0x2 is the only value invalidateAll sets.
                mDirtyFlags = 0x2L;
        }
        mboundView1.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the title bar counts as pending here, since its pass runs inside
        // executeBindings.
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The parent call covers only this binding, so the title bar gets the same owner.
        mboundView1.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.viewModel is accepted; other ids return false.
        if (BR.viewModel == variableId) {
            setViewModel((com.galmeto.module_sect.viewmodel.SectApplyListModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.galmeto.module_sect.viewmodel.SectApplyListModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields there is nothing to observe, so every call reports no change.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Cleared before the child pass, so a change that arrives during it sets a bit again.
            mDirtyFlags = 0;
        }
        // Runs the title bar's pending bindings; this binding has no view updates of its own.
        executeBindingsOn(mboundView1);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
