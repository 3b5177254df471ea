/*
 * Declares the views of the media play screen as final fields for data binding, plus a bindable
 * view model. A subclass supplies the concrete views through the constructor.
 */
package com.galmeto.lib_media.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.lxj.xpopup.widget.HackyViewPager;
import com.galmeto.commonbase.mvvm.BaseViewModel;
import com.galmeto.lib_media.MediaPlayContainer;

public abstract class MediaActivityPlayBinding extends ViewDataBinding {
  @NonNull
  public final ImageView mediaPlayClose;

  @NonNull
  public final TextView mediaPlayIndex;

  @NonNull
  public final MediaPlayContainer mediaPlayLayout;

  @NonNull
  public final HackyViewPager mediaPlayVp;

  /**
   * Written by the subclass's setViewModel; nothing in this class reads it.
   */
  @Bindable
  public BaseViewModel mViewModel;

  public MediaActivityPlayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView mediaPlayClose, TextView mediaPlayIndex, MediaPlayContainer mediaPlayLayout,
      HackyViewPager mediaPlayVp) {
    // The root, binding component and local field count go to ViewDataBinding before the four
    // views are stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.mediaPlayClose = mediaPlayClose;
    this.mediaPlayIndex = mediaPlayIndex;
    this.mediaPlayLayout = mediaPlayLayout;
    this.mediaPlayVp = mediaPlayVp;
  }
}
