/*
 * Exposes a LinearLayout root through getRoot, which returns the public rootView field exactly as
 * it is currently set.
 */
package com.galmeto.module_order.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class OrderSimplePagerTitleLayoutBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
