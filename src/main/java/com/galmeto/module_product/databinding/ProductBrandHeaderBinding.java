/*
 * Holds the CardView root of a layout and returns it unchanged through the ViewBinding root
 * accessor.
 */
package com.galmeto.module_product.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class ProductBrandHeaderBinding implements ViewBinding {
  @NonNull
  public CardView rootView;

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }
}
