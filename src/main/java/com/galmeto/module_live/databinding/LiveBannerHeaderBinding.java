/*
 * Uses an AutoLoopBanner from the common resource widgets as the ViewBinding root, returned as it
 * stands from the public rootView field.
 */
package com.galmeto.module_live.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galmeto.commonres.widget.view.AutoLoopBanner;

public final class LiveBannerHeaderBinding implements ViewBinding {
  @NonNull
  public AutoLoopBanner rootView;

  @Override
  @NonNull
  public AutoLoopBanner getRoot() {
    return rootView;
  }
}
