/*
 * Implements ViewBinding with a ConstraintLayout root; getRoot returns the public rootView field,
 * which must be assigned before the first call.
 */
package com.galmeto.module_live.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LiveHotFooterBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
