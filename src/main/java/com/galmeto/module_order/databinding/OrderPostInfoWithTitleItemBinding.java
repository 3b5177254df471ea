/*
 * Holds final references to the five id'd views of the first post-info row, each set once by the
 * constructor. Callers fill the flag, texts and line themselves, because this binding has no
 * bindable variable.
 */
package com.galmeto.module_order.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Data-binding base for the first post-info row: state flag, line, state title, info and time.
 */
public abstract class OrderPostInfoWithTitleItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgFlag;

  @NonNull
  public final TextView tvPostInfo;

  @NonNull
  public final TextView tvState;

  @NonNull
  public final TextView tvTime;

  /**
   * Typed as a plain View, so only the properties of a View, such as visibility, apply to it.
   */
  @NonNull
  public final View viewLine;

  /**
   * The view parameters come in field order. Any subclass must pass them in that same order.
   */
  public OrderPostInfoWithTitleItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgFlag, TextView tvPostInfo, TextView tvState, TextView tvTime, View viewLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgFlag = imgFlag;
    this.tvPostInfo = tvPostInfo;
    this.tvState = tvState;
    this.tvTime = tvTime;
    this.viewLine = viewLine;
  }
}
