/*
 * Holds a RelativeLayout root that callers assign directly to the public field; getRoot returns it
 * unchanged.
 */
package com.galmeto.module_user.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class UserRedPacketHeaderBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public final RelativeLayout getRoot() {
    return rootView;
  }
}
