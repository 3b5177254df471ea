/*
 * Binds the tabbed invited layout using a four-slot array. Slot 0 is the root LinearLayout, and
 * the id table places the tab strip, text and pager in slots 1 to 3. The constructor passes the
 * casts to the base class, clears the root tag and invalidates once. A lock-guarded dirtyFlags
 * mask then records pending work that executeBindings clears without touching any view.
 */
package com.galmeto.module_user.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galmeto.module_user.R;

import app.common.constants.IdConstants;

public class UserFragmentInvitedDirectBindingImpl extends UserFragmentInvitedDirectBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // No includes; the id table alone places views.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tab_invite, 1);
        sViewsWithIds.put(R.id.user_base_tv, 2);
        sViewsWithIds.put(R.id.view_pager_direct, 3);
    }

    public UserFragmentInvitedDirectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root plus three ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public UserFragmentInvitedDirectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[0] is the root itself, cast to LinearLayout and stored in the base class's
        // rootLayout.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (net.lucode.hackware.magicindicator.MagicIndicator) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (androidx.viewpager.widget.ViewPager) bindings[3]
            );
        // Uses the base field set by the constructor above, then links root to this binding with
        // setRootTag.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 marks a full invalidation, and any non-zero value counts as pending.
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
        // Only the VIEW_MODEL id is handled; other ids return false.
        if (IdConstants.VIEW_MODEL == variableId) {
            setInvitedViewModel((com.galmeto.module_user.viewmodel.InvitedViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setInvitedViewModel(@Nullable com.galmeto.module_user.viewmodel.InvitedViewModel InvitedViewModel) {
        // Stores the reference without marking anything dirty.
        this.invitedViewModel = InvitedViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so this always returns false.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clears pending work under the lock; no views are updated.
            this.dirtyFlags = 0;
        }
    }
    /**
     * Starts all ones until the constructor's invalidateAll sets 0x2.
     */
    public  long dirtyFlags = 0xffffffffffffffffL;
}
