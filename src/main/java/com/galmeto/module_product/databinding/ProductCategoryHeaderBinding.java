/*
 * Holds a layout whose root view is itself an auto-looping banner, returned as is by getRoot.
 */
package com.galmeto.module_product.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galmeto.commonres.widget.view.AutoLoopBanner;

public final class ProductCategoryHeaderBinding implements ViewBinding {
  @NonNull
  public AutoLoopBanner rootView;

  @Override
  @NonNull
  public AutoLoopBanner getRoot() {
    return rootView;
  }
}
