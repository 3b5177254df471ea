/*
 * Binds the main product screen and keeps its included skeleton binding in step with it. The
 * static setup declares one include, the skeleton layout, at slot 1 under the root, and maps four
 * view ids to slots 2 to 5. mapBindings fills a six-entry array whose slot 1 holds the skeleton
 * binding object. Invalidation, pending checks, the lifecycle owner and execution all pass through
 * to the skeleton. The skeleton's whole-object change notices arrive as local field 0.
 */
package com.galmeto.module_product.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.galmeto.module_product.R;

import com.galmeto.commonbase.BR;

public class ProductFragmentMainBindingImpl extends ProductFragmentMainBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The bindings array has 6 entries. setIncludes attaches the include under the view at
        // index 0, the root, and gives it slot 1.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0
            , new String[] {"product_skeleton"}
            , new int[] {1}
            , new int[] {R.layout.product_skeleton});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.v_mask, 2);
        sViewsWithIds.put(R.id.main_refresh_layout, 3);
        sViewsWithIds.put(R.id.main_recycler_view, 4);
        sViewsWithIds.put(R.id.fab_to_top, 5);
    }

    public ProductFragmentMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public ProductFragmentMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is tracked, the skeleton binding, which matches case 0 in onFieldChange.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[5]
            , (com.galmeto.module_product.databinding.ProductSkeletonBinding) bindings[1]
            , (com.galmeto.module_product.ui.main.widget.recyclerview.ParentRecyclerView) bindings[4]
            , (com.galmeto.commonres.widget.swip.ASwipeRefreshLayout) bindings[3]
            , (android.view.View) bindings[2]
            );
        this.rootLayout.setTag(null);
        // Registering the skeleton as a contained binding routes its change notices to
        // onFieldChange with local field id 0.
        setContainedBinding(this.skeletonBinding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 marks this binding itself; bit 0x1 is set only by onChangeSkeleton.
                mDirtyFlags = 0x4L;
        }
        // Invalidating the skeleton as well means a full refresh also reaches the included views.
        skeletonBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the skeleton counts as pending here, even when this binding's own flags
        // are zero.
        if (skeletonBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so that the included binding observes the same lifecycle as this one.
        skeletonBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.galmeto.module_product.viewmodel.main.MainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.galmeto.module_product.viewmodel.main.MainViewModel ViewModel) {
        // Stores the model only: no flag is set and no rebind is requested.
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSkeleton((com.galmeto.module_product.databinding.ProductSkeletonBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeSkeleton(com.galmeto.module_product.databinding.ProductSkeletonBinding Skeleton, int fieldId) {
        // Only a whole-object change, BR._all, sets bit 0x1 and returns true. Any other field id
        // is ignored and returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // The flags are cleared first, and then the skeleton runs its own pending bindings.
        executeBindingsOn(skeletonBinding);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
