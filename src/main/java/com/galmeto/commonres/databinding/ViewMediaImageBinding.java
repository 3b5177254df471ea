/*
 * Holds the media image layout's FrameLayout root in a public field and returns it as the
 * ViewBinding root.
 */
package com.galmeto.commonres.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewMediaImageBinding implements ViewBinding {

  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
