/*
 * Binds a layout with an androidx ConstraintLayout root; getRoot returns the public rootView
 * field, which this class never assigns itself.
 */
package com.galmeto.kkcommon.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class KkCommonAvatarViewBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
