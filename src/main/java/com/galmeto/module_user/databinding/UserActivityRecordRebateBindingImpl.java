/*
 * Maps the rebate record layout into its view fields and an included title bar, which this
 * subclass keeps in its own field. invalidateAll, hasPendingBindings, setLifecycleOwner and
 * executeBindings are all forwarded to the title bar. No local fields are reserved, however, so
 * onFieldChange always answers false and setViewModel only stores the model.
 */
package com.galmeto.module_user.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galmeto.commonres.databinding.TitlebarLayoutBinding;

import app.common.constants.IdConstants;

public class UserActivityRecordRebateBindingImpl extends UserActivityRecordRebateBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // The root's include puts the title bar in slot 1; the capacity 5 matches the slot count.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"titlebar_layout"},
            new int[] {1},
            new int[] {com.galmeto.commonres.R.layout.titlebar_layout});
        // The indicator, tip view and pager are looked up by id and placed in slots 2 to 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.galmeto.module_user.R.id.magicIndicator, 2);
        sViewsWithIds.put(com.galmeto.module_user.R.id.rebate_top_tip_v, 3);
        sViewsWithIds.put(com.galmeto.module_user.R.id.view_pager, 4);
    }
    // views
    @Nullable
    public final TitlebarLayoutBinding titlebar;
    @NonNull
    public final LinearLayout mboundView0;

    public UserActivityRecordRebateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public UserActivityRecordRebateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // With zero local fields no observable is registered; title bar rebinds reach this binding
        // only through the contained-binding link set below.
        super(bindingComponent, root, 0
            , (net.lucode.hackware.magicindicator.MagicIndicator) bindings[2]
            , (android.widget.RelativeLayout) bindings[3]
            , (com.galmeto.commonres.widget.view.NoScrollViewPager) bindings[4]
            );
        // The title bar is read from slot 1 before setContainedBinding, so the link points at the
        // included binding.
        this.titlebar = (com.galmeto.commonres.databinding.TitlebarLayoutBinding) bindings[1];
        setContainedBinding(this.titlebar);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // executeBindings never tests 0x2; it only keeps hasPendingBindings true until the
                // next pass. The title bar is invalidated as well, so it refreshes in the same
                // pass.
                mDirtyFlags = 0x2L;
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
        // Reports pending work if either this binding or the title bar has unprocessed bits.
        if (titlebar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only IdConstants.VALUE_TWO is accepted; any other id returns false.
        if (IdConstants.VALUE_TWO == variableId) {
            setViewModel((com.galmeto.module_user.viewmodel.RecordRebateViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.galmeto.module_user.viewmodel.RecordRebateViewModel ViewModel) {
        // No flag is set and no rebind follows, since no view reads the view model.
        this.mViewModel = ViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The owner goes to the title bar too, so any LiveData it binds follows the same
        // lifecycle.
        titlebar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // The title bar's bindings run after this binding's bits are cleared.
        executeBindingsOn(titlebar);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 1 (0x2L): null
    flag mapping end*/
}
