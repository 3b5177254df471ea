/*
 * Holds the views of the sect home screen and binds no data values itself. The views are found by
 * id through twenty-two slots, plus the root ScrollView. Dirty bits only record that invalidateAll
 * ran, and executeBindings clears them without touching any view. No fields are observed, and the
 * view model can be set through setVariable but is only stored.
 */
package com.galmeto.module_sect.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galmeto.module_sect.R;

import com.galmeto.commonbase.BR;

public class ActivitySectHomeBindingImpl extends ActivitySectHomeBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // There are no included layouts; each listed id gets a slot from 1 to 22, and slot 0 is
        // the root.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();

        sViewsWithIds.put(R.id.img_bg, 1);
        sViewsWithIds.put(R.id.img_bg_line, 2);
        sViewsWithIds.put(R.id.img_back, 3);
        sViewsWithIds.put(R.id.layout_sect_info, 4);
        sViewsWithIds.put(R.id.tv_name, 5);
        sViewsWithIds.put(R.id.layout_member_count, 6);
        sViewsWithIds.put(R.id.img_count_icon, 7);
        sViewsWithIds.put(R.id.tv_member_count, 8);
        sViewsWithIds.put(R.id.img_date_icon, 9);
        sViewsWithIds.put(R.id.tv_date, 10);
        sViewsWithIds.put(R.id.tv_notify, 11);
        sViewsWithIds.put(R.id.img_sect_poster, 12);
        sViewsWithIds.put(R.id.layout_sect_cust_info, 13);
        sViewsWithIds.put(R.id.tv_num_cust, 14);
        sViewsWithIds.put(R.id.img_cust_rank, 15);
        sViewsWithIds.put(R.id.tv_cust_rank, 16);
        sViewsWithIds.put(R.id.layout_sect_leader_info, 17);
        sViewsWithIds.put(R.id.rv_sect_leader, 18);
        sViewsWithIds.put(R.id.layout_sect_receive_info, 19);
        sViewsWithIds.put(R.id.tv_month_receive, 20);
        sViewsWithIds.put(R.id.tv_month_single_receive, 21);
        sViewsWithIds.put(R.id.custom_apply, 22);
    }
    // views
    @NonNull
    public final ScrollView rootScrollView;

    /**
     * Twenty-three slots: the root plus the 22 ids listed above.
     */
    public ActivitySectHomeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }

    public ActivitySectHomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields. Each cast picks a view by its slot; for example slot 22
        // (custom_apply) is the CustomButton and slot 11 (tv_notify) the expandable text view.
        super(bindingComponent, root, 0
                , (com.galmeto.commonres.widget.view.CustomButton) bindings[22]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.ImageView) bindings[15]
                , (android.widget.ImageView) bindings[9]
                , (android.widget.ImageView) bindings[12]
                , (com.noober.background.view.BLRelativeLayout) bindings[6]
                , (com.noober.background.view.BLRelativeLayout) bindings[13]
                , (com.noober.background.view.BLRelativeLayout) bindings[4]
                , (com.noober.background.view.BLRelativeLayout) bindings[17]
                , (com.noober.background.view.BLLinearLayout) bindings[19]
                , (androidx.recyclerview.widget.RecyclerView) bindings[18]
                , (android.widget.TextView) bindings[16]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[20]
                , (android.widget.TextView) bindings[21]
                , (android.widget.TextView) bindings[5]
                , (com.zyl.ezlibrary.ExpandableTextViews) bindings[11]
                , (android.widget.TextView) bindings[14]
        );
        this.rootScrollView = (android.widget.ScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        // Marks the root as belonging to this binding, then invalidates so hasPendingBindings
        // reports work until the first executeBindings.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the only bit this class sets.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // With no included bindings, only this binding's own bits count.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts only the view model id; any other variable id returns false.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.galmeto.module_sect.viewmodel.SectHomeViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the reference only; executeBindings reads no values, so no dirty bit or rebind
     * follows.
     */
    public void setViewModel(@Nullable com.galmeto.module_sect.viewmodel.SectHomeViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered for observation, so no field change can schedule a rebind.
        return false;
    }


    @Override
    public void executeBindings() {
        // Clearing the bits is the whole pass; the views keep whatever the layout or screen code
        // gave them.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
