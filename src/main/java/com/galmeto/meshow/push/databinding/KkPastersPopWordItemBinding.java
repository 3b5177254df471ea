/*
 * View binding holder for an ImageView root: getRoot returns the rootView field, null until
 * something assigns it.
 */
package com.galmeto.meshow.push.databinding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

@SuppressWarnings("all")
public final class KkPastersPopWordItemBinding implements ViewBinding {
  @NonNull
  public ImageView rootView;

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }
}
