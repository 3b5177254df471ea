/*
 * View binding holder for a LinearLayout root: getRoot returns the public rootView field, null
 * until something assigns it.
 */
package com.galmeto.meshow.push.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

@SuppressWarnings("all")
public final class KkMeshowPushLiveModeChoicePopLayoutBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
