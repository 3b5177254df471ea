/*
 * Binds the invited list layout. A static id table places the refresh layout and list in slots 1
 * and 2 of a three-slot array, with the ConstraintLayout root in slot 0. The constructor casts the
 * slots into fields and forces one invalidation. The lock-guarded dirtyFlags mask then tracks
 * pending work: invalidateAll sets it and executeBindings clears it without touching any view.
 */
package com.galmeto.module_user.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galmeto.module_user.R;

import app.common.constants.IdConstants;

public class UserFragmentInvitedBindingImpl extends UserFragmentInvitedBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // No includes, so only the id table fills the slots.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.invite_refresh, 1);
        sViewsWithIds.put(R.id.invited_rv, 2);
    }
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public UserFragmentInvitedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root plus two ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public UserFragmentInvitedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0, so no field is observed; the casts rely on invite_refresh being 1
        // and invited_rv being 2.
        super(bindingComponent, root, 0
            , (com.galmeto.commonres.widget.refresh.AppRefreshLayout) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag before setRootTag links root to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero flag, here the 0x2 full-invalidation bit, makes hasPendingBindings
                // return true.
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
        // Handles only the VIEW_MODEL id and returns false for any other id.
        if (IdConstants.VIEW_MODEL == variableId) {
            setInvitedViewModel((com.galmeto.module_user.viewmodel.InvitedViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setInvitedViewModel(@Nullable com.galmeto.module_user.viewmodel.InvitedViewModel InvitedViewModel) {
        // Stores the reference only; no rebind is requested.
        this.invitedViewModel = InvitedViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so every notification returns false.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clears pending work under the lock; no views are set.
            this.dirtyFlags = 0;
        }
    }
    /**
     * All bits start set, and the constructor's invalidateAll narrows them to 0x2.
     */
    public  long dirtyFlags = 0xffffffffffffffffL;
}
