/*
 * Fills the red packet screen's view fields from the inflated root: four views found by id plus
 * the root ConstraintLayout. There are no includes, no observed fields and no data-bound views. So
 * invalidateAll and executeBindings only set and clear a dirty bit, onFieldChange always returns
 * false and setRedPackageModel only stores the model.
 */
package com.galmeto.module_user.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.galmeto.module_user.R;

import app.common.constants.IdConstants;

public class UserActivityRedPacketBindingImpl extends UserActivityRedPacketBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // No layout is included, so there is no includes table.
        sIncludes = null;
        // Each number is a slot in the bindings array; slot 0 is reserved for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.gold_coin_imageview, 1);
        sViewsWithIds.put(R.id.gold_coin_title, 2);
        sViewsWithIds.put(R.id.gold_coin_sr, 3);
        sViewsWithIds.put(R.id.rv_gold_coin, 4);
    }
    // views
    @NonNull
    public final ConstraintLayout mboundView0;

    public UserActivityRedPacketBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root plus the four views that have ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public UserActivityRedPacketBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order differs from slot order: the refresh layout comes from slot 3 and the
        // title layout from slot 2.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (com.galmeto.commonres.widget.refresh.AppRefreshLayout) bindings[3]
            , (com.galmeto.commonres.widget.view.TpTitleLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is never tested; it only keeps hasPendingBindings true until
                // executeBindings clears it.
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
        // Only IdConstants.VALUE_TWO is accepted; any other id returns false.
        if (IdConstants.VALUE_TWO == variableId) {
            setRedPackageModel((com.galmeto.module_user.viewmodel.RedPackageModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setRedPackageModel(@Nullable com.galmeto.module_user.viewmodel.RedPackageModel RedPackageModel) {
        // No flag is set and no rebind follows, since no view depends on the model.
        this.mRedPackageModel = RedPackageModel;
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
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 1 (0x2L): null
    flag mapping end*/
}
