/*
 * Exposes a RelativeLayout root as a ViewBinding; getRoot returns whatever was last assigned to
 * the public rootView field.
 */
package com.galmeto.module_user.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityMinePageBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
