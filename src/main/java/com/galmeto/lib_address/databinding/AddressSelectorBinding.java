/*
 * Holds the address selector's root LinearLayout, and getRoot returns whatever the public rootView
 * field holds.
 */
package com.galmeto.lib_address.databinding;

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
