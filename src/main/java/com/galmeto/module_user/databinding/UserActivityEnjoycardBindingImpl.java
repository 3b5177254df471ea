/*
 * Concrete view binding for the enjoy-card screen: it finds the layout's views by id through
 * mapBindings, passes four of them to the abstract parent's constructor and keeps the root
 * ConstraintLayout itself. It holds one bindable model, set through setVariable, but
 * executeBindings writes nothing into the views, so the dirty-flag methods only track whether a
 * rebind is pending.
 */
package com.galmeto.module_user.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galmeto.module_user.R;
import com.galmeto.module_user.viewmodel.EnjoyCardModel;

import app.common.constants.IdConstants;

public class UserActivityEnjoycardBindingImpl extends UserActivityEnjoycardBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings fills; slot 0 is the root, so
     * these ids start at 1.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.enjoy_card_imageview, 1);
        sViewsWithIds.put(R.id.enjoy_card_title, 2);
        sViewsWithIds.put(R.id.enjoy_card_sr, 3);
        sViewsWithIds.put(R.id.rv_enjoy_card, 4);
    }
    /**
     * Bit set of pending changes, read and written under synchronized(this) in invalidateAll,
     * hasPendingBindings and executeBindings.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public UserActivityEnjoycardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root at 0 plus the four ids listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public UserActivityEnjoycardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (com.galmeto.commonres.widget.refresh.AppRefreshLayout) bindings[3]
            , (com.galmeto.commonres.widget.view.TpTitleLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets a dirty bit and schedules a rebind right after construction, so hasPendingBindings
        // is true until executeBindings runs.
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
        // Only the variable id held in IdConstants.VALUE_TWO is accepted, and any other id returns
        // false; a value of the wrong type fails the cast with ClassCastException.
        if (IdConstants.VALUE_TWO == variableId) {
            setEnjoyCardModel((EnjoyCardModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setEnjoyCardModel(@Nullable EnjoyCardModel EnjoyCardModel) {
        this.mViewModel = EnjoyCardModel;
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
    }
}
