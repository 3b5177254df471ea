/*
 * Binds a layout whose root is a TextView; getRoot returns the public rootView field, which this
 * class never assigns.
 */
package com.galmeto.kkcommon.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DesignLayoutTabTextBinding implements ViewBinding {
  @NonNull
  public TextView rootView;

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
}
