/*
 * Binding whose root is a CoordinatorLayout; the class only stores it, and getRoot returns the
 * field, null until it is assigned.
 */
package com.galmeto.module_live.databinding;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class KkDynamicFragmentBinding implements ViewBinding {

  @NonNull
  public CoordinatorLayout rootView;

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }
}
