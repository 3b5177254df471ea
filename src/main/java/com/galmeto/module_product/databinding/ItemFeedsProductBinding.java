package com.galmeto.module_product.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding whose root is a CardView; getRoot returns whatever instance is assigned to
 * rootView.
 */
public final class ItemFeedsProductBinding implements ViewBinding {
  @NonNull
  public CardView rootView;

  @NonNull
  @Override
  public CardView getRoot() {
    return rootView;
  }

}
