/*
 * ViewBinding typed to a RelativeLayout root; getRoot hands back the public rootView field, which
 * has no constructor or bind method setting it.
 */
package com.galmeto.module_product.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemBrandCarouselHorBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
