/*
 * Exposes a ConstraintLayout root as a ViewBinding; getRoot returns whatever was last assigned to
 * the public rootView field.
 */
package com.galmeto.module_user.databinding;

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
