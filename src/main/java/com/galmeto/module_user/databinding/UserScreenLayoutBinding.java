/*
 * Holds a BLRelativeLayout root assigned by callers; getRoot returns it as is, and no child views
 * are looked up.
 */
package com.galmeto.module_user.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.noober.background.view.BLRelativeLayout;

public final class UserScreenLayoutBinding implements ViewBinding {
  @NonNull
  public BLRelativeLayout rootView;

  @Override
  @NonNull
  public final BLRelativeLayout getRoot() {
    return rootView;
  }
}
