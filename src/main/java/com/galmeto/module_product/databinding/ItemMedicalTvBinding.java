/*
 * ViewBinding whose root is a single TextView; getRoot returns the public, non-final rootView
 * field, which nothing here assigns.
 */
package com.galmeto.module_product.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemMedicalTvBinding implements ViewBinding {
  @NonNull
  public TextView rootView;

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
}
