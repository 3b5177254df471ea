/*
 * Wraps a layout whose root is a RelativeLayout; getRoot returns the public rootView field, which
 * code outside this class must assign.
 */
package com.galmeto.module_order.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class OrderCustomsRealNameBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
