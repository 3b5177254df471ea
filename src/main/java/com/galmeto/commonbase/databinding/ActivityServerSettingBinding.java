/*
 * View binding whose getRoot returns whatever ConstraintLayout the public, mutable rootView field
 * currently holds.
 */
package com.galmeto.commonbase.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityServerSettingBinding implements ViewBinding {

  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
