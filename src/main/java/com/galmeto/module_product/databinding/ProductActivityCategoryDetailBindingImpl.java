/*
 * Concrete binding for the category detail layout. The included title bar is kept in this class as
 * mboundView1 instead of being exposed through the base class. mapBindings fills three slots: the
 * root LinearLayout at 0, the title bar binding at 1 and the category RecyclerView at 2.
 * invalidateAll, hasPendingBindings, executeBindings and setLifecycleOwner all forward to
 * mboundView1, so the include refreshes together with this binding. No fields are observed, so
 * onFieldChange never marks anything dirty.
 */
package com.galmeto.module_product.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galmeto.commonres.R;
import com.galmeto.module_product.viewmodel.categorydetail.CategoryDetailVM;

import com.galmeto.commonbase.BR;

public class ProductActivityCategoryDetailBindingImpl extends ProductActivityCategoryDetailBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public long mDirtyFlags = -1L;
    @Nullable
    public final com.galmeto.commonres.databinding.TitlebarLayoutBinding mboundView1;

    static {
        // There are three slots: the root at 0, the title bar at 1 and rv_category at 2. The
        // include's layout id comes from the commonres R imported above.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0,
                new String[]{"titlebar_layout"}, new int[]{1},
                new int[]{R.layout.titlebar_layout});
        sViewsWithIds = new android.util.SparseIntArray();
        // The id is qualified with the module's own R, because the imported R refers to commonres.
        sViewsWithIds.put(com.galmeto.module_product.R.id.rv_category, 2);
    }

    public ProductActivityCategoryDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 must exceed the highest slot used, which is 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public ProductActivityCategoryDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A field count of 0 means the title bar's changes are not observed here, unlike bindings
        // that register it as field 0.
        super(bindingComponent, root, 0, (androidx.recyclerview.widget.RecyclerView) bindings[2]
        );
        this.mboundView1 = (com.galmeto.commonres.databinding.TitlebarLayoutBinding) bindings[1];
        // Links the title bar to this binding so its rebinds are scheduled through the parent.
        setContainedBinding(this.mboundView1);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after mboundView1 is assigned, because invalidateAll dereferences it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags with 0x2 rather than adding bits.
            mDirtyFlags = 0x2L;
        }
        // Invalidating the child too means a full pass refreshes the title bar's views as well.
        mboundView1.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Local bits are checked under the lock, and the include is consulted only if they are
            // all zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.viewModel is handled and any other id returns false. A non-CategoryDetailVM
        // value with this id fails the cast.
        if (BR.viewModel == variableId) {
            setViewModel((CategoryDetailVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable CategoryDetailVM ViewModel) {
        // Stores the value only; it sets no dirty bit and requests no rebind.
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, every notification is ignored.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clearing the bits before the child runs means changes raised during that pass are
            // kept.
            mDirtyFlags = 0;
        }
        executeBindingsOn(mboundView1);
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the included title bar the same lifecycle owner.
        mboundView1.setLifecycleOwner(lifecycleOwner);
    }
}
