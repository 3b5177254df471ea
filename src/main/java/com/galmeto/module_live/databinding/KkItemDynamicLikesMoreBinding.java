/*
 * Uses a single ImageView as the ViewBinding root, so getRoot returns that view held in the public
 * rootView field.
 */
package com.galmeto.module_live.databinding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class KkItemDynamicLikesMoreBinding implements ViewBinding {
  @NonNull
  public ImageView rootView;

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }
}
