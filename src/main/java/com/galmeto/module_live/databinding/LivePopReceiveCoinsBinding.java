/*
 * Exposes an assignable BLConstraintLayout as the ViewBinding root; getRoot returns null until a
 * caller assigns rootView.
 */
package com.galmeto.module_live.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.noober.background.view.BLConstraintLayout;

public final class LivePopReceiveCoinsBinding implements ViewBinding {
  @NonNull
  public BLConstraintLayout rootView;

  @Override
  @NonNull
  public BLConstraintLayout getRoot() {
    return rootView;
  }
}
