/*
 * Keeps a FrameLayout root set by callers and returns it from getRoot; no child views are bound
 * here.
 */
package com.galmeto.module_user.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class UserViewMineInfoBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public final FrameLayout getRoot() {
    return rootView;
  }
}
