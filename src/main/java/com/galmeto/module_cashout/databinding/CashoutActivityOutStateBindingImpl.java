/*
 * Concrete binding for the cash-out result screen, whose root is a RelativeLayout rather than a
 * LinearLayout. mapBindings fills a 7-slot array: slot 0 is the root, slot 1 is the included title
 * bar binding, and slots 2 to 6 are the result image, description, content, button and official
 * label. The constructor casts these slots into the parent's fields in a fixed order. No binding
 * expressions exist, so executeBindings only clears the dirty flags and rebinds the title bar. The
 * variable slot takes a CashOutViewModel, the same type the cash-out input screen binds.
 */
package com.galmeto.module_cashout.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.galmeto.commonres.R;
import com.galmeto.commonres.databinding.TitlebarLayoutBinding;
import com.galmeto.commonres.widget.view.CustomButton;
import com.galmeto.module_cashout.viewmodel.CashOutViewModel;

import app.cashout.CashOutConstants;

public class CashoutActivityOutStateBindingImpl extends CashoutActivityOutStateBinding  {

    /**
     * Size 7 matches the slot count passed to mapBindings.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(7);
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    /**
     * All bits are set at the start, so pending work is reported before the first bind.
     */
    public long mDirtyFlags = -1L;
    @Nullable
    public final TitlebarLayoutBinding mboundView1;
    @NonNull
    public final RelativeLayout mboundView0;

    static {
        sIncludes.setIncludes(0, new String[]{"titlebar_layout"}, new int[]{1}, new int[]{R.layout.titlebar_layout});
        sViewsWithIds = new SparseIntArray();
        // Ids map to slots 2 to 6, which the constructor reads in a different order.
        sViewsWithIds.put(com.galmeto.module_cashout.R.id.out_result_image, 2);
        sViewsWithIds.put(com.galmeto.module_cashout.R.id.out_result_desc, 3);
        sViewsWithIds.put(com.galmeto.module_cashout.R.id.out_result_content, 4);
        sViewsWithIds.put(com.galmeto.module_cashout.R.id.out_result_btn, 5);
        sViewsWithIds.put(com.galmeto.module_cashout.R.id.out_result_official, 6);
    }

    public CashoutActivityOutStateBindingImpl(DataBindingComponent bindingComponent, View root){
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    public CashoutActivityOutStateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots reach the parent in this order: 5 (out_result_btn, as CustomButton), 4 (content),
        // 3 (description), 2 (the ImageView) and 6 (official). Reordering them would mix up the
        // TextViews without a compile error.
        super(bindingComponent, root, 0
            ,(CustomButton) bindings[5], (TextView) bindings[4], (TextView) bindings[3], 
            (ImageView) bindings[2], (TextView) bindings[6]        
        );
                this.mboundView1 = (TitlebarLayoutBinding) bindings[1];
        // The title bar becomes a contained binding, so it rebinds with this one.
        setContainedBinding(this.mboundView1);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Flags everything dirty and schedules the first bind.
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
                // Any nonzero value makes hasPendingBindings true until executeBindings resets the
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
        // Pending work in the title bar counts as pending here too.
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewModel id is accepted; any other id returns false.
        if (CashOutConstants.viewModel == variableId) {
            setViewModel((com.galmeto.module_cashout.viewmodel.CashOutViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.galmeto.module_cashout.viewmodel.CashOutViewModel ViewModel) {
        // Only stores the reference; nothing in the layout reads it, so no rebind is requested.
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
