/*
 * Concrete binding for the cash-out record screen. mapBindings fills a 4-slot array: slot 0 is the
 * root LinearLayout, slot 1 is the included title bar binding, slot 2 is the refresh layout and
 * slot 3 is the record list. The constructor casts those slots into the parent's fields. With no
 * binding expressions, executeBindings only clears the dirty flags and rebinds the title bar, and
 * the view model is just stored. Pending checks and the lifecycle owner also cover the title bar.
 */
package com.galmeto.module_cashout.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.commonres.R;
import com.galmeto.commonres.databinding.TitlebarLayoutBinding;
import com.galmeto.commonres.widget.refresh.AppRefreshLayout;
import com.galmeto.module_cashout.viewmodel.OutRecordViewModel;

import app.cashout.CashOutConstants;

public class CashoutActivityOutRecordBindingImpl extends CashoutActivityOutRecordBinding  {

    /**
     * Size 4 equals the count passed to mapBindings; only the root, slot 0, has an include.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(4);
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    /**
     * All bits are set at the start, so pending work is reported before the first bind.
     */
    public long mDirtyFlags = -1L;
    @Nullable
    public final TitlebarLayoutBinding mboundView1;
    @NonNull
    public final LinearLayout mboundView0;

    static {
        sIncludes.setIncludes(0, new String[]{"titlebar_layout"}, new int[]{1}, new int[]{R.layout.titlebar_layout});
        sViewsWithIds = new SparseIntArray();
        // out_record_refresh maps to slot 2, cast to AppRefreshLayout, and out_record_rv maps to
        // slot 3, cast to RecyclerView.
        sViewsWithIds.put(com.galmeto.module_cashout.R.id.out_record_refresh, 2);
        sViewsWithIds.put(com.galmeto.module_cashout.R.id.out_record_rv, 3);
    }

    public CashoutActivityOutRecordBindingImpl(DataBindingComponent bindingComponent, View root){
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public CashoutActivityOutRecordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            ,(AppRefreshLayout) bindings[2], (RecyclerView) bindings[3]        
        );
                this.mboundView1 = (TitlebarLayoutBinding) bindings[1];
        // Registering the title bar as contained links its rebinding to this binding.
        setContainedBinding(this.mboundView1);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks everything dirty and schedules the first bind.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
                mDirtyFlags = 0L;
        }
        executeBindingsOn(mboundView1);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A nonzero value keeps hasPendingBindings true until executeBindings resets the
                // flags to 0.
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
        // The title bar's pending work also makes this binding pending.
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewModel id is handled; other ids return false.
        if (CashOutConstants.viewModel == variableId) {
            setViewModel((com.galmeto.module_cashout.viewmodel.OutRecordViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.galmeto.module_cashout.viewmodel.OutRecordViewModel ViewModel) {
        // Only stores the reference; no rebind follows, since no expression uses it.
        this.mViewModel = ViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView1.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
