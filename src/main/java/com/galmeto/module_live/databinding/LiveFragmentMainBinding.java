/*
 * Declares the abstract data-binding base for a screen layout, holding final references to fifteen
 * views and one bindable view-model variable. A subclass resolves the views from the inflated
 * layout and passes them, in a fixed parameter order, to the constructor, which forwards the
 * binding component, root and local field count to ViewDataBinding and then stores each view.
 * Because the view fields are final and NonNull, they are set exactly once at construction. Only
 * mViewModel can change afterwards, through whatever setter the subclass provides.
 */
package com.galmeto.module_live.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.commonres.widget.swip.ASwipeRefreshLayout;
import com.galmeto.module_live.viewmodel.LiveVM;
import com.noober.background.view.BLLinearLayout;

public abstract class LiveFragmentMainBinding extends ViewDataBinding {
  @NonNull
  public final Button addButton;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final EditText liveEditText3;

  @NonNull
  public final Button liveButton4;

  @NonNull
  public final EditText liveEditText5;

  @NonNull
  public final Button liveButton6;

  @NonNull
  public final ImageView startImage;

  @NonNull
  public final ImageView titleImage;

  @NonNull
  public final BLLinearLayout searchLayout;

  @NonNull
  public final LinearLayout testToolsLayout;

  @NonNull
  public final ASwipeRefreshLayout mainRefreshLayout;

  @NonNull
  public final RecyclerView homeRecyclerView;

  @NonNull
  public final RecyclerView roomCarRecyclerView;

  @NonNull
  public final TextView searchTextView;

  @NonNull
  public final View maskView;

  /**
   * Bindable view model for the layout; it is not final, so a subclass setter replaces it after
   * construction.
   */
  @Bindable
  public LiveVM mViewModel;

  /**
   * The argument order must match the subclass call exactly, because each view is cast from a
   * positional slot; swapping two same-typed parameters, such as the two RecyclerViews, would
   * silently bind the wrong view.
   */
  public LiveFragmentMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button addButton, ConstraintLayout rootLayout, EditText liveEditText3, Button liveButton4,
      EditText liveEditText5, Button liveButton6, ImageView startImage, ImageView titleImage,
      BLLinearLayout searchLayout, LinearLayout testToolsLayout,
      ASwipeRefreshLayout mainRefreshLayout, RecyclerView homeRecyclerView,
      RecyclerView roomCarRecyclerView, TextView searchTextView, View maskView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addButton = addButton;
    this.rootLayout = rootLayout;
    this.liveEditText3 = liveEditText3;
    this.liveButton4 = liveButton4;
    this.liveEditText5 = liveEditText5;
    this.liveButton6 = liveButton6;
    this.startImage = startImage;
    this.titleImage = titleImage;
    this.searchLayout = searchLayout;
    this.testToolsLayout = testToolsLayout;
    this.mainRefreshLayout = mainRefreshLayout;
    this.homeRecyclerView = homeRecyclerView;
    this.roomCarRecyclerView = roomCarRecyclerView;
    this.searchTextView = searchTextView;
    this.maskView = maskView;
  }
}
