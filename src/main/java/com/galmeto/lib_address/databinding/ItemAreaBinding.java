/*
 * Holds an area item's root RelativeLayout, and getRoot returns whatever the public rootView field
 * holds.
 */
package com.galmeto.lib_address.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemAreaBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
