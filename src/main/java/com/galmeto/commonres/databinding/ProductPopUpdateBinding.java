/*
 * A view binding with a ConstraintLayout root; getRoot returns the public rootView field, whatever
 * a caller last stored in it.
 */
package com.galmeto.commonres.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ProductPopUpdateBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
