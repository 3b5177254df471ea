/*
 * Connects a layout of a root ConstraintLayout, an included titlebar_layout and three views found
 * by id to typed fields, and keeps the included title bar in step with this binding. The static
 * tables tell mapBindings which array slot each view fills. The constructor passes those slots to
 * the parent, links the title bar, and calls invalidateAll so a first pass is queued. mDirtyFlags,
 * read and written under the object lock, records pending work: invalidateAll and title bar
 * changes set bits, and executeBindings clears them. Lifecycle, invalidate, pending and execute
 * calls are all passed on to the title bar.
 */
package com.galmeto.module_sect.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.galmeto.commonres.R;

import com.galmeto.commonbase.BR;

public class SectActivityWechatBindingImpl extends SectActivityWechatBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Five slots in all. The titlebar_layout included directly under the root (slot 0) goes
        // into slot 1, and slots 2 to 4 come from sViewsWithIds.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"titlebar_layout"},
            new int[] {1},
            new int[] {R.layout.titlebar_layout});
        sViewsWithIds = new android.util.SparseIntArray();
        // Maps each view id to its slot, so rl_sect_detail lands in bindings[2] and is later cast
        // to the relative layout parameter.
        sViewsWithIds.put(com.galmeto.module_sect.R.id.rl_sect_detail, 2);
        sViewsWithIds.put(com.galmeto.module_sect.R.id.iv_wechat, 3);
        sViewsWithIds.put(com.galmeto.module_sect.R.id.btn_save, 4);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public SectActivityWechatBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Walks the view tree once to fill the five-slot array, then hands it to the array
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public SectActivityWechatBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count, and local field 0 is the title bar, matching the single
        // case in onFieldChange. Arguments follow the parent's parameter order, not slot order:
        // slot 4, then 3, 2 and 1.
        super(bindingComponent, root, 1
            , (com.galmeto.commonres.widget.view.CustomButton) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (com.noober.background.view.BLRelativeLayout) bindings[2]
            , (com.galmeto.commonres.databinding.TitlebarLayoutBinding) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Makes this binding the title bar's container, so a rebind the title bar asks for is run
        // through this binding.
        setContainedBinding(this.titlebar);
        setRootTag(root);
        // Sets the dirty bits and schedules a rebind, so the title bar gets its first
        // executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Bit 0x4 marks a full invalidation, kept apart from 0x1,
                // which onChangeTitlebar sets.
                mDirtyFlags = 0x4L;
        }
        titlebar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only the flag read is guarded; the lock is released before the title bar is asked.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (titlebar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The parent call covers only this binding, so the included title bar needs the same owner
        // set on it.
        titlebar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.viewModel is accepted; any other id returns false and nothing is stored.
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
        // Only stores the reference: no dirty bit is set and no rebind is requested.
        this.viewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitlebar((com.galmeto.commonres.databinding.TitlebarLayoutBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeTitlebar(com.galmeto.commonres.databinding.TitlebarLayoutBinding Titlebar, int fieldId) {
        // Only a change to BR.first marks bit 0x1 and returns true; other title bar properties
        // report no change.
        if (fieldId == BR.first) {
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
            // Flags are cleared before the work, so a change that arrives during the pass sets a
            // bit again and is not lost.
            mDirtyFlags = 0;
        }
        androidx.databinding.ViewDataBinding.executeBindingsOn(titlebar);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
