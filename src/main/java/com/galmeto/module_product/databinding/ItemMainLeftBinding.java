/*
 * ViewBinding rooted at a BLLinearLayout; getRoot returns the public, non-final rootView field,
 * which this class never assigns.
 */
package com.galmeto.module_product.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.noober.background.view.BLLinearLayout;

public final class ItemMainLeftBinding implements ViewBinding {
  @NonNull
  public BLLinearLayout rootView;

  @Override
  @NonNull
  public BLLinearLayout getRoot() {
    return rootView;
  }
}
