/*
 * Wraps the LinearLayout root of an empty-footer layout and hands it back through getRoot
 * unchanged.
 */
package com.galmeto.module_product.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ProductCategoryFooterEmptyBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
