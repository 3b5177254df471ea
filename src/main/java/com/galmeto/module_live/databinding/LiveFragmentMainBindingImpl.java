/*
 * Concrete binding that locates the layout's views and feeds them to LiveFragmentMainBinding. A
 * static table maps fourteen resource ids to slots 1 to 14, and mapBindings fills a 15-slot array
 * whose slot 0 holds the root. The second constructor casts each slot to its view type and passes
 * them on. Dirty flags drive the ViewDataBinding cycle: invalidateAll marks a bit and requests a
 * rebind, and executeBindings only clears the flags, because no expressions are bound to views.
 * The single variable, vm, is stored without marking anything dirty.
 */
package com.galmeto.module_live.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galmeto.module_live.R;

import com.galmeto.commonbase.BR;

public class LiveFragmentMainBindingImpl extends LiveFragmentMainBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each entry gives the array slot for a view id; for example, btn_add goes to slot 14,
        // which the constructor later casts to Button and stores as addButton.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.v_mask, 1);
        sViewsWithIds.put(R.id.ll_test_tools, 2);
        sViewsWithIds.put(R.id.live_button3, 3);
        sViewsWithIds.put(R.id.live_button4, 4);
        sViewsWithIds.put(R.id.live_button5, 5);
        sViewsWithIds.put(R.id.live_button6, 6);
        sViewsWithIds.put(R.id.main_refresh_layout, 7);
        sViewsWithIds.put(R.id.rv_home, 8);
        sViewsWithIds.put(R.id.live_start_btn, 9);
        sViewsWithIds.put(R.id.ll_search, 10);
        sViewsWithIds.put(R.id.tv_search_text, 11);
        sViewsWithIds.put(R.id.live_title, 12);
        sViewsWithIds.put(R.id.stub_room_car_rv, 13);
        sViewsWithIds.put(R.id.btn_add, 14);
    }

    public LiveFragmentMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Fifteen slots are allocated: slot 0 for the root plus slots 1 through 14 from
        // sViewsWithIds; the count must exceed the highest slot number used.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    public LiveFragmentMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passing 0 as the local field count means no observable fields are tracked, which is
        // consistent with onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.EditText) bindings[3]
            , (android.widget.Button) bindings[4]
            , (android.widget.EditText) bindings[5]
            , (android.widget.Button) bindings[6]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[12]
            , (com.noober.background.view.BLLinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[2]
            , (com.galmeto.commonres.widget.swip.ASwipeRefreshLayout) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (android.widget.TextView) bindings[11]
            , (android.view.View) bindings[1]
            );
        // Clearing the tag on the root layout and then calling setRootTag attaches this binding to
        // the root view so ViewDataBinding can find it again from that view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replacing the flags with 0x2 leaves them nonzero, so hasPendingBindings reports
                // true until executeBindings runs and resets them to 0.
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
        // Only the vm variable id is recognised; any other id leaves state untouched and returns
        // false so the caller knows the variable was not applied.
        if (BR.vm == variableId) {
            setViewModel((com.galmeto.module_live.viewmodel.LiveVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the view model without setting dirty flags or requesting a rebind, so setting it
     * alone triggers no binding pass.
     */
    public void setViewModel(@Nullable com.galmeto.module_live.viewmodel.LiveVM ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Reports no change for any field, since no observable fields were registered with the
        // zero local field count.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flags completes a binding pass; no view is updated here because the
            // layout has no bound expressions.
            mDirtyFlags = 0;
        }
    }

    /**
     * All bits start set, so pending bindings report true from the moment fields are initialised
     * until invalidateAll narrows the flags to 0x2.
     */
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
