/*
 * View binding whose only member is a FrameLayout root assigned from outside and returned
 * unchanged by getRoot.
 */
package com.galmeto.push.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class HwpushLayout2Binding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
