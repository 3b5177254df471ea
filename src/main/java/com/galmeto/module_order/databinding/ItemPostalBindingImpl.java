/*
 * Concrete binding for the postal item row. mapBindings fills a four-slot array by view id, and
 * the views in it are handed to the base class. One dirty flag records whether a rebind is
 * pending. No variables are bound, so executeBindings only clears that flag.
 */
package com.galmeto.module_order.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galmeto.module_order.R;

public class ItemPostalBindingImpl extends ItemPostalBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // Each view id maps to its slot in the bindings array; slot 0 is taken by the root, so the ids
    // use slots 1 to 3.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.layout_top, 1);
    sViewsWithIds.put(R.id.tv_post_id, 2);
    sViewsWithIds.put(R.id.order_postal_detail_tv, 3);
  }

  /**
   * Starts at -1, with all bits set, so the binding reports pending work until the first
   * executeBindings.
   */
  public long mDirtyFlags = -1L;

  public ItemPostalBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 4 is the array size: the root plus the three id-mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  public ItemPostalBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 0 is the root LinearLayout, passed as root; slots 1, 3 and 2 become layoutTop,
    // orderPostalDetailTv and tvPostId, in that order.
    super(bindingComponent, root, 0, (LinearLayout)bindings[1], (TextView)bindings[3], (LinearLayout)bindings[0], (TextView)bindings[2]);
    this.root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 1L;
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
    // Every variable id is reported as set, yet nothing is stored.
    boolean variableSet = true;
    return variableSet;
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
