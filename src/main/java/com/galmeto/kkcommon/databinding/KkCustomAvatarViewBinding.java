/*
 * Binds a layout with a FrameLayout root; getRoot returns the public rootView field, which this
 * class never assigns.
 */
package com.galmeto.kkcommon.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class KkCustomAvatarViewBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
