/*
 * Concrete binding for the web view screen: a static table assigns the layout's three views to
 * slots, the constructor unpacks those slots, and a single dirty flag drives rebinding. The only
 * binding work it does is to forward to the included title bar binding, which follows this
 * object's invalidation, pending state, lifecycle owner and execution. The view model is stored,
 * but no view here reads it.
 */
package com.galmeto.commonbase.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.galmeto.commonbase.mvvm.BaseViewModel;
import com.galmeto.commonres.R;
import com.galmeto.commonres.databinding.TitlebarLayoutBinding;

import com.galmeto.commonbase.BR;

public class ActivityWebViewBindingImpl extends ActivityWebViewBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Three slots: 0 is the root LinearLayout, 1 the included title bar and 2 the web view
        // frame.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // The view in slot 0 includes titlebar_layout, and its binding is placed in slot 1.
        sIncludes.setIncludes(0,
                new String[]{"titlebar_layout"},
                new int[]{1},
                new int[]{R.layout.titlebar_layout});
        sViewsWithIds = new SparseIntArray();
        // The web_view_root id is mapped to slot 2, which the constructor casts to FrameLayout.
        sViewsWithIds.put(com.galmeto.commonbase.R.id.web_view_root, 2);
    }

    // views
    @Nullable
    public final TitlebarLayoutBinding titlebarLayout;
    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Starts with all bits set, but the constructor's invalidateAll replaces this with 2 before
     * any binding pass runs.
     */
    public long dirtyFlags = -1;

    public ActivityWebViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and fills an array of size 3 according to
        // sIncludes and sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public ActivityWebViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields are watched, which matches onFieldChange always returning false.
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[2]
        );
        this.titlebarLayout = (TitlebarLayoutBinding) bindings[1];
        // Registers the included title bar binding as a child, so its bindings run as part of this
        // one.
        setContainedBinding(this.titlebarLayout);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tag that the layout placed on the root view for mapping, so the tag is not
        // matched again.
        this.rootLayout.setTag(null);
        setRootTag(root);

        // Marks everything dirty and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports pending work if this object's flag is set, or else if the title bar binding
            // still has pending work.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (titlebarLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 2 is the only dirty bit this binding uses; executeBindings resets it to 0.
            this.dirtyFlags = 2;
        }
        titlebarLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.viewModel is accepted; any other id returns false so the caller knows it was not
        // set.
        if (BR.viewModel == variableId) {
            setViewModel((BaseViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable BaseViewModel ViewModel) {
        // Only stores the model; it neither sets a dirty bit nor requests a rebind.
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included title bar is given the same owner, so any live data it observes follows
        // this screen's lifecycle.
        titlebarLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // The flag is cleared under the lock before the work runs, so an invalidation that
            // arrives during the pass still schedules another one.
            this.dirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(titlebarLayout);
    }
}
