/*
 * Binds a fragment layout whose root is passed on as a SwipeRefreshLayout, by mapping 34 view ids
 * to array slots and casting each slot into the base class. The model given through setVariable is
 * only stored. executeBindings writes nothing to any view, so the dirty flags only record whether
 * a rebind is pending between invalidateAll and the next executeBindings.
 */
package com.galmeto.module_live.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galmeto.module_live.R;
import com.galmeto.module_live.ui.mine.MineViewModel;

import com.galmeto.commonbase.BR;

public class UserFragmentMineBindingImpl extends UserFragmentMineBinding {

    /**
     * No included layouts, so only the ids in sViewsWithIds are resolved into named slots.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 0 is the root, so the ids run 1 to 34. For example, R.id.scrollView is slot 1 and is
     * cast to CustomScrollView, and R.id.img_setting is the last, slot 34.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.scrollView, 1);
        sViewsWithIds.put(R.id.img_poster, 2);
        sViewsWithIds.put(R.id.tv_nickName, 3);
        sViewsWithIds.put(R.id.img_sexy, 4);
        sViewsWithIds.put(R.id.tv_Id, 5);
        sViewsWithIds.put(R.id.user_special_id, 6);
        sViewsWithIds.put(R.id.layout_money, 7);
        sViewsWithIds.put(R.id.layout_redpacket, 8);
        sViewsWithIds.put(R.id.tv_red_packet_num, 9);
        sViewsWithIds.put(R.id.tv_gold_num, 10);
        sViewsWithIds.put(R.id.tv_charge, 11);
        sViewsWithIds.put(R.id.layout_fans, 12);
        sViewsWithIds.put(R.id.tv_fans_num, 13);
        sViewsWithIds.put(R.id.layout_follow, 14);
        sViewsWithIds.put(R.id.tv_follow_num, 15);
        sViewsWithIds.put(R.id.tv_income_num, 16);
        sViewsWithIds.put(R.id.tv_money, 17);
        sViewsWithIds.put(R.id.layout_share, 18);
        sViewsWithIds.put(R.id.img_bg, 19);
        sViewsWithIds.put(R.id.tv_share_content, 20);
        sViewsWithIds.put(R.id.layout_spell_props, 21);
        sViewsWithIds.put(R.id.layout_bag, 22);
        sViewsWithIds.put(R.id.layout_message, 23);
        sViewsWithIds.put(R.id.user_normal_flag, 24);
        sViewsWithIds.put(R.id.user_normal_num_text, 25);
        sViewsWithIds.put(R.id.layout_service, 26);
        sViewsWithIds.put(R.id.layout_room_manager, 27);
        sViewsWithIds.put(R.id.layout_market, 28);
        sViewsWithIds.put(R.id.layout_anchor_center, 29);
        sViewsWithIds.put(R.id.layout_sect, 30);
        sViewsWithIds.put(R.id.sect_notice_flag, 31);
        sViewsWithIds.put(R.id.kk_profile_video_show, 32);
        sViewsWithIds.put(R.id.img_edit, 33);
        sViewsWithIds.put(R.id.img_setting, 34);
    }

    public UserFragmentMineBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 35 slots: the root plus the 34 mapped ids. Adding an id to sViewsWithIds without raising
        // this count would put its slot out of range.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    public UserFragmentMineBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable fields are registered. The casts run in the base constructor's parameter
        // order, not slot order: slot 19, R.id.img_bg, comes first, and the root in slot 0 is
        // passed as the SwipeRefreshLayout.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[33]
            , (com.galmeto.kkcommon.widget.CommonAvatarView) bindings[2]
            , (android.widget.ImageView) bindings[34]
            , (android.widget.ImageView) bindings[4]
            , (com.galmeto.module_live.ui.view.ProfileVideoShowView) bindings[32]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.LinearLayout) bindings[26]
            , (com.noober.background.view.BLRelativeLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[21]
            , (com.galmeto.module_live.ui.view.CustomScrollView) bindings[1]
            , (android.view.View) bindings[31]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
            , (com.noober.background.view.BLTextView) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[10]
            , (com.galmeto.meshow.room.widget.SpecialIdTextView) bindings[5]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[20]
            , (android.view.View) bindings[24]
            , (com.noober.background.view.BLTextView) bindings[25]
            , (com.galmeto.commonres.widget.view.SpecialIdView) bindings[6]
            );
        // Clears the tag on refreshLayout after mapping. setRootTag then tags the root view so
        // this binding can be recovered from it.
        this.refreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Overwrites the flags with one dirty bit while holding the lock, then requestRebind
        // schedules executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from construction until executeBindings clears the flags, because invalidateAll
        // always leaves a bit set.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.model is accepted; other ids return false without storing anything. Passing an
        // object that is not a MineViewModel under BR.model throws ClassCastException.
        boolean variableSet = true;
        if (BR.model == variableId) {
            setModel((MineViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable MineViewModel Model) {
        // Stores the model without marking anything dirty, so no rebind follows this call.
        this.mModel = Model;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Resets the flags to 0 under the lock; no view is updated here.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
