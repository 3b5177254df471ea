/*
 * ViewBinding rooted at an ImageView; getRoot returns the public, non-final rootView field, which
 * nothing in this class assigns.
 */
package com.galmeto.module_product.databinding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FlodItemBinding implements ViewBinding {
  @NonNull
  public ImageView rootView;

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }
}
