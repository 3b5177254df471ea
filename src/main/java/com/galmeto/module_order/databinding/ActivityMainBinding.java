/*
 * Wraps a layout whose root is a ConstraintLayout; getRoot returns the public rootView field,
 * which code outside this class must assign.
 */
package com.galmeto.module_order.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
