/*
 * Wraps a layout whose root is a LinearLayout; getRoot returns the public rootView field, which
 * code outside this class must assign.
 */
package com.galmeto.module_order.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class OrderAuthenticationPopviewBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
