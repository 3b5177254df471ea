/*
 * ViewBinding with a FrameLayout root; getRoot simply returns whatever the public rootView field
 * holds at call time.
 */
package com.galmeto.module_media.databinding;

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
