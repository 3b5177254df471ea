/*
 * Concrete binding for the brand list layout, whose root is a RelativeLayout. Static tables direct
 * mapBindings to put the included title bar in slot 1 and the data frame, brand RecyclerView and
 * side bar in slots 2 to 4, and the constructor casts these into the base fields. Dirty state
 * lives in one long, and hasPendingBindings combines it with the title bar's pending state.
 * executeBindings clears the bits and runs only the title bar's bindings, since the stored view
 * model drives no expression here.
 */
package com.galmeto.module_product.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.galmeto.module_product.R;

import com.galmeto.commonbase.BR;

public class ProductActivityBrandListBindingImpl extends ProductActivityBrandListBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    @NonNull
    public final android.widget.RelativeLayout mboundView0;

    static {
        // There are five slots: the root at 0, the title bar include at 1, and fl_data,
        // rv_brand_list and sbv_brand_list at 2, 3 and 4.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0,
                new String[]{"titlebar_layout"}, new int[]{1},
                new int[]{com.galmeto.commonres.R.layout.titlebar_layout});
        sViewsWithIds = new android.util.SparseIntArray();
        // These slot numbers are the indexes the constructor casts from. For example,
        // sbv_brand_list goes to slot 4, and bindings[4] is cast to SideBarView.
        sViewsWithIds.put(R.id.fl_data, 2);
        sViewsWithIds.put(R.id.rv_brand_list, 3);
        sViewsWithIds.put(R.id.sbv_brand_list, 4);
    }

    /**
     * Starts as all ones until the constructor's invalidateAll sets it to 0x4. onTitlebarChanged
     * adds 0x1.
     */
    public long mDirtyFlags = -1L;

    public ProductActivityBrandListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the slot count and must exceed the largest index in sViewsWithIds, which is 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public ProductActivityBrandListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A field count of 1 reserves observed field id 0 for the included title bar.
        super(bindingComponent, root, 1, (android.widget.FrameLayout) bindings[2],
                (androidx.recyclerview.widget.RecyclerView) bindings[3],
                (com.galmeto.module_product.ui.brandlist.view.SideBarView) bindings[4]
                , (com.galmeto.commonres.databinding.TitlebarLayoutBinding) bindings[1]
        );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Ties the title bar's rebind scheduling to this binding.
        setContainedBinding(this.titlebar);
        setRootTag(root);
        // Called after every field is set, because invalidateAll uses titlebar immediately.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A plain assignment, so any earlier bits are discarded in favour of 0x4.
            mDirtyFlags = 0x4L;
        }
        // Cascades the invalidation to the include, so its views also refresh on the next pass.
        titlebar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // This returns true whenever any local bit is still set. The title bar is consulted
            // only when the local bits are all zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (titlebar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Accepts only BR.viewModel and returns false for any other id. A wrongly typed value with
        // this id throws ClassCastException at the cast.
        if (BR.viewModel == variableId) {
            setViewModel((com.galmeto.module_product.viewmodel.brandlist.BrandListVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable com.galmeto.module_product.viewmodel.brandlist.BrandListVM ViewModel) {
        // Only stores the field; no dirty bit is set and no rebind is requested.
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Observed field 0 is the title bar; other ids report no change.
                return onTitlebarChanged((com.galmeto.commonres.databinding.TitlebarLayoutBinding) object, fieldId);
        }
        return false;
    }

    public final boolean onTitlebarChanged(com.galmeto.commonres.databinding.TitlebarLayoutBinding Titlebar, int fieldId) {
        switch (fieldId) {
            // Only BR._all marks the binding dirty, and individual property ids are ignored.
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // The flags are reset before the child executes, so a change raised during the title
            // bar pass is kept for the next rebind.
            mDirtyFlags = 0;
        }
        executeBindingsOn(titlebar);
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Hands the same lifecycle owner to the included title bar.
        titlebar.setLifecycleOwner(lifecycleOwner);
    }
}
