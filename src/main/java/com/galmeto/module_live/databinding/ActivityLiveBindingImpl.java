/*
 * Concrete binding for the live activity layout: the constructor maps the root's views into a
 * three-slot array, keeps the root RelativeLayout and requests a first bind. Dirty flags only
 * track whether a rebind is pending. executeBindings writes nothing to the views, and the view
 * model is stored without triggering a rebind.
 */
package com.galmeto.module_live.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galmeto.commonres.widget.view.NoScrollViewPager;
import com.galmeto.module_live.R;
import com.galmeto.module_live.viewmodel.LiveVM;

import app.core.AppConstants;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ActivityLiveBindingImpl extends ActivityLiveBinding {

    /**
     * Starts at -1, with every bit set, so the binding counts as pending until the constructor's
     * invalidateAll resets it.
     */
    public long mDirtyFlags = -1L;

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 0 of the mapped array is the root; these ids fill slots 1 and 2, which the
        // constructor casts to the pager and the indicator.
        sViewsWithIds.put(R.id.view_pager, 1);
        sViewsWithIds.put(R.id.tab_bottom, 2);
    }

    @NonNull
    public final RelativeLayout mRootLayout;


    public ActivityLiveBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3,
                sIncludes, sViewsWithIds));
    }

    public ActivityLiveBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (MagicIndicator) bindings[2],
                (NoScrollViewPager) bindings[1]
        );
        this.mRootLayout = (RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets one flag bit, so hasPendingBindings stays true until executeBindings clears it.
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
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the id equal to AppConstants.CONST_VALUE is accepted; any other id returns false
        // and leaves the view model untouched.
        if (AppConstants.CONST_VALUE == variableId) {

            setViewModel((LiveVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable LiveVM Viewmodel) {
        this.mViewModel = Viewmodel;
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
}
