/*
 * Concrete gold-coin screen binding: the short constructor maps the inflated layout into an
 * eight-slot array, and the long one casts slots 1 to 7 into the parent's view fields and keeps
 * slot 0 as the root ConstraintLayout. Its one model arrives through setVariable or
 * setGoldCoinModel. Because executeBindings only clears mDirtyFlags, no view is updated from the
 * model here.
 */
package com.galmeto.module_user.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galmeto.module_user.R;
import com.galmeto.module_user.viewmodel.GoldCoinModel;

import app.common.constants.IdConstants;

public class UserActivityGoldcoinBindingImpl extends UserActivityGoldcoinBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The put order does not follow the parent's field order; the constructor reads slots by these
     * numbers, for example the refresh layout from slot 6 and the notice close icon from slot 5.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.gold_coin_imageview, 1);
        sViewsWithIds.put(R.id.gold_coin_title, 2);
        sViewsWithIds.put(R.id.notice_ll, 3);
        sViewsWithIds.put(R.id.notice_tv, 4);
        sViewsWithIds.put(R.id.notice_close, 5);
        sViewsWithIds.put(R.id.gold_coin_sr, 6);
        sViewsWithIds.put(R.id.rv_gold_coin, 7);
    }
    /**
     * Starts with all bits set; the constructor's invalidateAll then narrows it to 0x2 before any
     * binding runs.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public UserActivityGoldcoinBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public UserActivityGoldcoinBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (com.galmeto.commonres.widget.refresh.AppRefreshLayout) bindings[6]
            , (com.galmeto.commonres.widget.view.TpTitleLayout) bindings[2]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value makes hasPendingBindings report true until executeBindings
                // resets it to zero.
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
        if (IdConstants.VALUE_TWO == variableId) {
            setGoldCoinModel((GoldCoinModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the reference only; it neither sets a dirty bit nor requests a rebind.
     */
    public void setGoldCoinModel(@Nullable GoldCoinModel GoldCoinModel) {
        this.mGoldCoinModel = GoldCoinModel;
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
