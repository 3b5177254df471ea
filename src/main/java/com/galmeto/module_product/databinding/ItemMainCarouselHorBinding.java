/*
 * ViewBinding with a LinearLayout root; getRoot returns the public mutable rootView field, which
 * has no constructor setting it.
 */
package com.galmeto.module_product.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemMainCarouselHorBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
