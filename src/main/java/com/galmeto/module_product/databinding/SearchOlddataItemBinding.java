package com.galmeto.module_product.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SearchOlddataItemBinding implements ViewBinding {
  /** The view hierarchy root corresponding to the {@code rootView} property. */
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }


}
