/*
 * Exposes a BLLinearLayout root as a ViewBinding; getRoot returns whatever was last assigned to
 * the public rootView field.
 */
package com.galmeto.module_user.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.noober.background.view.BLLinearLayout;

public final class RebateNoticesPopBinding implements ViewBinding {
  @NonNull
  public BLLinearLayout rootView;

  @Override
  @NonNull
  public BLLinearLayout getRoot() {
    return rootView;
  }
}
