/*
 * Binds the set-mark layout through the data-binding library without updating any view from data.
 * The first constructor has mapBindings walk the inflated tree into an eleven-slot array: slot 0
 * holds the root and slots 1 to 10 hold the ids listed in sViewsWithIds. The second constructor
 * hands those slots to the parent as named fields. A long of dirty flags tracks pending work;
 * invalidateAll marks it and asks for a rebind, and executeBindings clears it.
 */
package com.galmeto.module_sect.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.commonres.widget.view.CustomButton;
import com.galmeto.commonres.widget.view.TpTitleLayout;
import com.galmeto.module_sect.R;
import com.galmeto.module_sect.viewmodel.SectCreateViewModel;

import app.constants.IntConstants;

public class SectCreateSetMarkActivityBindingImpl extends SectCreateSetMarkActivityBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each child id to its slot in the bindings array. For example, btn_commit sits in slot
     * 10, which the constructor passes on as commitButton.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sect_imageview, 1);
        sViewsWithIds.put(R.id.kk_create_flag_view, 2);
        sViewsWithIds.put(R.id.kk_create_flag_img, 3);
        sViewsWithIds.put(R.id.kk_create_flag_pattern, 4);
        sViewsWithIds.put(R.id.sect_create_title, 5);
        sViewsWithIds.put(R.id.create_flag_color_rv, 6);
        sViewsWithIds.put(R.id.create_flag_pattern_rv, 7);
        sViewsWithIds.put(R.id.tv_detail1, 8);
        sViewsWithIds.put(R.id.tv_detail2, 9);
        sViewsWithIds.put(R.id.btn_commit, 10);
    }
    // views
    @NonNull
    public final ConstraintLayout mboundView0;

    public SectCreateSetMarkActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    public SectCreateSetMarkActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because no observable fields are tracked, which matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (CustomButton) bindings[10]
            , (RecyclerView) bindings[6]
            , (RecyclerView) bindings[7]
            , (ImageView) bindings[3]
            , (ImageView) bindings[4]
            , (RelativeLayout) bindings[2]
            , (TpTitleLayout) bindings[5]
            , (ImageView) bindings[1]
            , (TextView) bindings[8]
            , (TextView) bindings[9]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the root layout's tag; setRootTag then records this binding on the root so the
        // binding can be found again from its view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks the whole binding dirty, and hasPendingBindings reports true until
                // executeBindings resets the flags to 0.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only a variable id equal to IntConstants.THIRD is accepted. Any other id returns false
        // and changes nothing, and a non-null value of another class fails the cast.
        if (IntConstants.THIRD == variableId) {
            setViewModel((SectCreateViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable SectCreateViewModel ViewModel) {
        // Only stores the reference; it sets no dirty flag and requests no rebind.
        this.viewModel = ViewModel;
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
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
