/*
 * Concrete binding for the app-start layout. It finds the root and two views by slot and keeps a
 * dirty mask. It accepts an AppStartViewModel, but its executeBindings only clears the mask and
 * writes nothing to any view.
 */
package com.galmeto.module_login.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galmeto.module_login.R;
import com.galmeto.module_login.viewmodel.appstart.AppStartViewModel;

import app.login.constants.LoginConstants;

public class LoginActivityAppStartBindingImpl extends LoginActivityAppStartBinding {

    @Nullable

    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    @Nullable

    public static final SparseIntArray sparseIntArray = new SparseIntArray();

    /**
     * Starts with all bits set. The constructor's invalidateAll then replaces it with 0x2, so
     * hasPendingBindings reports true until executeBindings resets it to 0.
     */
    public long mDirtyFlags = -1L;

    static {
        sparseIntArray.put(R.id.iv_splash, 1);
        sparseIntArray.put(R.id.tv_skip_view, 2);
    }

    public LoginActivityAppStartBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: slot 0 is the root layout, found by its tag, and slots 1 and 2 come from
        // the id table above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, sparseIntArray));
    }
    public LoginActivityAppStartBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            if (LoginConstants.STATE_VERIFIED == variableId) {
                // Only the variable id equal to LoginConstants.STATE_VERIFIED is accepted; any
                // other id returns false and changes nothing.
                setAppStartViewModel((AppStartViewModel) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    public void setAppStartViewModel(@Nullable AppStartViewModel AppStartViewModel) {
        // Stores the model without setting a dirty bit or requesting a rebind.
        this.mAppStartViewModel = AppStartViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered for observation, matching the local field count of 0, so every
        // change report is ignored.
        return false;
    }
    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
