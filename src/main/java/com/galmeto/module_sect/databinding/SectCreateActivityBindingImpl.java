/*
 * Fills SectCreateActivityBinding from a 17-slot array that mapBindings builds in one walk of the
 * view tree: slot 0 is the root ConstraintLayout and slots 1 to 16 are views found by id. The
 * layout has no includes and no observable fields, so no child binding is linked and onFieldChange
 * always returns false. mDirtyFlags, under the object lock, is the only state. invalidateAll sets
 * 0x2 and schedules a pass, and executeBindings only clears the flags, since no view is updated
 * from the model.
 */
package com.galmeto.module_sect.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galmeto.module_sect.R;

import com.galmeto.commonbase.BR;

public class SectCreateActivityBindingImpl extends SectCreateActivityBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so mapBindings gets a null include table.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Maps each view id to its slot; slot 0 is the root and takes no id entry, so ids cover
        // slots 1 to 16.
        sViewsWithIds.put(R.id.sect_imageview, 1);
        sViewsWithIds.put(R.id.bl_upload_img, 2);
        sViewsWithIds.put(R.id.iv_sect_url, 3);
        sViewsWithIds.put(R.id.iv_sect_plus, 4);
        sViewsWithIds.put(R.id.sect_create_title, 5);
        sViewsWithIds.put(R.id.sect_textview, 6);
        sViewsWithIds.put(R.id.rl_sect_name, 7);
        sViewsWithIds.put(R.id.et_sect_name, 8);
        sViewsWithIds.put(R.id.tv_name_num, 9);
        sViewsWithIds.put(R.id.tv_error, 10);
        sViewsWithIds.put(R.id.sect_textview1, 11);
        sViewsWithIds.put(R.id.rl_sect_desc, 12);
        sViewsWithIds.put(R.id.et_sect_desc, 13);
        sViewsWithIds.put(R.id.tv_desc_num, 14);
        sViewsWithIds.put(R.id.tv_sect_notice, 15);
        sViewsWithIds.put(R.id.btn_next, 16);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public SectCreateActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seventeen slots: the root plus the sixteen id'd views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    public SectCreateActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0, since nothing here is observed. Slots are taken in the parent's
        // parameter order, for example 13 for the description input and 8 for the name input.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[2]
            , (com.galmeto.commonres.widget.view.CustomButton) bindings[16]
            , (android.widget.EditText) bindings[13]
            , (android.widget.EditText) bindings[8]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (com.noober.background.view.BLRelativeLayout) bindings[12]
            , (com.noober.background.view.BLRelativeLayout) bindings[7]
            , (com.galmeto.commonres.widget.view.TpTitleLayout) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[15]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Drops the layout tag from the root once it has been mapped.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // With no field-change bits, 0x2 is the only value set before a pass.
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
        if (BR.viewModel == variableId) {
            // Only BR.viewModel is accepted; other ids return false.
            setViewModel((com.galmeto.module_sect.viewmodel.SectCreateViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.galmeto.module_sect.viewmodel.SectCreateViewModel ViewModel) {
        // Only stores the reference: no dirty bit is set and no rebind is requested.
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // The pass has no view updates, so it only resets the flags, and hasPendingBindings
            // then returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
