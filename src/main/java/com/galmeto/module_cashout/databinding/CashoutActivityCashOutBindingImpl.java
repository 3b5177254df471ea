/*
 * Concrete binding for the cash-out screen. Its static tables tell mapBindings how to fill a
 * 13-slot array: slot 0 is the root LinearLayout, slot 1 is the included title bar binding, and
 * slots 2 to 12 are the views found by id. The constructor casts those slots into the parent's
 * fields. The layout has no binding expressions, so executeBindings only clears the dirty flags
 * and rebinds the title bar, and the view model is just stored. The title bar's pending state and
 * lifecycle owner follow this binding.
 */
package com.galmeto.module_cashout.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.commonres.R;
import com.galmeto.commonres.databinding.TitlebarLayoutBinding;
import com.galmeto.commonres.widget.view.CustomButton;
import com.galmeto.module_cashout.viewmodel.CashOutViewModel;

import app.cashout.CashOutConstants;

public class CashoutActivityCashOutBindingImpl extends CashoutActivityCashOutBinding  {

    /**
     * Size 13 matches the slot count passed to mapBindings; only slot 0 declares an include.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(13);
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    /**
     * Starts with every bit set, so a check made before the first bind sees pending work.
     */
    public long mDirtyFlags = -1L;
    @Nullable
    public final TitlebarLayoutBinding mboundView1;
    @NonNull
    public final LinearLayout mboundView0;

    static {
        // The title bar layout included under the root view fills slot 1.
        sIncludes.setIncludes(0, new String[]{"titlebar_layout"}, new int[]{1}, new int[]{R.layout.titlebar_layout});
        // Each id maps to a fixed slot that the constructor reads. For example, out_all_in goes to
        // slot 10, which is cast to TextView and becomes allInText.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.galmeto.module_cashout.R.id.out_scroll_view, 2);
        sViewsWithIds.put(com.galmeto.module_cashout.R.id.out_input_name, 3);
        sViewsWithIds.put(com.galmeto.module_cashout.R.id.out_change_name, 4);
        sViewsWithIds.put(com.galmeto.module_cashout.R.id.out_input_account, 5);
        sViewsWithIds.put(com.galmeto.module_cashout.R.id.out_total_amount, 6);
        sViewsWithIds.put(com.galmeto.module_cashout.R.id.out_input_hint, 7);
        sViewsWithIds.put(com.galmeto.module_cashout.R.id.out_input_amount, 8);
        sViewsWithIds.put(com.galmeto.module_cashout.R.id.out_today_amount, 9);
        sViewsWithIds.put(com.galmeto.module_cashout.R.id.out_all_in, 10);
        sViewsWithIds.put(com.galmeto.module_cashout.R.id.out_rule_rv, 11);
        sViewsWithIds.put(com.galmeto.module_cashout.R.id.out_confirm, 12);
    }

    public CashoutActivityCashOutBindingImpl(DataBindingComponent bindingComponent, View root){
        // mapBindings walks the view tree once and fills the array according to the tables above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    public CashoutActivityCashOutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            ,(TextView) bindings[10], (TextView) bindings[4], (CustomButton) bindings[12], (EditText) bindings[5], (EditText) bindings[8], 
            (TextView) bindings[7], (TextView) bindings[3], (RecyclerView) bindings[11], 
            (NestedScrollView) bindings[2], (TextView) bindings[9], (TextView) bindings[6]        
        );
                this.mboundView1 = (TitlebarLayoutBinding) bindings[1];
        // Registering the title bar as a contained binding ties its rebinding to this one.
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
                // Reset under the same lock that invalidateAll and hasPendingBindings use.
                mDirtyFlags = 0L;
        }
        executeBindingsOn(mboundView1);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value makes hasPendingBindings return true until executeBindings
                // resets the flags to 0.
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
        // Even when this binding's own flags are clear, the screen still counts as pending while
        // the title bar has work.
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewModel id is accepted. Any other id returns false and leaves the state
        // unchanged.
        if (CashOutConstants.viewModel == variableId) {
            setViewModel((com.galmeto.module_cashout.viewmodel.CashOutViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.galmeto.module_cashout.viewmodel.CashOutViewModel ViewModel) {
        // Only stores the reference. No rebind is requested, since no expression reads the view
        // model.
        this.mViewModel = ViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the title bar observes the same lifecycle.
        mboundView1.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
