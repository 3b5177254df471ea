/*
 * Implements ViewBinding with a RelativeLayout root; getRoot returns the view currently stored in
 * the public rootView field.
 */
package com.galmeto.module_media.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MediaPopPreviewBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
