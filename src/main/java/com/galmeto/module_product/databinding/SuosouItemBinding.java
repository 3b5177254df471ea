package com.galmeto.module_product.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SuosouItemBinding implements ViewBinding {
  /** The view hierarchy root corresponding to the {@code rootView} property. */
  @NonNull
  public TextView rootView;

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }


}
