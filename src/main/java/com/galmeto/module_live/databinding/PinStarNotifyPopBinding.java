/*
 * Exposes a publicly assignable LinearLayout as the ViewBinding root; getRoot returns rootView,
 * null until someone sets it.
 */
package com.galmeto.module_live.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PinStarNotifyPopBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
