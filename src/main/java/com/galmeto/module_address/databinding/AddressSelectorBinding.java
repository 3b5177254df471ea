/*
 * Exposes a LinearLayout root through the ViewBinding contract; getRoot returns the public
 * rootView field.
 */
package com.galmeto.module_address.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AddressSelectorBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
