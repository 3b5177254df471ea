/*
 * Binds the sign-out layout and keeps the included title bar in step with it. Two static tables
 * tell mapBindings where each view lands in an eleven-slot array. The constructor casts each slot
 * into its field, registers the title bar as a contained binding and forces a first bind. A long
 * dirtyFlags bitmask guarded by this object's lock records pending work. invalidateAll,
 * onChangeTitlebar and executeBindings set or clear it, and each step is forwarded to the title
 * bar where it matters.
 */
package com.galmeto.module_user.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.galmeto.module_user.R;

import app.common.constants.IdConstants;

public class UserActivitySignOutBindingImpl extends UserActivitySignOutBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Sizes the include table for eleven binding slots, matching the count passed to
        // mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        // Inside the view in slot 0, the titlebar_layout include from the common resources is
        // bound into slot 1, so bindings[1] holds a TitlebarLayoutBinding rather than a view.
        sIncludes.setIncludes(0, 
            new String[] {"titlebar_layout"},
            new int[] {1},
            new int[] {com.galmeto.commonres.R.layout.titlebar_layout});
        // Each id selects the slot its view lands in; slots 2 to 10 become the fields passed to
        // the parent constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tip_title_tv, 2);
        sViewsWithIds.put(R.id.tip_item_1_dot, 3);
        sViewsWithIds.put(R.id.tip_item_2_dot, 4);
        sViewsWithIds.put(R.id.tip_item_3_dot, 5);
        sViewsWithIds.put(R.id.tip_item_4_dot, 6);
        sViewsWithIds.put(R.id.tip_item_5_dot, 7);
        sViewsWithIds.put(R.id.tip_item_6_dot, 8);
        sViewsWithIds.put(R.id.cancel_signout_btn, 9);
        sViewsWithIds.put(R.id.confirm_signout_btn, 10);
    }
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public UserActivitySignOutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root once and returns an eleven-element array filled from both
        // tables, which the second constructor consumes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    public UserActivitySignOutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count, covering only the title bar as local field 0. Each cast
        // depends on the id table: cancel_signout_btn maps to 9, so bindings[9] becomes
        // cancelSignoutBtn.
        super(bindingComponent, root, 1
            , (com.galmeto.commonres.widget.view.CustomButton) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (com.galmeto.commonres.databinding.TitlebarLayoutBinding) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the layout's own tag once the view is found; setRootTag then marks root as
        // belonging to this binding.
        this.rootLayout.setTag(null);
        // Registers the title bar as a child binding so it is rebound along with this one.
        setContainedBinding(this.titlebarBinding);
        setRootTag(root);
        // Marks everything dirty and schedules the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-invalidation bit, separate from the 0x1 title-bar bit; any
                // non-zero value makes hasPendingBindings return true.
                dirtyFlags = 0x4L;
        }
        // Invalidates the include too, so a full rebind also refreshes the title bar.
        titlebarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checks the binding's own flags under the lock first and asks the title bar only if
            // they are clear; work pending on either side returns true.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (titlebarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Accepts only the VIEW_MODEL id; any other id leaves the binding unchanged and returns
        // false.
        if (IdConstants.VIEW_MODEL == variableId) {
            setMyProfileSettingViewModel((com.galmeto.module_user.viewmodel.settings.MyProfileSettingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMyProfileSettingViewModel(@Nullable com.galmeto.module_user.viewmodel.settings.MyProfileSettingViewModel MyProfileSettingViewModel) {
        // Only stores the reference; no dirty bit is set and no rebind is requested.
        this.myProfileSettingViewModel = MyProfileSettingViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included title bar observes with the same owner.
        titlebarBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the title bar; any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeTitlebar((com.galmeto.commonres.databinding.TitlebarLayoutBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeTitlebar(com.galmeto.commonres.databinding.TitlebarLayoutBinding Titlebar, int fieldId) {
        switch (fieldId) {
            // Only a whole-object change (the ALL id) sets bit 0x1 and returns true; a change to
            // any single title bar field returns false.
            case IdConstants.ALL :
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clears the flags under the lock before the pass, so a change arriving during it sets
            // a fresh bit. The pass itself sets nothing on this layout's views and only runs the
            // title bar's bindings.
            this.dirtyFlags = 0;
        }
        executeBindingsOn(titlebarBinding);
    }
    // bit 0x1: the included title bar changed
    public  long dirtyFlags = 0xffffffffffffffffL;
}
