/*
 * Exposes a RelativeLayout root through getRoot; rootView is public and not final, so callers can
 * replace it.
 */
package com.galmeto.module_live.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class KkDynamicVideoLayoutBinding implements ViewBinding {

  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
