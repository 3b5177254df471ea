/*
 * Declares the view-holding contract for the "mine" page. It holds an info view, an order view, a
 * service view, a title layout, a scroll container and the refresh layout that wraps them, plus
 * one bindable page view model. The constructor passes the shared pieces to ViewDataBinding, then
 * stores each view in the same-named field.
 */
package com.galmeto.module_user.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.galmeto.commonres.widget.refresh.AppRefreshLayout;
import com.galmeto.commonres.widget.view.TpTitleLayout;
import com.galmeto.module_user.ui.mine.view.MineInfoView;
import com.galmeto.module_user.ui.mine.view.MineOrderView;
import com.galmeto.module_user.ui.mine.view.MineServiceView;
import com.galmeto.module_user.viewmodel.MinePageViewModel;

public abstract class UserFragmentMinePageBinding extends ViewDataBinding {
  @NonNull
  public final MineInfoView mineInfo;

  @NonNull
  public final MineOrderView mineOrder;

  /**
   * The refresh layout is the layout's root view, filled from slot 0 by the implementing class.
   */
  @NonNull
  public final AppRefreshLayout pullRefreshLayout;

  @NonNull
  public final NestedScrollView mineScroll;

  @NonNull
  public final MineServiceView mineService;

  @NonNull
  public final TpTitleLayout mineTitle;

  @Bindable
  public MinePageViewModel minePageViewModel;

  /**
   * Parameters map one-to-one onto the same-named fields, so the order matters.
   */
  public UserFragmentMinePageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MineInfoView mineInfo, MineOrderView mineOrder, AppRefreshLayout pullRefreshLayout,
      NestedScrollView mineScroll, MineServiceView mineService, TpTitleLayout mineTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mineInfo = mineInfo;
    this.mineOrder = mineOrder;
    this.pullRefreshLayout = pullRefreshLayout;
    this.mineScroll = mineScroll;
    this.mineService = mineService;
    this.mineTitle = mineTitle;
  }
}
