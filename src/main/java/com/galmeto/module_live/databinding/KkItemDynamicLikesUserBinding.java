/*
 * Uses a CircleImageView from the common widget package as the ViewBinding root, returned as it
 * stands from the public rootView field.
 */
package com.galmeto.module_live.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galmeto.kkcommon.widget.CircleImageView;

public final class KkItemDynamicLikesUserBinding implements ViewBinding {
  @NonNull
  public CircleImageView rootView;

  @Override
  @NonNull
  public CircleImageView getRoot() {
    return rootView;
  }
}
