/*
 * Concrete subclass that finds the nineteen id-bearing views in one pass with mapBindings, using
 * the static id-to-slot table, and hands them to the base constructor in its parameter order.
 * invalidateAll marks the binding dirty and requests a rebind, and hasPendingBindings reports that
 * mark. executeBindings clears the mark without writing any view values.
 */
package com.galmeto.module_live.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galmeto.module_live.R;

import com.galmeto.commonbase.BR;

public class UserActivityAnchorCenterBindingImpl extends UserActivityAnchorCenterBinding {

    /**
     * Null, so mapBindings treats the layout as having no included layouts.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view's resource id to its slot in the bindings array. For example, R.id.tv_income
     * goes to slot 10, which the constructor passes on as tvIncome.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.img_back, 1);
        sViewsWithIds.put(R.id.img_start_play, 2);
        sViewsWithIds.put(R.id.layout_anchor_info, 3);
        sViewsWithIds.put(R.id.cimg_poster, 4);
        sViewsWithIds.put(R.id.tv_nickName, 5);
        sViewsWithIds.put(R.id.tv_Id, 6);
        sViewsWithIds.put(R.id.layout_live_info, 7);
        sViewsWithIds.put(R.id.margin_view, 8);
        sViewsWithIds.put(R.id.layout_info1, 9);
        sViewsWithIds.put(R.id.tv_income, 10);
        sViewsWithIds.put(R.id.img_rank, 11);
        sViewsWithIds.put(R.id.tv_anchor_name_rank, 12);
        sViewsWithIds.put(R.id.tv_live_dur, 13);
        sViewsWithIds.put(R.id.layout_info2, 14);
        sViewsWithIds.put(R.id.tv_get_top, 15);
        sViewsWithIds.put(R.id.tv_sell, 16);
        sViewsWithIds.put(R.id.layout_get_tool, 17);
        sViewsWithIds.put(R.id.tv_get_tool, 18);
        sViewsWithIds.put(R.id.red_point, 19);
    }
    // views
    @NonNull
    public final android.widget.RelativeLayout mboundView0;

    public UserActivityAnchorCenterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 20 slots cover the root at index 0 plus the nineteen mapped ids at 1 through 19.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    public UserActivityAnchorCenterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable fields, which matches onFieldChange never reacting to a change.
        super(bindingComponent, root, 0
            , (com.galmeto.commonres.widget.view.CircleImageView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[2]
            , (com.noober.background.view.BLRelativeLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[14]
            , (com.noober.background.view.BLRelativeLayout) bindings[7]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[19]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[15]
            , (com.galmeto.meshow.room.widget.SpecialIdTextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[16]
            );
        // Slot 0 holds the root itself, cast to RelativeLayout; setTag(null) clears the plain tag
        // left on it.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Associates this binding with root so that the binding can be found from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value marks pending work; this one stays set until executeBindings
                // sets the flags to zero.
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
        // Only the viewModel id is recognised; any other id leaves state unchanged and returns
        // false.
        if (BR.viewModel == variableId) {
            setViewModel((com.galmeto.module_live.ui.activity.anchorcenter.AnchorCenterViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.galmeto.module_live.ui.activity.anchorcenter.AnchorCenterViewModel ViewModel) {
        // Stores the reference only: it neither sets a dirty flag nor requests a rebind, so no
        // view updates follow from this call.
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Clears pending state only; no values are copied from mViewModel into views.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
