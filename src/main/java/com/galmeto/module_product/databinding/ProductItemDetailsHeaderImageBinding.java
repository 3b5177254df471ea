/*
 * Keeps the FrameLayout root of a header image layout and returns that same view from getRoot.
 */
package com.galmeto.module_product.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ProductItemDetailsHeaderImageBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
