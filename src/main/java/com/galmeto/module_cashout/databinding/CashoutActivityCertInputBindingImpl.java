/*
 * Concrete binding for the certification input screen. mapBindings fills a 10-slot array: slot 0
 * is the root LinearLayout, slot 1 is the included title bar binding, and slots 2 to 9 are views
 * found by id. The constructor casts those slots into the parent's fields. The layout carries no
 * binding expressions, so executeBindings only clears the dirty flags and rebinds the title bar,
 * and setViewModel just stores its argument. Pending-state checks and the lifecycle owner are
 * passed on to the title bar.
 */
package com.galmeto.module_cashout.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.galmeto.module_cashout.viewmodel.CertInputViewModel;

import app.cashout.CashOutConstants;

public class CashoutActivityCertInputBindingImpl extends CashoutActivityCertInputBinding  {

    /**
     * Size 10 matches the count passed to mapBindings; only slot 0 declares an include.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(10);
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    /**
     * Starts with every bit set, so a check made before the first bind reports pending work.
     */
    public long mDirtyFlags = -1L;
    @Nullable
    public final TitlebarLayoutBinding mboundView1;
    @NonNull
    public final LinearLayout mboundView0;

    static {
        // The included title bar fills slot 1.
        sIncludes.setIncludes(0, new String[]{"titlebar_layout"}, new int[]{1}, new int[]{R.layout.titlebar_layout});
        // These slots feed the constructor casts. For example, progress at slot 9 becomes
        // progressBar, tv_notify at 3 becomes notifyText, and tv_state at 7 becomes stateText.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.galmeto.module_cashout.R.id.cert_scroll_view, 2);
        sViewsWithIds.put(com.galmeto.module_cashout.R.id.tv_notify, 3);
        sViewsWithIds.put(com.galmeto.module_cashout.R.id.cert_input_name, 4);
        sViewsWithIds.put(com.galmeto.module_cashout.R.id.cert_input_ids, 5);
        sViewsWithIds.put(com.galmeto.module_cashout.R.id.cert_photo_rv, 6);
        sViewsWithIds.put(com.galmeto.module_cashout.R.id.tv_state, 7);
        sViewsWithIds.put(com.galmeto.module_cashout.R.id.cert_confirm, 8);
        sViewsWithIds.put(com.galmeto.module_cashout.R.id.progress, 9);
    }

    public CashoutActivityCertInputBindingImpl(DataBindingComponent bindingComponent, View root){
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    public CashoutActivityCertInputBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable local fields are tracked, consistent with onFieldChange returning false.
        super(bindingComponent, root, 0
            ,(CustomButton) bindings[8], (EditText) bindings[5], (EditText) bindings[4], 
            (RecyclerView) bindings[6], (NestedScrollView) bindings[2], (ProgressBar) bindings[9], 
            (TextView) bindings[3], (TextView) bindings[7]        
        );
                this.mboundView1 = (TitlebarLayoutBinding) bindings[1];
        // Makes the title bar a contained binding, so it rebinds along with this one.
        setContainedBinding(this.mboundView1);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Flags everything dirty and schedules the first bind.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
                // Cleared under the same lock that invalidateAll and hasPendingBindings use.
                mDirtyFlags = 0L;
        }
        executeBindingsOn(mboundView1);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value keeps hasPendingBindings true until executeBindings resets the
                // flags.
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
        // Work pending in the title bar also counts as pending here.
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Accepts only the viewModel id. Any other id returns false without touching the state.
        if (CashOutConstants.viewModel == variableId) {
            setViewModel((com.galmeto.module_cashout.viewmodel.CertInputViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.galmeto.module_cashout.viewmodel.CertInputViewModel ViewModel) {
        // Stores the reference without requesting a rebind, since nothing in the layout reads it.
        this.mViewModel = ViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the title bar uses the same lifecycle owner.
        mboundView1.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
