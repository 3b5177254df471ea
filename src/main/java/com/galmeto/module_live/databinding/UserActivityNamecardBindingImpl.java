/*
 * Binds an activity layout by mapping 25 view ids to slots in the array that mapBindings fills,
 * then casting those slots into the base class. No model value reaches any view: setModel only
 * stores the reference, and the dirty-flag methods just mark and clear a pending rebind.
 */
package com.galmeto.module_live.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galmeto.module_live.R;
import com.galmeto.module_live.ui.activity.namecard.NameCardViewModel;

import com.galmeto.commonbase.BR;

public class UserActivityNamecardBindingImpl extends UserActivityNamecardBinding {

    /**
     * No included layouts are declared, so mapBindings resolves only the views listed in
     * sViewsWithIds.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is the root, so the ids run 1 to
     * 25; for example, R.id.tv_follow is slot 25 and is cast to BLTextView.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.img_poster, 1);
        sViewsWithIds.put(R.id.tv_nickName, 2);
        sViewsWithIds.put(R.id.img_sexy, 3);
        sViewsWithIds.put(R.id.tv_Id, 4);
        sViewsWithIds.put(R.id.user_special_id, 5);
        sViewsWithIds.put(R.id.layout_fans, 6);
        sViewsWithIds.put(R.id.tv_fans_num, 7);
        sViewsWithIds.put(R.id.layout_follow, 8);
        sViewsWithIds.put(R.id.tv_follow_num, 9);
        sViewsWithIds.put(R.id.layout_online, 10);
        sViewsWithIds.put(R.id.img_live, 11);
        sViewsWithIds.put(R.id.layout_offline, 12);
        sViewsWithIds.put(R.id.img, 13);
        sViewsWithIds.put(R.id.tv_history_time, 14);
        sViewsWithIds.put(R.id.layout_sect, 15);
        sViewsWithIds.put(R.id.iv_sect_url, 16);
        sViewsWithIds.put(R.id.tv_sect_name, 17);
        sViewsWithIds.put(R.id.iv_sect_rank_url, 18);
        sViewsWithIds.put(R.id.iv_identify_url, 19);
        sViewsWithIds.put(R.id.layout_video, 20);
        sViewsWithIds.put(R.id.kk_profile_video_show, 21);
        sViewsWithIds.put(R.id.img_content, 22);
        sViewsWithIds.put(R.id.img_close, 23);
        sViewsWithIds.put(R.id.img_more, 24);
        sViewsWithIds.put(R.id.tv_follow, 25);
    }

    // views
    @NonNull
    public final RelativeLayout mboundView0;

    public UserActivityNamecardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 26 is the array size: the root in slot 0 plus the 25 mapped ids. It must grow with any
        // new entry in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    public UserActivityNamecardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable fields this binding watches, which is why
        // onFieldChange has nothing to handle. The casts follow the base constructor's parameter
        // order rather than slot order, so slot 13 comes first.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[24]
            , (com.galmeto.kkcommon.widget.CommonAvatarView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[16]
            , (com.galmeto.module_live.ui.view.ProfileVideoShowView) bindings[21]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[10]
            , (com.noober.background.view.BLRelativeLayout) bindings[15]
            , (com.noober.background.view.BLLinearLayout) bindings[20]
            , (android.widget.TextView) bindings[7]
            , (com.noober.background.view.BLTextView) bindings[25]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[14]
            , (com.galmeto.meshow.room.widget.SpecialIdTextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[17]
            , (com.galmeto.commonres.widget.view.SpecialIdView) bindings[5]
            );
        // The root RelativeLayout is slot 0. Its tag is cleared once mapping is done, and
        // setRootTag then lets this binding be looked up from the root view.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces any earlier bits with a single dirty bit under the lock, then schedules
        // executeBindings through requestRebind.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work while any dirty bit is set. After construction this stays true
        // until executeBindings runs.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true only for BR.model; any other id is ignored, and false tells the caller the
        // variable was not taken. A BR.model value that is not a NameCardViewModel fails the cast.
        boolean variableSet = true;
        if (BR.model == variableId) {
            setModel((NameCardViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable NameCardViewModel Model) {
        // Only stores the reference; no dirty bit is set and no rebind is requested.
        this.mViewModel = Model;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Clears every dirty bit under the lock and assigns nothing to any view.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
