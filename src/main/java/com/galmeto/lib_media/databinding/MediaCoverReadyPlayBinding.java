/*
 * Holds a FrameLayout root view in a public field and returns that same field from getRoot.
 */
package com.galmeto.lib_media.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MediaCoverReadyPlayBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
