/*
 * Exposes a FrameLayout as the ViewBinding root by returning the public rootView field, which must
 * be assigned first.
 */
package com.galmeto.module_live.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class KkDynamicVideoViewBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
