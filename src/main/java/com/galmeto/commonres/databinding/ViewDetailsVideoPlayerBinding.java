/*
 * A view binding with a RelativeLayout root; getRoot hands back the public rootView field exactly
 * as a caller last set it.
 */
package com.galmeto.commonres.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewDetailsVideoPlayerBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
