/*
 * Keeps a LinearLayout root in a public field set from outside; getRoot returns it without lookup
 * or checks.
 */
package com.galmeto.module_user.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class UserViewVipRightBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public final LinearLayout getRoot() {
    return rootView;
  }
}
