/*
 * Uses a BaseBubbleView from the common bubble widgets as the ViewBinding root, returned as it
 * stands from the public rootView field.
 */
package com.galmeto.module_live.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galmeto.kkcommon.widget.bubble.BaseBubbleView;

public final class KkPopDynamicCopyBinding implements ViewBinding {
  @NonNull
  public BaseBubbleView rootView;

  @Override
  @NonNull
  public BaseBubbleView getRoot() {
    return rootView;
  }
}
