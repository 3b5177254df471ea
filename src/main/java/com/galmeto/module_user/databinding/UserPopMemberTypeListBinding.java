/*
 * Exposes a caller-assigned, mutable BLConstraintLayout root through getRoot; it holds no child
 * views and has no bind method.
 */
package com.galmeto.module_user.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.noober.background.view.BLConstraintLayout;

public final class UserPopMemberTypeListBinding implements ViewBinding {
  @NonNull
  public BLConstraintLayout rootView;

  @Override
  @NonNull
  public final BLConstraintLayout getRoot() {
    return rootView;
  }
}
