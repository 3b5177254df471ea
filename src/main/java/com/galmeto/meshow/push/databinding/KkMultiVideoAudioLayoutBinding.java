/*
 * View binding holder for a RelativeLayout root: getRoot returns the public rootView field, null
 * until something assigns it.
 */
package com.galmeto.meshow.push.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

@SuppressWarnings("all")
public final class KkMultiVideoAudioLayoutBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
