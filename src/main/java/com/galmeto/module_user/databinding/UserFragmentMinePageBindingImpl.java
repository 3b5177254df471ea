/*
 * Binds the "mine" page layout. A static id table places the scroll, info, order, service and
 * title views in slots 1 to 5 of a six-slot array. Slot 0 is the root refresh layout. The
 * constructor casts slots into fields, clears the root tag and invalidates once. A lock-guarded
 * dirtyFlags mask then tracks pending work, which executeBindings clears without setting any view.
 */
package com.galmeto.module_user.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galmeto.module_user.R;

import app.common.constants.IdConstants;

public class UserFragmentMinePageBindingImpl extends UserFragmentMinePageBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The slot number links each id to its field; for example user_mine_title maps to 5, and
        // bindings[5] becomes mineTitle.
        sViewsWithIds.put(R.id.user_mine_scroll, 1);
        sViewsWithIds.put(R.id.user_mine_info, 2);
        sViewsWithIds.put(R.id.user_mine_order, 3);
        sViewsWithIds.put(R.id.user_mine_service, 4);
        sViewsWithIds.put(R.id.user_mine_title, 5);
    }

    public UserFragmentMinePageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root plus five ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public UserFragmentMinePageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0; bindings[0], the root, is cast to AppRefreshLayout and stored as
        // pullRefreshLayout.
        super(bindingComponent, root, 0
            , (com.galmeto.module_user.ui.mine.view.MineInfoView) bindings[2]
            , (com.galmeto.module_user.ui.mine.view.MineOrderView) bindings[3]
            , (com.galmeto.commonres.widget.refresh.AppRefreshLayout) bindings[0]
            , (androidx.core.widget.NestedScrollView) bindings[1]
            , (com.galmeto.module_user.ui.mine.view.MineServiceView) bindings[4]
            , (com.galmeto.commonres.widget.view.TpTitleLayout) bindings[5]
            );
        // The root's tag is cleared through pullRefreshLayout, since that field holds the root.
        this.pullRefreshLayout.setTag(null);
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
        // Accepts only the VIEW_MODEL id, returning false for any other id.
        if (IdConstants.VIEW_MODEL == variableId) {
            setMinePageViewModel((com.galmeto.module_user.viewmodel.MinePageViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMinePageViewModel(@Nullable com.galmeto.module_user.viewmodel.MinePageViewModel MinePageViewModel) {
        // Stores the reference only; no rebind is requested.
        this.minePageViewModel = MinePageViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so every notification returns false.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clears pending work under the lock; no views are changed.
            this.dirtyFlags = 0;
        }
    }
    /**
     * Starts with all bits set until the constructor's invalidateAll narrows it to 0x2.
     */
    public  long dirtyFlags = 0xffffffffffffffffL;
}
