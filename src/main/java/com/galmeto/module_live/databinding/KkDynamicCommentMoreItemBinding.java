/*
 * Binding whose root is a DynamicContentCommentMoreView rather than a plain layout; getRoot
 * returns that field as is, null until set.
 */
package com.galmeto.module_live.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galmeto.module_live.ui.dynamic.DynamicContentCommentMoreView;

public final class KkDynamicCommentMoreItemBinding implements ViewBinding {

  @NonNull
  public DynamicContentCommentMoreView rootView;

  @Override
  @NonNull
  public DynamicContentCommentMoreView getRoot() {
    return rootView;
  }
}
