/*
 * Exposes a RelativeLayout root through getRoot, which returns the public rootView field exactly
 * as it is currently set.
 */
package com.galmeto.module_order.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class OrderPostInfoPopviewBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
