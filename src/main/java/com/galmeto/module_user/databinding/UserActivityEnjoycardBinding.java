/*
 * Declares the view references of a layout with a back image, a refresh layout, a title layout and
 * a card RecyclerView, plus the bindable EnjoyCardModel. The constructor initialises
 * ViewDataBinding, then stores the views passed in by a subclass.
 */
package com.galmeto.module_user.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.commonres.widget.refresh.AppRefreshLayout;
import com.galmeto.commonres.widget.view.TpTitleLayout;
import com.galmeto.module_user.viewmodel.EnjoyCardModel;

public abstract class UserActivityEnjoycardBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backImage;

  @NonNull
  public final RecyclerView cardList;

  @NonNull
  public final AppRefreshLayout refreshLayout;

  @NonNull
  public final TpTitleLayout titleLayout;

  @Bindable
  public EnjoyCardModel mViewModel;

  /**
   * Views arrive in the order back image, refresh layout, title layout, card list, which is not
   * the field order, so callers must pass them in that sequence.
   */
  public UserActivityEnjoycardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backImage, AppRefreshLayout refreshLayout, TpTitleLayout titleLayout,
      RecyclerView cardList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backImage = backImage;
    this.cardList = cardList;
    this.refreshLayout = refreshLayout;
    this.titleLayout = titleLayout;
  }
}
