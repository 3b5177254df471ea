/*
 * Implements ViewBinding with a RelativeLayout root; getRoot simply hands back whatever the public
 * rootView field currently holds.
 */
package com.galmeto.module_live.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class KkDynamicVideoViewDetailBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
