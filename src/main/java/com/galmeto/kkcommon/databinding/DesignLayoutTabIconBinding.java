/*
 * Binds a layout whose root is an ImageView; getRoot returns the public rootView field, which this
 * class never assigns.
 */
package com.galmeto.kkcommon.databinding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DesignLayoutTabIconBinding implements ViewBinding {
  @NonNull
  public ImageView rootView;

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }
}
