/*
 * Exposes a LinearLayout root as a ViewBinding; getRoot returns whatever was last assigned to the
 * public rootView field.
 */
package com.galmeto.module_user.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class GoldCoinStatusEmptyBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
