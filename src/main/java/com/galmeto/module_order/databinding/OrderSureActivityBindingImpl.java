/*
 * Binds the order confirmation screen, which includes the shared title bar layout. mapBindings
 * fills six slots: the root at 0, the title bar's binding at 1 and views at 2 to 5. The
 * constructor links the title bar as a contained binding, and onFieldChange treats it as field 0,
 * turning its changes into a pendingFlags bit. Invalidation, pending checks, binding passes and
 * the lifecycle owner are all forwarded to the title bar so both bindings stay in step.
 */
package com.galmeto.module_order.databinding;

import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galmeto.module_order.viewmodel.OrderSureViewModel;

import com.galmeto.commonbase.BR;

public class OrderSureActivityBindingImpl extends OrderSureActivityBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(6);
    @Nullable
    public static final SparseIntArray viewIndexMap = new SparseIntArray();
    static {
        // The include entry and the first id mapping share this line; recyclerView takes slot 2,
        // right after the title bar's slot 1.
        includedLayouts.setIncludes(0, new String[]{"titlebar_layout"}, new int[]{1}, new int[]{com.galmeto.commonres.R.layout.titlebar_layout});viewIndexMap.put(com.galmeto.module_order.R.id.recyclerView, 2);
        viewIndexMap.put(com.galmeto.module_order.R.id.tv_amount, 3);
        viewIndexMap.put(com.galmeto.module_order.R.id.tv_rmb, 4);
        viewIndexMap.put(com.galmeto.module_order.R.id.btn_commit_order, 5);
    }

    public long pendingFlags = -1L;
    @NonNull
    public final android.widget.RelativeLayout rootLayout;

    public OrderSureActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View rootView) {
        this(bindingComponent, rootView, mapBindings(bindingComponent, rootView, 6, includedLayouts, viewIndexMap));
    }

    public OrderSureActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View rootView, Object[] flagBindings) {
        // localFieldCount is 1 so that field id 0 can refer to the title bar in onFieldChange.
        // Slot 1 is cast to a binding object, not a view.
        super(bindingComponent, rootView, 1
                , (com.galmeto.commonres.widget.view.CustomButton) flagBindings[5]
                , (androidx.recyclerview.widget.RecyclerView) flagBindings[2]
                , (com.galmeto.commonres.databinding.TitlebarLayoutBinding) flagBindings[1]
                , (android.widget.TextView) flagBindings[3]
                , (android.widget.TextView) flagBindings[4]
        );
        rootLayout = (android.widget.RelativeLayout) flagBindings[0];
        rootLayout.setTag(null);
        // Links the title bar binding to this one so that its rebind requests go through this
        // binding.
        setContainedBinding(this.titleBar);
        setRootTag(rootView);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Value 4 marks a full invalidation, separate from bit 1, which onTitlebarChange sets.
            // The title bar is then invalidated too, so both have pending work before
            // requestRebind.
            pendingFlags = 4L;
        }
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (pendingFlags != 0) {
                return true;
            }
        }
        // The title bar keeps its own flags, so a clean parent still reports pending work while
        // the included layout is dirty.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.viewModel is stored; any other id returns false, and a value of the wrong type
        // throws ClassCastException at the cast.
        if (BR.viewModel == variableId) {
            setViewModel((OrderSureViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable OrderSureViewModel ViewModel) {
        this.viewModel = ViewModel;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            pendingFlags = 0;
        }
        // Runs the title bar's pending bindings after this binding's flags are cleared, so one
        // pass refreshes both layouts.
        executeBindingsOn(titleBar);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field 0 is the only observed field; any other id falls through and returns false.
        switch (localFieldId) {
            case 0 :
                return onTitlebarChange((com.galmeto.commonres.databinding.TitlebarLayoutBinding) object, fieldId);
        }
        return false;
    }

    // Marks the included title bar dirty when any of its fields changes
    public final boolean onTitlebarChange(com.galmeto.commonres.databinding.TitlebarLayoutBinding Titlebar, int fieldId) {
        // Only a whole-object change (BR._all) marks the flag. For example, pendingFlags 0 becomes
        // 1 and hasPendingBindings turns true; any other field id returns false and leaves the
        // flags unchanged.
        if (fieldId == BR._all) {
            synchronized (this) {
                pendingFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Gives the included title bar the same owner, so anything it binds follows this screen's
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        titleBar.setLifecycleOwner(lifecycleOwner);
    }
}
