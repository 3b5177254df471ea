/*
 * A view binding with a BLConstraintLayout root; getRoot returns the public rootView field exactly
 * as a caller last assigned it.
 */
package com.galmeto.commonres.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.noober.background.view.BLConstraintLayout;

public final class ProductSingleLinePopMessageBinding implements ViewBinding {
  @NonNull
  public BLConstraintLayout rootView;

  @Override
  @NonNull
  public BLConstraintLayout getRoot() {
    return rootView;
  }
}
