/*
 * View binding around a RelativeLayout root that getRoot returns straight from the public,
 * reassignable rootView field.
 */
package com.galmeto.module_live.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class KkDynamicListLayoutBinding implements ViewBinding {

  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
