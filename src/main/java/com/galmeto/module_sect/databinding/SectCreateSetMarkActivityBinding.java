/*
 * Declares the typed view references and the bindable view model for a data-binding layout, and
 * leaves all binding behaviour to a subclass. The constructor passes the binding component, root
 * and local field count up to ViewDataBinding. It then stores ten child views in the order the
 * subclass supplies them.
 */
package com.galmeto.module_sect.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.commonres.widget.view.CustomButton;
import com.galmeto.commonres.widget.view.TpTitleLayout;
import com.galmeto.module_sect.viewmodel.SectCreateViewModel;

public abstract class SectCreateSetMarkActivityBinding extends ViewDataBinding {

  @NonNull
  public final CustomButton commitButton;

  @NonNull
  public final RecyclerView colorRecyclerView;

  @NonNull
  public final RecyclerView patternRecyclerView;

  @NonNull
  public final ImageView flagImage;

  @NonNull
  public final ImageView flagPatternImage;

  @NonNull
  public final RelativeLayout flagView;

  @NonNull
  public final TpTitleLayout titleLayout;

  @NonNull
  public final ImageView sectImage;

  @NonNull
  public final TextView tvDetail1;

  @NonNull
  public final TextView tvDetail2;

  /**
   * Neither final nor set by the constructor; the subclass assigns it through setViewModel, and it
   * stays null until then.
   */
  @Bindable
  public SectCreateViewModel viewModel;

  /**
   * Argument order must match what the subclass passes. Two RecyclerViews and three ImageViews sit
   * next to each other here, so swapping two arguments of the same type compiles but binds the
   * wrong view.
   */
  public SectCreateSetMarkActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomButton commitButton, RecyclerView colorRecyclerView, RecyclerView patternRecyclerView,
      ImageView flagImage, ImageView flagPatternImage, RelativeLayout flagView,
      TpTitleLayout titleLayout, ImageView sectImage, TextView tvDetail1, TextView tvDetail2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commitButton = commitButton;
    this.colorRecyclerView = colorRecyclerView;
    this.patternRecyclerView = patternRecyclerView;
    this.flagImage = flagImage;
    this.flagPatternImage = flagPatternImage;
    this.flagView = flagView;
    this.titleLayout = titleLayout;
    this.sectImage = sectImage;
    this.tvDetail1 = tvDetail1;
    this.tvDetail2 = tvDetail2;
  }
}
