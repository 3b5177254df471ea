/*
 * Turns the rebate page layout into a binding object. A static table gives each child view with an
 * id a slot from 1 to 16, `mapBindings` fills a 17-element array from the root, and the
 * constructor casts each slot into the superclass's view fields, keeping slot 0 as the root
 * `LinearLayout`. A dirty-flag word, read and written under `synchronized(this)`, tracks pending
 * work: `invalidateAll` sets it and requests a rebind, `hasPendingBindings` reads it, and
 * `executeBindings` clears it.
 */
package com.galmeto.module_user.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galmeto.module_user.R;
import com.galmeto.module_user.viewmodel.RecordRebateViewModel;

import app.common.constants.IdConstants;

public class UserFragmentRebatePageBindingImpl extends UserFragmentRebatePageBinding  {

    /**
     * Null because the layout pulls in no included layouts, so `mapBindings` has no include slots
     * to fill.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each child id to its slot in the bindings array; slot 0 is kept for the root, so
        // the highest slot, 16, gives the array size of 17 passed to `mapBindings`.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.record_rebate_refresh, 1);
        sViewsWithIds.put(R.id.recyclerView, 2);
        sViewsWithIds.put(R.id.layout_bottom, 3);
        sViewsWithIds.put(R.id.layout_bottom_first, 4);
        sViewsWithIds.put(R.id.tv_first_content, 5);
        sViewsWithIds.put(R.id.tv_first_title, 6);
        sViewsWithIds.put(R.id.layout_bottom_second, 7);
        sViewsWithIds.put(R.id.tv_second_content, 8);
        sViewsWithIds.put(R.id.tv_second_title, 9);
        sViewsWithIds.put(R.id.layout_bottom_third, 10);
        sViewsWithIds.put(R.id.tv_third_content, 11);
        sViewsWithIds.put(R.id.tv_third_title, 12);
        sViewsWithIds.put(R.id.layout_bottom_fourth, 13);
        sViewsWithIds.put(R.id.tv_fourth_content, 14);
        sViewsWithIds.put(R.id.tv_fourth_title, 15);
        sViewsWithIds.put(R.id.img_notices, 16);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public UserFragmentRebatePageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    public UserFragmentRebatePageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the superclass's parameter order, not slot order: for example
        // `img_notices` (slot 16) becomes the first view argument and `record_rebate_refresh`
        // (slot 1) the seventh.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[16]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[10]
            , (com.galmeto.commonres.widget.refresh.AppRefreshLayout) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag before `setRootTag` stores this binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags with the single bit `0x2` instead of OR-ing into them, which
                // overrides the all-ones start value of the field.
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
        // Only `IdConstants.viewModel` is accepted and other ids return false; the cast throws
        // `ClassCastException` for any non-null value that is not a `RecordRebateViewModel`.
        if (IdConstants.viewModel == variableId) {
            setViewModel((RecordRebateViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable RecordRebateViewModel ViewModel) {
        // Stores the reference only: no dirty bit is set and no rebind is requested.
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole step, so `hasPendingBindings` stays false until the
            // next `invalidateAll`.
            dirtyFlags = 0;
        }
    }
    // dirty flag
    public  long dirtyFlags = 0xffffffffffffffffL;
}
