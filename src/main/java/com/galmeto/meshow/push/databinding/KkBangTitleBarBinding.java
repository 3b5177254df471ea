/*
 * View binding holder for a Toolbar root: getRoot returns the rootView field, null until something
 * assigns it.
 */
package com.galmeto.meshow.push.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

@SuppressWarnings("all")
public final class KkBangTitleBarBinding implements ViewBinding {
  @NonNull
  public Toolbar rootView;

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }
}
