/*
 * getRoot returns whatever the public BLConstraintLayout field holds, so it stays null until a
 * caller assigns it.
 */
package com.galmeto.module_user.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.noober.background.view.BLConstraintLayout;

public final class UserPopRechangeResultBinding implements ViewBinding {
  @NonNull
  public BLConstraintLayout rootView;

  @Override
  @NonNull
  public final BLConstraintLayout getRoot() {
    return rootView;
  }
}
