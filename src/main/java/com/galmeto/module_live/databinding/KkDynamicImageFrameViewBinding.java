/*
 * FrameLayout-rooted view binding; getRoot returns the public rootView field directly, null if
 * never assigned.
 */
package com.galmeto.module_live.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class KkDynamicImageFrameViewBinding implements ViewBinding {

  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
