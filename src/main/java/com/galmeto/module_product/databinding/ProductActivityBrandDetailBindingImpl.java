/*
 * Concrete binding for the brand detail layout. Static tables tell mapBindings to put the included
 * title bar in slot 1 and the refresh layout, recycler view and back-to-top image in slots 2 to 4,
 * and the constructor casts those slots into the base-class fields. Pending work is tracked in a
 * long of dirty bits, and hasPendingBindings also asks the title bar for its own state.
 * setViewModel only stores the reference, while executeBindings clears the bits and runs only the
 * title bar's bindings.
 */
package com.galmeto.module_product.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.galmeto.module_product.R;

import com.galmeto.commonbase.BR;

public class ProductActivityBrandDetailBindingImpl extends ProductActivityBrandDetailBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    static {
        // The array has five slots: the root at 0, the include at 1 and three id-tagged views at 2
        // to 4. The include sits under view 0 and its binding lands in slot 1.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0,
                new String[]{"titlebar_layout"}, new int[]{1},
                new int[]{com.galmeto.commonres.R.layout.titlebar_layout});
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id maps to the bindings-array index where mapBindings stores the matching view.
        // These indexes must agree with the casts in the three-argument constructor, or a cast
        // will hit the wrong view.
        sViewsWithIds.put(R.id.main_refresh_layout, 2);
        sViewsWithIds.put(R.id.main_recycler_view, 3);
        sViewsWithIds.put(R.id.fab_to_top, 4);
    }

    /**
     * Starts with every bit set, and the constructor's invalidateAll then replaces it with 0x4.
     * Bit 0x1 is added when the title bar reports a whole-object change.
     */
    public long mDirtyFlags = -1L;

    public ProductActivityBrandDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 5 must cover the highest slot index used in the static tables, which is 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public ProductActivityBrandDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 matches the single observed field, id 0, which onFieldChange
        // routes to the title bar.
        super(bindingComponent, root, 1, (android.widget.ImageView) bindings[4],
                (com.galmeto.module_product.ui.main.widget.recyclerview.ParentRecyclerView) bindings[3],
                (com.galmeto.commonres.widget.swip.ASwipeRefreshLayout) bindings[2]
                , (com.galmeto.commonres.databinding.TitlebarLayoutBinding) bindings[1]
        );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Marks the title bar as contained in this binding, so its rebinding is tied to this
        // parent.
        setContainedBinding(this.titlebar);
        setRootTag(root);
        // Must run last, because invalidateAll dereferences titlebar and schedules a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assignment overwrites the flags rather than OR-ing into them, so a pending 0x1
            // is replaced by 0x4.
            mDirtyFlags = 0x4L;
        }
        // The child is invalidated as well, so a full rebind also refreshes the title bar.
        titlebar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // This binding's own bits are checked under the lock, and the title bar is asked only
            // after the lock is released.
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
        // Only BR.viewModel is accepted; any other id returns false to show the variable was not
        // applied. A non-BrandDetailVM value passed with this id fails the cast with
        // ClassCastException.
        if (BR.viewModel == variableId) {
            setViewModel((com.galmeto.module_product.viewmodel.branddetail.BrandDetailVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable com.galmeto.module_product.viewmodel.branddetail.BrandDetailVM ViewModel) {
        // Stores the reference without setting a dirty bit or calling requestRebind, so this call
        // alone redraws nothing.
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local field 0 is the title bar; any other id falls through and returns false.
                return onTitlebarChanged((com.galmeto.commonres.databinding.TitlebarLayoutBinding) object, fieldId);
        }
        return false;
    }

    public final boolean onTitlebarChanged(com.galmeto.commonres.databinding.TitlebarLayoutBinding Titlebar, int fieldId) {
        switch (fieldId) {
            // Only a whole-object notification (BR._all) sets a dirty bit. Notifications for
            // specific properties return false.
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
            // All bits are cleared before the child runs, so a change that arrives during the
            // title bar's pass sets fresh bits instead of being wiped.
            mDirtyFlags = 0;
        }
        executeBindingsOn(titlebar);
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner to the title bar, so the parent and the child binding follow one
        // lifecycle.
        titlebar.setLifecycleOwner(lifecycleOwner);
    }
}
