/*
 * Adds one included title bar layout to the id table, so mapBindings returns a
 * TitlebarLayoutBinding in slot 1 beside the views in slots 2 to 4 and the root in slot 0. The
 * title bar is registered as the one observable local field, which links its change notices and
 * pending work to this binding. invalidateAll, hasPendingBindings, setLifecycleOwner and
 * executeBindings each pass the same call on to it. The view model is stored but no expression
 * reads it.
 */
package com.galmeto.module_sect.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.galmeto.commonres.R;

import app.constants.IntConstants;
import com.galmeto.commonbase.BR;

public class SectActivityChangeNoticeBindingImpl extends SectActivityChangeNoticeBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized for the five-entry bindings array. The entry at index 0 says the root contains the
        // titlebar_layout include, placed in slot 1 and built from the common resource module's
        // layout, which is why R here is the commonres one.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"titlebar_layout"},
            new int[] {1},
            new int[] {R.layout.titlebar_layout});
        sViewsWithIds = new android.util.SparseIntArray();
        // Plain views start after the include's slot 1, and the 5 passed to mapBindings covers
        // slots 0 through 4.
        sViewsWithIds.put(com.galmeto.module_sect.R.id.rl_sect_detail, 2);
        sViewsWithIds.put(com.galmeto.module_sect.R.id.et_sect_desc, 3);
        sViewsWithIds.put(com.galmeto.module_sect.R.id.tv_desc_num, 4);
    }
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public SectActivityChangeNoticeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public SectActivityChangeNoticeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable local fields: the title bar at local id 0, which
        // onFieldChange switches on.
        super(bindingComponent, root, 1
            , (android.widget.EditText) bindings[3]
            , (com.noober.background.view.BLRelativeLayout) bindings[2]
            , (com.galmeto.commonres.databinding.TitlebarLayoutBinding) bindings[1]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers the child so that its change notices reach onFieldChange with local id 0.
        setContainedBinding(this.titlebar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Marks this binding dirty, then invalidates the child too so that both take part
                // in the next rebind.
                mDirtyFlags = 0x4L;
        }
        titlebar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work if either this binding or the nested title bar has some.
        if (titlebar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner to the child so that both bindings observe under one lifecycle.
        titlebar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.galmeto.module_sect.viewmodel.SectEditViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.galmeto.module_sect.viewmodel.SectEditViewModel ViewModel) {
        this.viewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the only registered field; any other id reports no relevant change.
        switch (localFieldId) {
            case 0 :
                return onChangeTitlebar((com.galmeto.commonres.databinding.TitlebarLayoutBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeTitlebar(com.galmeto.commonres.databinding.TitlebarLayoutBinding TitlebarLayoutBinding, int fieldId) {
        // Only a whole-object change (BR._all) sets bit 0x1L and returns true, which lets the
        // runtime schedule a rebind. A change to any single property of the title bar returns
        // false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // After its own flags are cleared, the child's pending bindings run right away, so the
        // title bar is updated in the same pass.
        executeBindingsOn(titlebar);
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
