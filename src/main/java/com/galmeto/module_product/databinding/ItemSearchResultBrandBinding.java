/*
 * ViewBinding typed to a BLRelativeLayout root; getRoot returns the public, non-final rootView
 * field, and no constructor or bind method here sets it.
 */
package com.galmeto.module_product.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.noober.background.view.BLRelativeLayout;

public final class ItemSearchResultBrandBinding implements ViewBinding {
  @NonNull
  public BLRelativeLayout rootView;

  @Override
  @NonNull
  public BLRelativeLayout getRoot() {
    return rootView;
  }
}
