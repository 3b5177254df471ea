/*
 * View binding whose getRoot returns its public LinearLayout rootView field exactly as last
 * assigned.
 */
package com.galmeto.module_flutter.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class NativePageBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
