/*
 * Exposes a BLRelativeLayout root as a ViewBinding; getRoot returns whatever was last assigned to
 * the public rootView field.
 */
package com.galmeto.module_user.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.noober.background.view.BLRelativeLayout;

public final class ItemRedPacketBinding implements ViewBinding {
  @NonNull
  public BLRelativeLayout rootView;

  @Override
  @NonNull
  public BLRelativeLayout getRoot() {
    return rootView;
  }
}
