/*
 * RelativeLayout root for this view binding, kept in a public non-final field that getRoot returns
 * without checks.
 */
package com.galmeto.module_live.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class KkDynamicTopicItemBinding implements ViewBinding {

  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
