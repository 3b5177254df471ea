/*
 * Wires the recharge bind layout to its view fields: the constructor maps five slots from the
 * inflated root, fills the base class fields and registers the included title bar. No view takes
 * data from the model, so executeBindings only clears the dirty bits and passes the work to the
 * title bar. setRechargeModel just stores the model. The title bar is kept in step with this
 * binding through invalidateAll, hasPendingBindings, setLifecycleOwner and onFieldChange.
 */
package com.galmeto.module_user.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galmeto.commonres.R;

import app.common.constants.IdConstants;

public class UserActivityRechargeBindBindingImpl extends UserActivityRechargeBindBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slot 1 holds the included title bar; the capacity 5 matches the slot count given to
        // mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0,
            new String[] {"titlebar_layout"},
            new int[] {1},
            new int[] {R.layout.titlebar_layout});
        // The three views that have ids are looked up by id and placed in slots 2, 3 and 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.galmeto.module_user.R.id.et_input, 2);
        sViewsWithIds.put(com.galmeto.module_user.R.id.img_sean, 3);
        sViewsWithIds.put(com.galmeto.module_user.R.id.tv_bind, 4);
    }
    // views
    @NonNull
    public final LinearLayout mboundView0;

    public UserActivityRechargeBindBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public UserActivityRechargeBindBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from argument order: input in slot 2, image in slot 3, title bar in
        // slot 1, button in slot 4. One local field, id 0, is reserved for the title bar.
        super(bindingComponent, root, 1
            , (com.noober.background.view.BLEditText) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (com.galmeto.commonres.databinding.TitlebarLayoutBinding) bindings[1]
            , (com.noober.background.view.BLTextView) bindings[4]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.titlebar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // executeBindings tests no bit, so 0x4 only makes hasPendingBindings report true
                // until the next pass clears it.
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
        if (titlebar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only IdConstants.VALUE_TWO is accepted here; any other id returns false.
        if (IdConstants.VALUE_TWO == variableId) {
            setRechargeModel((com.galmeto.module_user.viewmodel.RechargeModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setRechargeModel(@Nullable com.galmeto.module_user.viewmodel.RechargeModel RechargeModel) {
        // No dirty bit is set and no rebind is requested, since no view depends on the model.
        this.mRechargeModel = RechargeModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        titlebar.setLifecycleOwner(lifecycleOwner);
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
        // Only IdConstants.VALUE_ZERO sets bit 0x1 and returns true; the next pass clears that bit
        // without any other effect here.
        if (fieldId == IdConstants.VALUE_ZERO) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Clearing every bit and then running the title bar's bindings is the whole pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(titlebar);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): titlebar
        flag 2 (0x4L): null
    flag mapping end*/
}
