/*
 * A view binding with a ConstraintLayout root; getRoot hands back the public rootView field
 * exactly as a caller last assigned it.
 */
package com.galmeto.commonres.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ProductPopConsumptionFundBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
