/*
 * Serves a FrameLayout as the ViewBinding root; getRoot returns the mutable public rootView field
 * without any lookup.
 */
package com.galmeto.module_live.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class KkFragSquadDynamicBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
