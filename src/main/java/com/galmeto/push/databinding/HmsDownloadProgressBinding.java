/*
 * View binding that only holds a RelativeLayout root, set from outside; getRoot returns that field
 * as it is.
 */
package com.galmeto.push.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class HmsDownloadProgressBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
