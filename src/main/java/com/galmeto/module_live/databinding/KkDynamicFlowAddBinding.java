/*
 * View binding with a LinearLayout root stored in a public mutable field and returned as is by
 * getRoot.
 */
package com.galmeto.module_live.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class KkDynamicFlowAddBinding implements ViewBinding {

  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
