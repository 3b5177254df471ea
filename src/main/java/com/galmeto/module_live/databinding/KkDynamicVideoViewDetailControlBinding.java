/*
 * Implements ViewBinding with a RelativeLayout root; getRoot returns the public rootView field, so
 * it must be set before use.
 */
package com.galmeto.module_live.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class KkDynamicVideoViewDetailControlBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
