/*
 * Declares the view-holding contract for the VIP center screen. It keeps final references to a
 * notices text, a card view, a data view, an official text, a rights view, a scroll container and
 * a title layout, plus one bindable page view model. The constructor passes the binding component,
 * root and local field count to ViewDataBinding, then stores each view supplied by the subclass.
 */
package com.galmeto.module_user.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.galmeto.commonres.widget.view.TpTitleLayout;
import com.galmeto.module_user.ui.vip.view.VipCardView;
import com.galmeto.module_user.ui.vip.view.VipDataView;
import com.galmeto.module_user.ui.vip.view.VipRightView;
import com.galmeto.module_user.viewmodel.MinePageViewModel;

public abstract class UserActivityVipCenterBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvNotices;

  @NonNull
  public final VipCardView vipCenterCard;

  @NonNull
  public final VipDataView vipCenterData;

  @NonNull
  public final TextView vipCenterOfficial;

  @NonNull
  public final VipRightView vipCenterRight;

  @NonNull
  public final NestedScrollView vipCenterScroll;

  @NonNull
  public final TpTitleLayout vipCenterTitle;

  /**
   * Bindable so layout expressions can read the page view model; it stays null until a subclass
   * setter assigns it.
   */
  @Bindable
  public MinePageViewModel minePageViewModel;

  /**
   * Each view parameter goes into the same-named field, so callers must follow this order.
   */
  public UserActivityVipCenterBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvNotices, VipCardView vipCenterCard,
      VipDataView vipCenterData, TextView vipCenterOfficial, VipRightView vipCenterRight,
      NestedScrollView vipCenterScroll, TpTitleLayout vipCenterTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvNotices = tvNotices;
    this.vipCenterCard = vipCenterCard;
    this.vipCenterData = vipCenterData;
    this.vipCenterOfficial = vipCenterOfficial;
    this.vipCenterRight = vipCenterRight;
    this.vipCenterScroll = vipCenterScroll;
    this.vipCenterTitle = vipCenterTitle;
  }
}
