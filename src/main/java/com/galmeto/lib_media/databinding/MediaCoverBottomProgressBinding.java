/*
 * Keeps a FrameLayout as its root view and exposes it to ViewBinding callers through getRoot.
 */
package com.galmeto.lib_media.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MediaCoverBottomProgressBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
