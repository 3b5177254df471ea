/*
 * Binds the VIP center layout without includes or observed fields. A static id table tells
 * mapBindings which of eight slots each view fills; slot 0 is the root RelativeLayout. The
 * constructor casts each slot into its field and invalidates once. After that, the lock-guarded
 * dirtyFlags mask is the only state. invalidateAll sets it, hasPendingBindings reads it, and
 * executeBindings clears it without touching any view.
 */
package com.galmeto.module_user.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galmeto.module_user.R;

import app.common.constants.IdConstants;

public class UserActivityVipCenterBindingImpl extends UserActivityVipCenterBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // With no includes, mapBindings gets null here and fills the array from the id table
        // alone.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 7 follow this table; for example vip_center_title maps to 7, so bindings[7]
        // becomes vipCenterTitle.
        sViewsWithIds.put(R.id.vip_center_scroll, 1);
        sViewsWithIds.put(R.id.vip_center_card, 2);
        sViewsWithIds.put(R.id.vip_center_data, 3);
        sViewsWithIds.put(R.id.tv_notices, 4);
        sViewsWithIds.put(R.id.vip_center_right, 5);
        sViewsWithIds.put(R.id.vip_center_official, 6);
        sViewsWithIds.put(R.id.vip_center_title, 7);
    }
    @NonNull
    public final RelativeLayout rootLayout;

    public UserActivityVipCenterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root plus seven ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public UserActivityVipCenterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means nothing is observed, which matches onFieldChange returning
        // false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (com.galmeto.module_user.ui.vip.view.VipCardView) bindings[2]
            , (com.galmeto.module_user.ui.vip.view.VipDataView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (com.galmeto.module_user.ui.vip.view.VipRightView) bindings[5]
            , (androidx.core.widget.NestedScrollView) bindings[1]
            , (com.galmeto.commonres.widget.view.TpTitleLayout) bindings[7]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the root layout's tag, then setRootTag ties root to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 marks a full invalidation; any non-zero value counts as pending.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the VIEW_MODEL id is handled; other ids return false and change nothing.
        if (IdConstants.VIEW_MODEL == variableId) {
            setMinePageViewModel((com.galmeto.module_user.viewmodel.MinePageViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMinePageViewModel(@Nullable com.galmeto.module_user.viewmodel.MinePageViewModel MinePageViewModel) {
        // Stores the reference without setting a dirty bit or requesting a rebind.
        this.minePageViewModel = MinePageViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, every change notification returns false.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clears pending work under the lock; no view is updated in this pass.
            this.dirtyFlags = 0;
        }
    }
    /**
     * Starts with all bits set, and the constructor's invalidateAll narrows it to 0x2.
     */
    public  long dirtyFlags = 0xffffffffffffffffL;
}
