/*
 * Keeps a RelativeLayout as its root view and exposes it to ViewBinding callers through getRoot.
 */
package com.galmeto.lib_media.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MediaViewBannerBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
