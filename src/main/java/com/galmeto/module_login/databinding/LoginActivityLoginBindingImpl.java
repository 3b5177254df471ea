/*
 * Binds the login choice screen. mapBindings fills a 7-slot array with the root ConstraintLayout
 * in slot 0 and six id-tagged views in slots 1 to 6, and the constructor casts these into the base
 * class fields. No layouts are included and no fields are observed, so the dirty flags carry only
 * the initial invalidation bit 0x2, and executeBindings just clears them. The view model arrives
 * through setVariable or setViewModel and is stored without touching any view.
 */
package com.galmeto.module_login.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galmeto.module_login.R;
import com.galmeto.module_login.viewmodel.applogin.LoginViewModel;

import app.login.constants.LoginConstants;

public class LoginActivityLoginBindingImpl extends LoginActivityLoginBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Null because this layout includes no other layouts.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.login_imageview, 1);
        sViewsWithIds.put(R.id.login_btn, 2);
        sViewsWithIds.put(R.id.other_number_tv, 3);
        sViewsWithIds.put(R.id.phone_login_iv, 4);
        sViewsWithIds.put(R.id.rule_tv, 5);
        sViewsWithIds.put(R.id.login_checkbox, 6);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public LoginActivityLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public LoginActivityLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, so onFieldChange has nothing to route and always returns false.
        super(bindingComponent, root, 0
            , (com.noober.background.view.BLLinearLayout) bindings[2]
            , (CheckBox) bindings[6]
            , (ImageView) bindings[1]
            , (TextView) bindings[3]
            , (ImageView) bindings[4]
            , (TextView) bindings[5]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x2 and schedules the first binding pass.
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
        // Only the variable id equal to LoginConstants.STATE_VERIFIED is accepted and cast to
        // LoginViewModel. Any other id returns false, telling the caller the variable was not
        // handled.
        if (LoginConstants.STATE_VERIFIED == variableId) {
            setViewModel((LoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable LoginViewModel ViewModel) {
        // Stores the reference only. No dirty bit is set and no rebind is requested.
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole pass, because nothing here pushes values into the
            // views.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 1 (0x2L): null
    flag mapping end*/
}
