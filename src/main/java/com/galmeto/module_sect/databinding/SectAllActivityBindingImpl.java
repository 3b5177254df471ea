/*
 * Fills the view fields declared by SectAllActivityBinding from an 18-slot array that mapBindings
 * builds in one walk of the view tree, and drives the included title bar as a child binding. Slot
 * 0 is the root, slot 1 a tagged LinearLayout, slot 2 the empty-state include, slot 3 the title
 * bar, and slots 4 to 17 views found by id. Pending work is kept in mDirtyFlags under the object
 * lock: invalidateAll sets 0x4, a BR.first change on the title bar sets 0x1, and executeBindings
 * clears both before running the title bar's own pass.
 */
package com.galmeto.module_sect.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.galmeto.commonres.R;

import com.galmeto.commonbase.BR;

public class SectAllActivityBindingImpl extends SectAllActivityBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Eighteen slots. The titlebar_layout included directly under slot 0 goes into slot 3.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(18);
        sIncludes.setIncludes(0, 
            new String[] {"titlebar_layout"},
            new int[] {3},
            new int[] {R.layout.titlebar_layout});
        sViewsWithIds = new android.util.SparseIntArray();
        // The empty-state include is found by id, not as a binding include, so slot 2 holds a bare
        // View that the constructor wraps itself.
        sViewsWithIds.put(com.galmeto.module_sect.R.id.sect_all_empty, 2);
        sViewsWithIds.put(com.galmeto.module_sect.R.id.sect_rl, 4);
        sViewsWithIds.put(com.galmeto.module_sect.R.id.sect_imageview, 5);
        sViewsWithIds.put(com.galmeto.module_sect.R.id.status_bar_view, 6);
        sViewsWithIds.put(com.galmeto.module_sect.R.id.iv_top_ask, 7);
        sViewsWithIds.put(com.galmeto.module_sect.R.id.sect_tv_create, 8);
        sViewsWithIds.put(com.galmeto.module_sect.R.id.ll_sect_notice, 9);
        sViewsWithIds.put(com.galmeto.module_sect.R.id.tv_sect_notice, 10);
        sViewsWithIds.put(com.galmeto.module_sect.R.id.sect_blconstraintlayout, 11);
        sViewsWithIds.put(com.galmeto.module_sect.R.id.sect_refresh_layout, 12);
        sViewsWithIds.put(com.galmeto.module_sect.R.id.sect_rv, 13);
        sViewsWithIds.put(com.galmeto.module_sect.R.id.ll_search, 14);
        sViewsWithIds.put(com.galmeto.module_sect.R.id.tv_search_text, 15);
        sViewsWithIds.put(com.galmeto.module_sect.R.id.tv_title, 16);
        sViewsWithIds.put(com.galmeto.module_sect.R.id.tv_top, 17);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView1;

    public SectAllActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Walks the view tree once to fill the 18-slot array, then hands it to the array
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    public SectAllActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the parent's parameters, so slots are taken out of sequence, for
        // example 7 for ivTopAsk and 14 for searchLayout. Local field count 1 covers the title bar
        // only.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[7]
            , (com.noober.background.view.BLLinearLayout) bindings[14]
            , (com.noober.background.view.BLLinearLayout) bindings[9]
            , bindings[2] != null ? SectAllEmptyBinding.bind((View) bindings[2]) : null
            , (com.galmeto.commonres.databinding.TitlebarLayoutBinding) bindings[3]
            , (com.noober.background.view.BLConstraintLayout) bindings[11]
            , (android.widget.ImageView) bindings[5]
            , (com.galmeto.commonres.widget.refresh.AppRefreshLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (android.widget.TextView) bindings[8]
            , (android.view.View) bindings[6]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            );
        // The root comes through the parent as rootLayout, so its mapping tag is cleared here
        // rather than on a separate field.
        this.rootLayout.setTag(null);
        // Slot 1 has no id and is found by its layout tag; the cast assumes that view is a
        // LinearLayout.
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Makes this binding the title bar's container, so a rebind the title bar asks for is run
        // through this binding.
        setContainedBinding(this.titlebarBinding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: a full invalidate replaces any pending 0x1 bit with
                // 0x4.
                mDirtyFlags = 0x4L;
        }
        titlebarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Any pending work in the child also counts, since its pass runs inside executeBindings
        // here.
        if (titlebarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included title bar gets the same owner; the parent call covers only this binding.
        titlebarBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.viewModel is accepted; any other id returns false and nothing is stored.
        if (BR.viewModel == variableId) {
            setViewModel((com.galmeto.module_sect.viewmodel.SectAllViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.galmeto.module_sect.viewmodel.SectAllViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the title bar; other ids report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeTitlebar((com.galmeto.commonres.databinding.TitlebarLayoutBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeTitlebar(com.galmeto.commonres.databinding.TitlebarLayoutBinding Titlebar, int fieldId) {
        // Only BR.first on the title bar marks bit 0x1; other properties return false.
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
            // Cleared before the work, so a change that arrives during the pass sets a bit again.
            mDirtyFlags = 0;
        }
        androidx.databinding.ViewDataBinding.executeBindingsOn(titlebarBinding);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
