/*
 * Holds this layout's ShimmerLayout root, from the shimmerlayout library, in a public field and
 * returns it from getRoot.
 */
package com.galmeto.commonres.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import io.supercharge.shimmerlayout.ShimmerLayout;

public final class ViewSpecialIdBinding implements ViewBinding {

  @NonNull
  public ShimmerLayout rootView;

  @Override
  @NonNull
  public ShimmerLayout getRoot() {
    return rootView;
  }
}
