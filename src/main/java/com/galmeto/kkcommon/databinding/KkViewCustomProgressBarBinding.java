/*
 * View binding for a FrameLayout; getRoot simply returns the public rootView field, which nothing
 * here assigns.
 */
package com.galmeto.kkcommon.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class KkViewCustomProgressBarBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
