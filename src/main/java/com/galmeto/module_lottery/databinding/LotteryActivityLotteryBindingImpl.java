/*
 * Gives typed access to the views of the lottery activity layout through the data binding
 * framework. The static block gives 36 view IDs slot numbers. The constructor has mapBindings fill
 * a 37-slot array from the inflated tree, passes each slot to the parent constructor as a typed
 * view, and keeps slot 0 as the root. The one variable, the view model, is stored, but no
 * expression reads it, so a rebind only clears mDirtyFlags, which invalidateAll sets and
 * executeBindings resets under the object's lock.
 */
package com.galmeto.module_lottery.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galmeto.commonbase.BR;

public class LotteryActivityLotteryBindingImpl extends LotteryActivityLotteryBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view ID to its index in the bindings array. Indexes run from 1 to 36 with no gaps,
     * and 0 is left for the root view.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Null because mapBindings is given no included layouts to bind.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.galmeto.module_lottery.R.id.lottery_imageview, 1);
        sViewsWithIds.put(com.galmeto.module_lottery.R.id.lottery_title, 2);
        sViewsWithIds.put(com.galmeto.module_lottery.R.id.lottery_free_ll, 3);
        sViewsWithIds.put(com.galmeto.module_lottery.R.id.lucky_free_banner, 4);
        sViewsWithIds.put(com.galmeto.module_lottery.R.id.ll_lottery_box, 5);
        sViewsWithIds.put(com.galmeto.module_lottery.R.id.order_good_iv, 6);
        sViewsWithIds.put(com.galmeto.module_lottery.R.id.order_goodsName, 7);
        sViewsWithIds.put(com.galmeto.module_lottery.R.id.order_specification, 8);
        sViewsWithIds.put(com.galmeto.module_lottery.R.id.order_goods_count, 9);
        sViewsWithIds.put(com.galmeto.module_lottery.R.id.order_sellPrice, 10);
        sViewsWithIds.put(com.galmeto.module_lottery.R.id.lottery_imageview2, 11);
        sViewsWithIds.put(com.galmeto.module_lottery.R.id.lottery_state_tv, 12);
        sViewsWithIds.put(com.galmeto.module_lottery.R.id.time_tv, 13);
        sViewsWithIds.put(com.galmeto.module_lottery.R.id.order_time_tv, 14);
        sViewsWithIds.put(com.galmeto.module_lottery.R.id.lottery_time_suffix, 15);
        sViewsWithIds.put(com.galmeto.module_lottery.R.id.scratch_view, 16);
        sViewsWithIds.put(com.galmeto.module_lottery.R.id.tv_no_order_title, 17);
        sViewsWithIds.put(com.galmeto.module_lottery.R.id.tv_no_order_detail, 18);
        sViewsWithIds.put(com.galmeto.module_lottery.R.id.iv_order_free_expired, 19);
        sViewsWithIds.put(com.galmeto.module_lottery.R.id.tv_order_free_expired_title, 20);
        sViewsWithIds.put(com.galmeto.module_lottery.R.id.tv_order_free_expired_detail, 21);
        sViewsWithIds.put(com.galmeto.module_lottery.R.id.lottery_expired_gp, 22);
        sViewsWithIds.put(com.galmeto.module_lottery.R.id.no_free_gp, 23);
        sViewsWithIds.put(com.galmeto.module_lottery.R.id.free_gp, 24);
        sViewsWithIds.put(com.galmeto.module_lottery.R.id.order_state_ll, 25);
        sViewsWithIds.put(com.galmeto.module_lottery.R.id.order_all_ll, 26);
        sViewsWithIds.put(com.galmeto.module_lottery.R.id.order_all_tv, 27);
        sViewsWithIds.put(com.galmeto.module_lottery.R.id.order_other_ll, 28);
        sViewsWithIds.put(com.galmeto.module_lottery.R.id.order_other_btn, 29);
        sViewsWithIds.put(com.galmeto.module_lottery.R.id.order_other_tv, 30);
        sViewsWithIds.put(com.galmeto.module_lottery.R.id.order_other_next_btn, 31);
        sViewsWithIds.put(com.galmeto.module_lottery.R.id.order_next_tv, 32);
        sViewsWithIds.put(com.galmeto.module_lottery.R.id.iv_triangle_bg, 33);
        sViewsWithIds.put(com.galmeto.module_lottery.R.id.lottery_textview2, 34);
        sViewsWithIds.put(com.galmeto.module_lottery.R.id.lottery_textview3, 35);
        sViewsWithIds.put(com.galmeto.module_lottery.R.id.flip_rv, 36);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public LotteryActivityLotteryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 37 is the array size: the root in slot 0 plus the 36 slots in sViewsWithIds. Adding a
        // view to the map means raising this count too, or its index falls outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }
    public LotteryActivityLotteryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observable local fields, so onFieldChange never has anything to
        // handle. Each cast reads the slot sViewsWithIds gave that ID; for example, bindings[36]
        // is flip_rv as a RecyclerView and bindings[24] is free_gp as a Group. A slot holding a
        // view of another type throws ClassCastException here.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[36]
            , (androidx.constraintlayout.widget.Group) bindings[24]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[33]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.Group) bindings[22]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[15]
            , (com.galmeto.commonres.widget.view.TpTitleLayout) bindings[2]
            , (com.galmeto.commonres.widget.view.AutoLoopBanner) bindings[4]
            , (androidx.constraintlayout.widget.Group) bindings[23]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (com.galmeto.commonres.widget.view.round.RoundedImageView) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[32]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[25]
            , (com.galmeto.commonres.widget.countdownview.MyCountdownView) bindings[14]
            , (com.galmeto.module_lottery.ui.widget.ScratchImageView) bindings[16]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[20]
            );
        // Slot 0 is the root ConstraintLayout, which has no entry in sViewsWithIds.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Attaches this binding to the root view so the binding can later be found from that view.
        setRootTag(root);
        // Instance initializers run before this point, so mDirtyFlags holds all ones until this
        // call overwrites it with 0x2 and schedules a first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags, which invalidateAll, hasPendingBindings and executeBindings
        // all read or write.
        synchronized(this) {
                // Any nonzero value counts as pending, so hasPendingBindings reports true until
                // executeBindings sets the flags back to 0.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Example: right after construction the flags are 0x2, so this returns true; after
            // executeBindings they are 0 and it returns false.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewmodel ID from BR is accepted, and any other ID returns false. A value of
        // another type throws ClassCastException on the cast, while null passes the cast and is
        // stored.
        if (BR.viewmodel == variableId) {
            setViewModel((com.galmeto.module_lottery.viewmodel.LotteryViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.galmeto.module_lottery.viewmodel.LotteryViewModel ViewModel) {
        // Only assigns the field declared by the parent binding; no dirty flag is set and
        // executeBindings reads nothing from it.
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every change because the binding registers no observable fields.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole rebind: the layout has no binding expressions, so no
            // view is updated.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
