/*
 * Serves a FrameLayout as the ViewBinding root; getRoot reads the public rootView field, which
 * callers must fill in.
 */
package com.galmeto.module_live.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class KkPageNewDynamicBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
