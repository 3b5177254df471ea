/*
 * Builds the lottery_activity_copy binding. mapBindings walks the root and fills a 42-slot array:
 * slot 0 is the root ConstraintLayout, and slots 1 to 41 come from the ids in sViewsWithIds. The
 * constructor casts each slot into the base-class fields by position and keeps the root as
 * mboundView0. The only variable is viewmodel, which setVariable routes to setViewModel.
 * executeBindings reads nothing and only clears the dirty flags that invalidateAll sets.
 */
package com.galmeto.module_lottery.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galmeto.module_lottery.R;

import com.galmeto.commonbase.BR;

public class LotteryActivityCopyBindingImpl extends LotteryActivityCopyBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Each id maps to a slot; for example, R.id.lottery_title goes to bindings[41], which the
        // constructor passes as lotteryTitle, the twentieth view argument.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.lottery_imageview, 1);
        sViewsWithIds.put(R.id.lottery_free_ll, 2);
        sViewsWithIds.put(R.id.lucky_free_banner, 3);
        sViewsWithIds.put(R.id.lottery_middle, 4);
        sViewsWithIds.put(R.id.ll_lottery_box, 5);
        sViewsWithIds.put(R.id.order_good_iv, 6);
        sViewsWithIds.put(R.id.order_goodsName, 7);
        sViewsWithIds.put(R.id.order_specification, 8);
        sViewsWithIds.put(R.id.order_goods_count, 9);
        sViewsWithIds.put(R.id.order_sellPrice, 10);
        sViewsWithIds.put(R.id.lottery_imageview2, 11);
        sViewsWithIds.put(R.id.lottery_copy_probability, 12);
        sViewsWithIds.put(R.id.lottery_copy_probability_detail, 13);
        sViewsWithIds.put(R.id.lottery_state_tv, 14);
        sViewsWithIds.put(R.id.time_tv, 15);
        sViewsWithIds.put(R.id.order_time_tv, 16);
        sViewsWithIds.put(R.id.lottery_time_suffix, 17);
        sViewsWithIds.put(R.id.tv_no_order_title, 18);
        sViewsWithIds.put(R.id.tv_no_order_detail, 19);
        sViewsWithIds.put(R.id.lottery_expired_gp, 20);
        sViewsWithIds.put(R.id.no_free_gp, 21);
        sViewsWithIds.put(R.id.free_gp, 22);
        sViewsWithIds.put(R.id.free_probability_gp, 23);
        sViewsWithIds.put(R.id.lottery_linearlayout, 24);
        sViewsWithIds.put(R.id.flip_rv, 25);
        sViewsWithIds.put(R.id.lottery_fail, 26);
        sViewsWithIds.put(R.id.lottery_success, 27);
        sViewsWithIds.put(R.id.lottery_expired, 28);
        sViewsWithIds.put(R.id.tv_order_free_expired_title, 29);
        sViewsWithIds.put(R.id.tv_order_free_expired_detail, 30);
        sViewsWithIds.put(R.id.order_state_ll, 31);
        sViewsWithIds.put(R.id.order_all_ll, 32);
        sViewsWithIds.put(R.id.order_all_tv, 33);
        sViewsWithIds.put(R.id.order_other_ll, 34);
        sViewsWithIds.put(R.id.order_other_btn, 35);
        sViewsWithIds.put(R.id.order_other_tv, 36);
        sViewsWithIds.put(R.id.order_other_next_btn, 37);
        sViewsWithIds.put(R.id.order_next_tv, 38);
        sViewsWithIds.put(R.id.iv_triangle_bg, 39);
        sViewsWithIds.put(R.id.lottery_textview2, 40);
        sViewsWithIds.put(R.id.lottery_title, 41);
    }
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public LotteryActivityCopyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 42 is the root slot plus 41 ids; the size must stay above the highest index, 41.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 42, sIncludes, sViewsWithIds));
    }
    public LotteryActivityCopyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast assumes the view with that id has the stated type; a different view type in
        // the layout raises ClassCastException here.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[25]
            , (androidx.constraintlayout.widget.Group) bindings[22]
            , (androidx.constraintlayout.widget.Group) bindings[23]
            , (android.widget.ImageView) bindings[39]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[28]
            , (androidx.constraintlayout.widget.Group) bindings[20]
            , (com.noober.background.view.BLLinearLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.RelativeLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[14]
            , (android.widget.RelativeLayout) bindings[27]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[17]
            , (com.galmeto.commonres.widget.view.TpTitleLayout) bindings[41]
            , (com.galmeto.commonres.widget.view.AutoLoopBanner) bindings[3]
            , (androidx.constraintlayout.widget.Group) bindings[21]
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.TextView) bindings[33]
            , (com.galmeto.commonres.widget.view.round.RoundedImageView) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[38]
            , (android.widget.LinearLayout) bindings[35]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.LinearLayout) bindings[37]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[31]
            , (com.galmeto.commonres.widget.countdownview.MyCountdownView) bindings[16]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[29]
            );
        // Slot 0 is the root itself, kept so that its layout tag can be cleared next.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root so that the library can find it again from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the only value written; hasPendingBindings treats any non-zero value
                // as pending.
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
        // The id comes from com.galmeto.commonbase.BR, so callers must pass that id. Any other id
        // returns false and leaves viewModel unchanged. A non-null value of another type throws
        // ClassCastException in the cast.
        if (BR.viewmodel == variableId) {
            setViewModel((com.galmeto.module_lottery.viewmodel.LotteryViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.galmeto.module_lottery.viewmodel.LotteryViewModel ViewModel) {
        // Only stores the reference; no dirty bit is set and no rebind is requested.
        this.viewModel = ViewModel;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so clearing the flags is the whole rebind.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable fields are registered and this always
        // returns false.
        return false;
    }

    /**
     * Starts with every bit set until the constructor's invalidateAll replaces it with 0x2.
     */
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
