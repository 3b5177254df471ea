package com.galmeto.module_product.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding whose root is a RelativeLayout. rootView stays public and assignable rather than
 * final.
 */
public final class ProductViewDetailsHeaderBinding implements ViewBinding {
  /** The view hierarchy root corresponding to the {@code rootView} property. */
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // This returns the current rootView field, so it reflects any later assignment.
    return rootView;
  }

}
