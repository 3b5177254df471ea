/*
 * Connects one inflated screen layout to typed view references and one view-model variable, using
 * the androidx data binding runtime. The static id table tells mapBindings which views to collect
 * and where to put each one in the result array. The three-argument constructor then passes every
 * slot from 1 to 42, cast to its widget type, to the parent class and keeps slot 0 as the root
 * RelativeLayout. No binding expression reads the view model, so setting it only stores the
 * reference, and executeBindings only clears the dirty flags. All pending-work state is in
 * mDirtyFlags, which is read and written while synchronized on the binding.
 */
package com.galmeto.module_sect.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.constants.IntConstants;
import com.galmeto.commonbase.BR;

public class ActivitySectMemberBindingImpl extends ActivitySectMemberBinding {

    /**
     * Null because the layout has no include entries, so mapBindings has no nested bindings to
     * resolve.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view resource id to its slot in the bindings array. Slots run from 1 to 42 and
     * slot 0 is kept for the root, which is why mapBindings is asked for 43 entries. For example,
     * the view with id toolbar_lay goes into bindings[3], and the constructor casts that slot to
     * Toolbar.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.galmeto.module_sect.R.id.img_top_bg, 1);
        sViewsWithIds.put(com.galmeto.module_sect.R.id.v_mask, 2);
        sViewsWithIds.put(com.galmeto.module_sect.R.id.toolbar_lay, 3);
        sViewsWithIds.put(com.galmeto.module_sect.R.id.img_back, 4);
        sViewsWithIds.put(com.galmeto.module_sect.R.id.tv_all_sect, 5);
        sViewsWithIds.put(com.galmeto.module_sect.R.id.rl_chat, 6);
        sViewsWithIds.put(com.galmeto.module_sect.R.id.image_chat, 7);
        sViewsWithIds.put(com.galmeto.module_sect.R.id.rl_more, 8);
        sViewsWithIds.put(com.galmeto.module_sect.R.id.img_more, 9);
        sViewsWithIds.put(com.galmeto.module_sect.R.id.appbar_layout, 10);
        sViewsWithIds.put(com.galmeto.module_sect.R.id.coll_lay, 11);
        sViewsWithIds.put(com.galmeto.module_sect.R.id.sect_rl_top, 12);
        sViewsWithIds.put(com.galmeto.module_sect.R.id.layout_poster, 13);
        sViewsWithIds.put(com.galmeto.module_sect.R.id.img_poster, 14);
        sViewsWithIds.put(com.galmeto.module_sect.R.id.tv_name, 15);
        sViewsWithIds.put(com.galmeto.module_sect.R.id.img_flag, 16);
        sViewsWithIds.put(com.galmeto.module_sect.R.id.tv_member_count, 17);
        sViewsWithIds.put(com.galmeto.module_sect.R.id.layout_rank, 18);
        sViewsWithIds.put(com.galmeto.module_sect.R.id.img_arrorw, 19);
        sViewsWithIds.put(com.galmeto.module_sect.R.id.tv_rank, 20);
        sViewsWithIds.put(com.galmeto.module_sect.R.id.tv_rank_between, 21);
        sViewsWithIds.put(com.galmeto.module_sect.R.id.iv_sect_home, 22);
        sViewsWithIds.put(com.galmeto.module_sect.R.id.sect_ll_request, 23);
        sViewsWithIds.put(com.galmeto.module_sect.R.id.sect_ll_request_go, 24);
        sViewsWithIds.put(com.galmeto.module_sect.R.id.sect_tv_apply_num, 25);
        sViewsWithIds.put(com.galmeto.module_sect.R.id.sect_ll_notice, 26);
        sViewsWithIds.put(com.galmeto.module_sect.R.id.sect_tv_open, 27);
        sViewsWithIds.put(com.galmeto.module_sect.R.id.tv_notice, 28);
        sViewsWithIds.put(com.galmeto.module_sect.R.id.tv_notice_all, 29);
        sViewsWithIds.put(com.galmeto.module_sect.R.id.layout_sect_leader_info, 30);
        sViewsWithIds.put(com.galmeto.module_sect.R.id.rv_sect_leader, 31);
        sViewsWithIds.put(com.galmeto.module_sect.R.id.sect_view_show, 32);
        sViewsWithIds.put(com.galmeto.module_sect.R.id.sect_ll_live, 33);
        sViewsWithIds.put(com.galmeto.module_sect.R.id.sect_rv_live, 34);
        sViewsWithIds.put(com.galmeto.module_sect.R.id.sect_view_live, 35);
        sViewsWithIds.put(com.galmeto.module_sect.R.id.sect_magic, 36);
        sViewsWithIds.put(com.galmeto.module_sect.R.id.view_pager, 37);
        sViewsWithIds.put(com.galmeto.module_sect.R.id.sect_rl_bot, 38);
        sViewsWithIds.put(com.galmeto.module_sect.R.id.cimg_mine, 39);
        sViewsWithIds.put(com.galmeto.module_sect.R.id.tv_mine_name, 40);
        sViewsWithIds.put(com.galmeto.module_sect.R.id.tv_today_income, 41);
        sViewsWithIds.put(com.galmeto.module_sect.R.id.tv_mine_more, 42);
    }
    /**
     * The root view of the layout, held apart from the named views because it has no entry in the
     * id table.
     */
    @NonNull
    public final android.widget.RelativeLayout mboundView0;

    /**
     * Inflation path: mapBindings walks the view tree once and fills an array of 43 entries from
     * the table, then this constructor delegates to the three-argument one. The 43 must stay one
     * more than the highest slot in sViewsWithIds so that every entry has room.
     */
    public ActivitySectMemberBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 43, sIncludes, sViewsWithIds));
    }
    /**
     * The casts follow the parent constructor's parameter order, not slot order; the first
     * argument is slot 10 (appbar_layout) cast to AppBarLayout. The 0 passed to super is the
     * number of observable local fields, so onFieldChange is never wired to anything.
     */
    public ActivitySectMemberBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[10]
            , (com.galmeto.commonres.widget.view.CircleImageView) bindings[39]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[11]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[22]
            , (com.noober.background.view.BLRelativeLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.RelativeLayout) bindings[30]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[31]
            , (android.widget.LinearLayout) bindings[33]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[24]
            , (net.lucode.hackware.magicindicator.MagicIndicator) bindings[36]
            , (android.widget.RelativeLayout) bindings[38]
            , (android.widget.RelativeLayout) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[34]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[27]
            , (android.view.View) bindings[35]
            , (android.view.View) bindings[32]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            , (com.noober.background.view.BLTextView) bindings[5]
            , (android.widget.TextView) bindings[17]
            , (com.noober.background.view.BLTextView) bindings[42]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[41]
            , (android.view.View) bindings[2]
            , (androidx.viewpager.widget.ViewPager) bindings[37]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clearing the tag that mapBindings used to find the root comes before setRootTag, which
        // marks root with this binding so it can be looked up from the view later.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any earlier bits are replaced by this single value;
                // any nonzero value makes hasPendingBindings return true.
                mDirtyFlags = 0x2L;
        }
        // Schedules executeBindings for later instead of running it inline.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any dirty bit is set; only executeBindings resets the flags to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewModel id from BR is accepted. Any other id returns false so the caller
        // knows the variable does not belong to this layout. An object of the wrong type fails
        // with ClassCastException at the cast.
        if (BR.viewModel == variableId) {
            setViewModel((com.galmeto.module_sect.viewmodel.SectMemberViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.galmeto.module_sect.viewmodel.SectMemberViewModel ViewModel) {
        // Stores the reference only: no dirty bit is set and no rebind is requested, since no
        // expression depends on it. Null is accepted.
        this.viewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change can concern this binding.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so clearing the flags under the lock is all
            // that happens; no view is touched.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
