/*
 * Wraps an inflated CardView and exposes twenty-four of its descendants as final typed fields.
 * These include TextViews and layouts, ConstraintLayout Groups, MyCountdownView and
 * RoundedImageView widgets from the common resources module, BL views from com.noober.background,
 * and one untyped View. The static bind method finds every one by id and passes them, with the
 * root, to the constructor, which only stores them. If any id is absent nothing is built and a
 * NullPointerException naming that id is thrown, so every field of a returned binding is non-null.
 */
package com.galmeto.module_order.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.galmeto.commonres.widget.countdownview.MyCountdownView;
import com.galmeto.commonres.widget.view.round.RoundedImageView;
import com.galmeto.module_order.R;
import com.noober.background.view.BLConstraintLayout;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;

public final class OrderItemBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final LinearLayout freeLl;

  @NonNull
  public final TextView freeTv;

  /**
   * A ConstraintLayout Group only applies its visibility to the views it references and draws
   * nothing itself, so their text and images still go through their own fields.
   */
  @NonNull
  public final Group lotteryGroup;

  @NonNull
  public final TextView lotteryStatesTv;

  /**
   * Like lotteryGroup, any visibility set here is applied to every view this Group references.
   */
  @NonNull
  public final Group lotteryTimeGroup;

  @NonNull
  public final TextView lotteryTimeSuffix;

  @NonNull
  public final MyCountdownView lotteryTimeTv;

  /**
   * The BL fields keep their concrete com.noober.background types, so bind's casts throw
   * ClassCastException if the layout declares a plain LinearLayout, ConstraintLayout or TextView
   * under these ids.
   */
  @NonNull
  public final BLLinearLayout orderBtnLl;

  @NonNull
  public final BLConstraintLayout orderBtnLlLottery;

  @NonNull
  public final BLLinearLayout orderBtnLlPay;

  @NonNull
  public final MyCountdownView orderBtnTimeTv;

  @NonNull
  public final BLTextView orderCopyTv;

  @NonNull
  public final RoundedImageView orderGoodIv;

  @NonNull
  public final TextView orderGoodsCount;

  @NonNull
  public final TextView orderGoodsName;

  @NonNull
  public final TextView orderPostal;

  @NonNull
  public final Group orderPostalGroup;

  @NonNull
  public final TextView orderSellPrice;

  @NonNull
  public final TextView orderSpecification;

  @NonNull
  public final TextView orderStateTv;

  @NonNull
  public final TextView orderTextview2;

  @NonNull
  public final TextView orderTime;

  @NonNull
  public final BLTextView tvLogistics;

  /**
   * Typed as plain View, so bind applies no cast and any view class under v_mask is accepted.
   */
  @NonNull
  public final View vMask;

  public OrderItemBinding(@NonNull CardView rootView, @NonNull LinearLayout freeLl,
      @NonNull TextView freeTv, @NonNull Group lotteryGroup, @NonNull TextView lotteryStatesTv,
      @NonNull Group lotteryTimeGroup, @NonNull TextView lotteryTimeSuffix,
      @NonNull MyCountdownView lotteryTimeTv, @NonNull BLLinearLayout orderBtnLl,
      @NonNull BLConstraintLayout orderBtnLlLottery, @NonNull BLLinearLayout orderBtnLlPay,
      @NonNull MyCountdownView orderBtnTimeTv, @NonNull BLTextView orderCopyTv,
      @NonNull RoundedImageView orderGoodIv, @NonNull TextView orderGoodsCount,
      @NonNull TextView orderGoodsName, @NonNull TextView orderPostal,
      @NonNull Group orderPostalGroup, @NonNull TextView orderSellPrice,
      @NonNull TextView orderSpecification, @NonNull TextView orderStateTv,
      @NonNull TextView orderTextview2, @NonNull TextView orderTime, @NonNull BLTextView tvLogistics,
      @NonNull View vMask) {
    this.rootView = rootView;
    this.freeLl = freeLl;
    this.freeTv = freeTv;
    this.lotteryGroup = lotteryGroup;
    this.lotteryStatesTv = lotteryStatesTv;
    this.lotteryTimeGroup = lotteryTimeGroup;
    this.lotteryTimeSuffix = lotteryTimeSuffix;
    this.lotteryTimeTv = lotteryTimeTv;
    this.orderBtnLl = orderBtnLl;
    this.orderBtnLlLottery = orderBtnLlLottery;
    this.orderBtnLlPay = orderBtnLlPay;
    this.orderBtnTimeTv = orderBtnTimeTv;
    this.orderCopyTv = orderCopyTv;
    this.orderGoodIv = orderGoodIv;
    this.orderGoodsCount = orderGoodsCount;
    this.orderGoodsName = orderGoodsName;
    this.orderPostal = orderPostal;
    this.orderPostalGroup = orderPostalGroup;
    this.orderSellPrice = orderSellPrice;
    this.orderSpecification = orderSpecification;
    this.orderStateTv = orderStateTv;
    this.orderTextview2 = orderTextview2;
    this.orderTime = orderTime;
    this.tvLogistics = tvLogistics;
    this.vMask = vMask;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    // Returns the CardView passed to the constructor, which is the same view bind received.
    return rootView;
  }

  @NonNull
  public static OrderItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // Each break leaves the block with id set to the id of the failed lookup, skipping the
    // constructor; the code after the block runs only on that path.
    missingId: {
      id = R.id.free_ll;
      // Casts run before each null check: a null result passes any cast, but a view of the wrong
      // class under the id throws ClassCastException here instead of the missing-view message.
      LinearLayout freeLl = (LinearLayout) rootView.findViewById(id);
      if (freeLl == null) {
        break missingId;
      }

      id = R.id.free_tv;
      TextView freeTv = (TextView) rootView.findViewById(id);
      if (freeTv == null) {
        break missingId;
      }

      id = R.id.lottery_group;
      Group lotteryGroup = (Group) rootView.findViewById(id);
      if (lotteryGroup == null) {
        break missingId;
      }

      id = R.id.lottery_states_tv;
      TextView lotteryStatesTv = (TextView) rootView.findViewById(id);
      if (lotteryStatesTv == null) {
        break missingId;
      }

      id = R.id.lottery_time_group;
      Group lotteryTimeGroup = (Group) rootView.findViewById(id);
      if (lotteryTimeGroup == null) {
        break missingId;
      }

      id = R.id.lottery_time_suffix;
      TextView lotteryTimeSuffix = (TextView) rootView.findViewById(id);
      if (lotteryTimeSuffix == null) {
        break missingId;
      }

      id = R.id.lottery_time_tv;
      MyCountdownView lotteryTimeTv = (MyCountdownView) rootView.findViewById(id);
      if (lotteryTimeTv == null) {
        break missingId;
      }

      id = R.id.order_btn_ll;
      BLLinearLayout orderBtnLl = (BLLinearLayout) rootView.findViewById(id);
      if (orderBtnLl == null) {
        break missingId;
      }

      id = R.id.order_btn_ll_lottery;
      BLConstraintLayout orderBtnLlLottery = (BLConstraintLayout) rootView.findViewById(id);
      if (orderBtnLlLottery == null) {
        break missingId;
      }

      id = R.id.order_btn_ll_pay;
      BLLinearLayout orderBtnLlPay = (BLLinearLayout) rootView.findViewById(id);
      if (orderBtnLlPay == null) {
        break missingId;
      }

      id = R.id.order_btn_time_tv;
      MyCountdownView orderBtnTimeTv = (MyCountdownView) rootView.findViewById(id);
      if (orderBtnTimeTv == null) {
        break missingId;
      }

      id = R.id.order_copy_tv;
      BLTextView orderCopyTv = (BLTextView) rootView.findViewById(id);
      if (orderCopyTv == null) {
        break missingId;
      }

      id = R.id.order_good_iv;
      RoundedImageView orderGoodIv = (RoundedImageView) rootView.findViewById(id);
      if (orderGoodIv == null) {
        break missingId;
      }

      id = R.id.order_goods_count;
      TextView orderGoodsCount = (TextView) rootView.findViewById(id);
      if (orderGoodsCount == null) {
        break missingId;
      }

      id = R.id.order_goodsName;
      TextView orderGoodsName = (TextView) rootView.findViewById(id);
      if (orderGoodsName == null) {
        break missingId;
      }

      id = R.id.order_postal;
      TextView orderPostal = (TextView) rootView.findViewById(id);
      if (orderPostal == null) {
        break missingId;
      }

      id = R.id.order_postal_group;
      Group orderPostalGroup = (Group) rootView.findViewById(id);
      if (orderPostalGroup == null) {
        break missingId;
      }

      id = R.id.order_sellPrice;
      TextView orderSellPrice = (TextView) rootView.findViewById(id);
      if (orderSellPrice == null) {
        break missingId;
      }

      id = R.id.order_specification;
      TextView orderSpecification = (TextView) rootView.findViewById(id);
      if (orderSpecification == null) {
        break missingId;
      }

      id = R.id.order_state_tv;
      TextView orderStateTv = (TextView) rootView.findViewById(id);
      if (orderStateTv == null) {
        break missingId;
      }

      id = R.id.order_textview2;
      TextView orderTextview2 = (TextView) rootView.findViewById(id);
      if (orderTextview2 == null) {
        break missingId;
      }

      id = R.id.order_time;
      TextView orderTime = (TextView) rootView.findViewById(id);
      if (orderTime == null) {
        break missingId;
      }

      id = R.id.tv_logistics;
      BLTextView tvLogistics = (BLTextView) rootView.findViewById(id);
      if (tvLogistics == null) {
        break missingId;
      }

      id = R.id.v_mask;
      View vMask = rootView.findViewById(id);
      if (vMask == null) {
        break missingId;
      }

      // rootView is cast to CardView only after all children are found, so a wrong root type
      // surfaces as ClassCastException after a full set of successful lookups.
      return new OrderItemBinding((CardView) rootView, freeLl, freeTv, lotteryGroup, lotteryStatesTv,
          lotteryTimeGroup, lotteryTimeSuffix, lotteryTimeTv, orderBtnLl, orderBtnLlLottery,
          orderBtnLlPay, orderBtnTimeTv, orderCopyTv, orderGoodIv, orderGoodsCount, orderGoodsName,
          orderPostal, orderPostalGroup, orderSellPrice, orderSpecification, orderStateTv,
          orderTextview2, orderTime, tvLogistics, vMask);
    }
    // getResourceName gives the full package:id/name form of the failed id; it is reached only on
    // the failure path, since success returns inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
