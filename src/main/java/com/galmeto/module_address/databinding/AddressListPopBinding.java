/*
 * Exposes a RelativeLayout root through the ViewBinding contract; getRoot returns the public
 * rootView field.
 */
package com.galmeto.module_address.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AddressListPopBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
