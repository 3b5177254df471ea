/*
 * Exposes a BLConstraintLayout as the view-binding root; rootLayout is assigned from outside, and
 * getRoot returns whatever it holds, which is null until it is set.
 */
package com.galmeto.module_sect.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.noober.background.view.BLConstraintLayout;

public final class SectItemBinding implements ViewBinding {
  @NonNull
  public BLConstraintLayout rootLayout;

  @NonNull
  @Override
  public BLConstraintLayout getRoot() {
    return rootLayout;
  }
}
