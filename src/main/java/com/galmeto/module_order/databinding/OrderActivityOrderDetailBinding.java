/*
 * Abstract binding for the order detail screen. It keeps final references to the screen's views
 * and to four nested bindings: address, SKU, postal and title bar. All of these come in through
 * one constructor. A bindable view model field, which subclasses assign, sits beside them. The
 * class holds no binding logic; its subclass decides which mapped view goes into which field.
 */
package com.galmeto.module_order.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.galmeto.commonres.databinding.TitlebarLayoutBinding;
import com.galmeto.commonres.widget.countdownview.CountdownView;
import com.galmeto.commonres.widget.view.CustomButton;
import com.galmeto.module_order.viewmodel.OrderDetailViewModel;
import com.noober.background.view.BLConstraintLayout;
import com.noober.background.view.BLTextView;

public abstract class OrderActivityOrderDetailBinding extends ViewDataBinding {
  /**
   * Nested binding for the included address layout; its views are reached through this object.
   */
  @NonNull
  public final OrderSureAddressItemBinding addressItem;

  @NonNull
  public final BLConstraintLayout bottomInfoLayout;

  @NonNull
  public final CustomButton btnPayOrder;

  @NonNull
  public final BLTextView changeAddressBtn;

  @NonNull
  public final LinearLayout freeLayout;

  @NonNull
  public final TextView freeTv;

  /**
   * ConstraintLayout Group, so a visibility change made on it applies to every view it references;
   * payGroup behaves the same way.
   */
  @NonNull
  public final Group bottomGroup;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final BLTextView cancelBtn;

  @NonNull
  public final BLTextView copyTv;

  @NonNull
  public final TextView createTime;

  @NonNull
  public final ImageView getLotteryBtn;

  @NonNull
  public final RelativeLayout lotteryLayout;

  @NonNull
  public final LinearLayout lotteryTimeLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView payTimeTv;

  @NonNull
  public final TextView payTypeTv;

  /**
   * Nested postal row binding; its own views are layoutTop, tvPostId and orderPostalDetailTv.
   */
  @NonNull
  public final ItemPostalBinding postalItem;

  @NonNull
  public final ImageView stateIv;

  @NonNull
  public final LinearLayout stateTimeLayout;

  @NonNull
  public final CountdownView stateTimeCd;

  @NonNull
  public final TextView stateTimePrefix;

  @NonNull
  public final TextView stateTimeSuffix;

  @NonNull
  public final TextView stateTv;

  @NonNull
  public final TextView orderTv;

  @NonNull
  public final Group payGroup;

  @NonNull
  public final TextView titleFree;

  /**
   * Nested title bar binding built from the shared resource module's titlebar layout.
   */
  @NonNull
  public final TitlebarLayoutBinding titlebar;

  /**
   * Neither final nor set by the constructor; it stays null until a subclass setter assigns it.
   */
  @Bindable
  public OrderDetailViewModel mViewModel;

  /**
   * Nested binding for the included SKU layout.
   */
  @NonNull
  public final OrderSureSkuItemBinding skuItem;

  @NonNull
  public final TextView lotteryDetailTv;

  @NonNull
  public final CountdownView lotteryTime;

  @NonNull
  public final TextView freeInfoTv;

  /**
   * The parameters come in a fixed order that differs from the order of the field declarations.
   * Many of them share a type, such as TextView. A subclass that swaps two such arguments still
   * compiles but wires the wrong view into the field.
   */
  public OrderActivityOrderDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, OrderSureAddressItemBinding addressItem,
      BLConstraintLayout bottomInfoLayout, CustomButton btnPayOrder, BLTextView changeAddressBtn,
      LinearLayout freeLayout, TextView freeTv, ImageView getLotteryBtn,
      OrderSureSkuItemBinding skuItem, RelativeLayout lotteryLayout, TextView lotteryDetailTv,
      CountdownView lotteryTime, LinearLayout lotteryTimeLayout, Group bottomGroup,
      RelativeLayout bottomLayout, BLTextView cancelBtn, BLTextView copyTv, TextView createTime,
      NestedScrollView scrollView, TextView payTimeTv, TextView payTypeTv,
      ItemPostalBinding postalItem, ImageView stateIv, LinearLayout stateTimeLayout,
      CountdownView stateTimeCd, TextView stateTimePrefix, TextView stateTimeSuffix,
      TextView stateTv, TextView orderTv, Group payGroup, TextView titleFree,
      TitlebarLayoutBinding titlebar, TextView freeInfoTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addressItem = addressItem;
    this.bottomInfoLayout = bottomInfoLayout;
    this.btnPayOrder = btnPayOrder;
    this.changeAddressBtn = changeAddressBtn;
    this.freeLayout = freeLayout;
    this.freeTv = freeTv;
    this.getLotteryBtn = getLotteryBtn;
    this.skuItem = skuItem;
    this.lotteryLayout = lotteryLayout;
    this.lotteryDetailTv = lotteryDetailTv;
    this.lotteryTime = lotteryTime;
    this.lotteryTimeLayout = lotteryTimeLayout;
    this.bottomGroup = bottomGroup;
    this.bottomLayout = bottomLayout;
    this.cancelBtn = cancelBtn;
    this.copyTv = copyTv;
    this.createTime = createTime;
    this.scrollView = scrollView;
    this.payTimeTv = payTimeTv;
    this.payTypeTv = payTypeTv;
    this.postalItem = postalItem;
    this.stateIv = stateIv;
    this.stateTimeLayout = stateTimeLayout;
    this.stateTimeCd = stateTimeCd;
    this.stateTimePrefix = stateTimePrefix;
    this.stateTimeSuffix = stateTimeSuffix;
    this.stateTv = stateTv;
    this.orderTv = orderTv;
    this.payGroup = payGroup;
    this.titleFree = titleFree;
    this.titlebar = titlebar;
    this.freeInfoTv = freeInfoTv;
  }
}
