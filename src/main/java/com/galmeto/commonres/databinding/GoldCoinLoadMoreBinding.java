/*
 * A view binding with a FrameLayout root; getRoot returns the public rootView field, whatever a
 * caller last stored there.
 */
package com.galmeto.commonres.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class GoldCoinLoadMoreBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
