/*
 * Concrete binding for the address list screen. Static tables describe six slots: 0 is the root, 1
 * is the included title bar, and 2 to 5 hold the bottom layout, add button, RecyclerView and empty
 * layout. Dirty flags under synchronized(this) track pending work. The title bar is the only
 * child, and it receives this binding's invalidation, pending-state checks, lifecycle owner and
 * executeBindings calls.
 */
package com.galmeto.module_address.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import base.common.address.BR;

import com.galmeto.commonres.R;
import com.galmeto.commonres.databinding.TitlebarLayoutBinding;

public class AddressManageActivityBindingImpl extends AddressManageActivityBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // 6 is the total slot count. The root in slot 0 includes titlebar_layout, whose binding is
    // placed in slot 1.
    sIncludes = new ViewDataBinding.IncludedLayouts(6);
    sIncludes.setIncludes(0, 
        new String[] {"titlebar_layout"},
        new int[] {1},
        new int[] {R.layout.titlebar_layout});
    // Maps view ids to slots 2 to 5; for example, address_add_btn goes to slot 3.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.galmeto.module_address.R.id.layout_bottom, 2);
    sViewsWithIds.put(com.galmeto.module_address.R.id.address_add_btn, 3);
    sViewsWithIds.put(com.galmeto.module_address.R.id.recyclerView, 4);
    sViewsWithIds.put(com.galmeto.module_address.R.id.layout_empty, 5);
  }

  // views
  @NonNull
  public final RelativeLayout mboundView0;

  // dirty bits: 0x1 titlebar changed, 0x4 everything invalidated
  public long mDirtyFlags = -1L;

  public AddressManageActivityBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings fills a six-element array from the tables above before the typed constructor
    // runs.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  public AddressManageActivityBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // There is one observed field, slot 0, for the title bar. Arguments follow the parent's
    // parameter order, so addAddressBtn comes first from slot 3.
    super(bindingComponent, root, 1
        , (com.galmeto.commonres.widget.view.CustomButton) bindings[3]
        , (android.widget.FrameLayout) bindings[2]
        , (android.widget.LinearLayout) bindings[5]
        , (androidx.recyclerview.widget.RecyclerView) bindings[4]
        , (com.galmeto.commonres.databinding.TitlebarLayoutBinding) bindings[1]
        );
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    // Removes the layout tag from the root, then setRootTag links this binding to the root view.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks everything dirty and schedules the first rebind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x4L;
    }
    titlebar.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Work is still pending while the included title bar has pending bindings, even if this
    // binding's own flags are zero.
    if (titlebar.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Returns true only for the viewmodel id, and false for any other id.
    if (BR.viewmodel == variableId) {
      setViewModel((com.galmeto.module_address.viewmodel.AddressManageViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable com.galmeto.module_address.viewmodel.AddressManageViewModel ViewModel) {
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeTitlebar((com.galmeto.commonres.databinding.TitlebarLayoutBinding) object, fieldId);
    }
    return false;
  }
  public final boolean onChangeTitlebar(TitlebarLayoutBinding Titlebar, int fieldId) {
    // A BR._all change from the title bar sets bit 0x1 and returns true; other field ids are
    // ignored.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Keeps the title bar on the same lifecycle owner as this binding.
    titlebar.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // The flags are reset under the lock before the title bar's bindings are executed.
      mDirtyFlags = 0;
    }
    ViewDataBinding.executeBindingsOn(titlebar);
  }
}
