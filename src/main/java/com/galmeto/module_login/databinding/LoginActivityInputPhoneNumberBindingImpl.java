/*
 * Binds the phone-number login screen: mapBindings collects the root ConstraintLayout, an included
 * title bar binding and twelve id-tagged views into a 14-slot array, and the constructor casts
 * that array slot by slot into the base class fields. The only observed dependency is the included
 * title bar, watched as local field 0. Its changes set bit 0x1 of mDirtyFlags, while invalidateAll
 * sets bit 0x2. invalidateAll, hasPendingBindings, executeBindings and setLifecycleOwner also
 * reach the title bar, so the two bindings stay in step. Dirty-flag reads and writes happen under
 * this binding's own lock.
 */
package com.galmeto.module_login.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.login.constants.LoginConstants;

public class LoginActivityInputPhoneNumberBindingImpl extends LoginActivityInputPhoneNumberBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Layout index 0, the root, includes titlebar_layout into slot 1 of the bindings array.
        // The count of 14 matches the size passed to mapBindings.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(0, 
            new String[] {"titlebar_layout"},
            new int[] {1},
            new int[] {com.galmeto.commonres.R.layout.titlebar_layout});
        // Maps each view id to its slot in the bindings array. Slots 2 to 13 come from these
        // entries, and the constructor's casts must use the same indices.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.galmeto.module_login.R.id.login_title, 2);
        sViewsWithIds.put(com.galmeto.module_login.R.id.login_logo, 3);
        sViewsWithIds.put(com.galmeto.module_login.R.id.input_number_et, 4);
        sViewsWithIds.put(com.galmeto.module_login.R.id.verification_code_et, 5);
        sViewsWithIds.put(com.galmeto.module_login.R.id.verification_gp, 6);
        sViewsWithIds.put(com.galmeto.module_login.R.id.verification_v, 7);
        sViewsWithIds.put(com.galmeto.module_login.R.id.get_verification_code_tv, 8);
        sViewsWithIds.put(com.galmeto.module_login.R.id.login_btn, 9);
        sViewsWithIds.put(com.galmeto.module_login.R.id.invitation_detail_tv, 10);
        sViewsWithIds.put(com.galmeto.module_login.R.id.wechat_login_iv, 11);
        sViewsWithIds.put(com.galmeto.module_login.R.id.rule_tv, 12);
        sViewsWithIds.put(com.galmeto.module_login.R.id.login_checkbox, 13);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public LoginActivityInputPhoneNumberBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Walks the inflated view tree once to fill a 14-slot array: slot 0 holds the root, slot 1
        // the title bar binding, and slots 2 to 13 the views listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    public LoginActivityInputPhoneNumberBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of locally observed fields, matching the single case in
        // onFieldChange. The views are passed by position, so their order must follow the base
        // constructor's parameters.
        super(bindingComponent, root, 1
            , (TextView) bindings[8]
            , (EditText) bindings[4]
            , (TextView) bindings[10]
            , (com.galmeto.commonres.widget.view.CustomButton) bindings[9]
            , (CheckBox) bindings[13]
            , (ImageView) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[12]
            , (com.galmeto.commonres.databinding.TitlebarLayoutBinding) bindings[1]
            , (EditText) bindings[5]
            , (androidx.constraintlayout.widget.Group) bindings[6]
            , (View) bindings[7]
            , (ImageView) bindings[11]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag left on the root by the layout so that it isn't processed as a binding
        // marker again.
        this.rootLayout.setTag(null);
        // Registers titlebar as a binding contained in this one.
        setContainedBinding(this.titlebar);
        setRootTag(root);
        // By now the field initializer has set mDirtyFlags to all ones. invalidateAll narrows it
        // to 0x2 and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the full-invalidation bit. Bit 0x1 stays free for title bar changes.
                mDirtyFlags = 0x2L;
        }
        // The included title bar is invalidated too, so one call refreshes both bindings.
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
        // Pending work in the title bar also counts, so a clean parent with a dirty title bar
        // still reports true.
        if (titlebar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
            // Stores nothing and reports true for every variable id.
            return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The title bar gets the same lifecycle owner as this binding.
        titlebar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the title bar. Any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeTitlebarBinding((com.galmeto.commonres.databinding.TitlebarLayoutBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeTitlebarBinding(com.galmeto.commonres.databinding.TitlebarLayoutBinding TitlebarBinding, int fieldId) {
        // Only a fieldId equal to LoginConstants.STATE_NONE sets bit 0x1 and returns true, which
        // makes the caller request a rebind. Any other field id leaves the flags untouched and
        // returns false.
        if (fieldId == LoginConstants.STATE_NONE) {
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
            // The flags are cleared before the work runs, so a change that arrives during
            // execution sets a fresh bit for the next pass.
            mDirtyFlags = 0;
        }
        // Runs the title bar's pending bindings as part of this pass.
        executeBindingsOn(titlebar);
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): titlebar
        flag 1 (0x2L): null
    flag mapping end*/
}
