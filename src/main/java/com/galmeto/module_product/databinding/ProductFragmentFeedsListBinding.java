/*
 * Wraps a layout whose root is a child recycler view and returns that view through getRoot.
 */
package com.galmeto.module_product.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galmeto.module_product.ui.main.widget.recyclerview.ChildRecyclerView;

public final class ProductFragmentFeedsListBinding implements ViewBinding {
  @NonNull
  public ChildRecyclerView rootView;

  @Override
  @NonNull
  public ChildRecyclerView getRoot() {
    return rootView;
  }
}
