/*
 * Exposes a mutable LinearLayout field as the ViewBinding root; getRoot returns it as is, null
 * until a caller assigns it.
 */
package com.galmeto.module_live.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SearchWordInterestActorCommentBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
