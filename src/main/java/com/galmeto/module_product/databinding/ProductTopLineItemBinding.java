package com.galmeto.module_product.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for a layout whose root is a LinearLayout. getRoot returns the current value of
 * rootView, which stays assignable.
 */
public final class ProductTopLineItemBinding implements ViewBinding {
  /** The view hierarchy root corresponding to the {@code rootView} property. */
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // This returns whatever rootView holds when called. Assigning a new view to the field changes
    // what callers receive as the root.
    return rootView;
  }
}
