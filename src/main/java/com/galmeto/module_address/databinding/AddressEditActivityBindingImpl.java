/*
 * Concrete binding for the address edit screen. Two static tables tell mapBindings where to find
 * each of the 17 bound views: index 0 is the root, 1 is the included title bar, and 2 to 16 are
 * views with ids. The constructor casts each slot to the view type the abstract parent expects. A
 * dirty-flag word, guarded by synchronized(this), tracks pending work. The only child binding is
 * the title bar, which receives this binding's invalidation, pending-state checks, lifecycle owner
 * and executeBindings calls.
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

public class AddressEditActivityBindingImpl extends AddressEditActivityBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // 17 is the total slot count. setIncludes(0, ...) records that the view in slot 0 contains the
    // titlebar_layout include, whose binding goes into slot 1.
    sIncludes = new ViewDataBinding.IncludedLayouts(17);
    sIncludes.setIncludes(0, 
        new String[] {"titlebar_layout"},
        new int[] {1},
        new int[] {R.layout.titlebar_layout});
    // Maps each view id to its slot in the bindings array, covering slots 2 to 16.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.galmeto.module_address.R.id.layout_consignee, 2);
    sViewsWithIds.put(com.galmeto.module_address.R.id.et_consignee, 3);
    sViewsWithIds.put(com.galmeto.module_address.R.id.img_clear_consignee, 4);
    sViewsWithIds.put(com.galmeto.module_address.R.id.layout_phone, 5);
    sViewsWithIds.put(com.galmeto.module_address.R.id.et_phone, 6);
    sViewsWithIds.put(com.galmeto.module_address.R.id.img_clear_phone, 7);
    sViewsWithIds.put(com.galmeto.module_address.R.id.layout_city, 8);
    sViewsWithIds.put(com.galmeto.module_address.R.id.tv_address_city, 9);
    sViewsWithIds.put(com.galmeto.module_address.R.id.layout_detail_address, 10);
    sViewsWithIds.put(com.galmeto.module_address.R.id.et_detail_address, 11);
    sViewsWithIds.put(com.galmeto.module_address.R.id.img_clear_detail_address, 12);
    sViewsWithIds.put(com.galmeto.module_address.R.id.layout_address_set_default, 13);
    sViewsWithIds.put(com.galmeto.module_address.R.id.sw_default, 14);
    sViewsWithIds.put(com.galmeto.module_address.R.id.tv_delete, 15);
    sViewsWithIds.put(com.galmeto.module_address.R.id.btn_save, 16);
  }

  // views
  @NonNull
  public final RelativeLayout mboundView0;

  // dirty bits: 0x1 titlebar changed, 0x4 everything invalidated
  public long mDirtyFlags = -1L;

  public AddressEditActivityBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings walks the root view and fills a 17-element array using the tables above. For
    // example, the view with id btn_save lands in slot 16 and becomes btnSave.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
  }

  public AddressEditActivityBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The field count of 1 gives one observed slot, id 0, which onFieldChange ties to the title
    // bar. Arguments follow the parent's parameter order, not slot order, so the second EditText,
    // etDetailAddress, comes from slot 11.
    super(bindingComponent, root, 1
        , (com.galmeto.commonres.widget.view.CustomButton) bindings[16]
        , (android.widget.EditText) bindings[3]
        , (android.widget.EditText) bindings[11]
        , (android.widget.EditText) bindings[6]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.ImageView) bindings[12]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.RelativeLayout) bindings[13]
        , (android.widget.RelativeLayout) bindings[8]
        , (android.widget.RelativeLayout) bindings[2]
        , (android.widget.RelativeLayout) bindings[10]
        , (android.widget.RelativeLayout) bindings[5]
        , (android.widget.Switch) bindings[14]
        , (com.galmeto.commonres.databinding.TitlebarLayoutBinding) bindings[1]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[15]
        );
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    // The layout tag is cleared from the root, and setRootTag then attaches this binding to the
    // root so it can later be found from the view.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks everything dirty and schedules the first rebind, so the views get bound without any
    // setter being called.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // The flag word is overwritten rather than OR-ed, which replaces the initial -1 with the
        // single "everything" bit.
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
    // Bindings are pending when this binding's own flags are nonzero or when the included title
    // bar still has pending work.
    if (titlebar.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only the viewmodel id is reported as handled. Any other id returns false, so the caller can
    // tell the variable was not accepted.
    if (BR.viewmodel == variableId) {
      setViewModel((com.galmeto.module_address.viewmodel.AddressEditViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable com.galmeto.module_address.viewmodel.AddressEditViewModel ViewModel) {
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot 0 is the only observed field, matching the field count of 1 passed to the parent.
    switch (localFieldId) {
      case 0 :
        return onChangeTitlebar((com.galmeto.commonres.databinding.TitlebarLayoutBinding) object, fieldId);
    }
    return false;
  }
  public final boolean onChangeTitlebar(TitlebarLayoutBinding Titlebar, int fieldId) {
    // Only a BR._all change from the title bar sets bit 0x1 and asks for a rebind. Any other field
    // id returns false.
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
    // The owner is passed on so that the title bar's observers follow the same lifecycle as this
    // binding.
    titlebar.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // The flags are cleared under the lock before the work starts, so a change that arrives
      // during binding sets fresh bits. The title bar's own bindings are then run.
      mDirtyFlags = 0;
    }
    ViewDataBinding.executeBindingsOn(titlebar);
  }
}
