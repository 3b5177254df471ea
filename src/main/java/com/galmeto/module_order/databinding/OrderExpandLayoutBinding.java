/*
 * Wraps an inflated LinearLayout and exposes nine of its descendants, three RelativeLayouts, three
 * ImageViews and three TextViews, as final typed fields. The static bind method does every lookup,
 * and the constructor only stores what bind found, so callers normally go through bind. getRoot
 * returns the same LinearLayout that bind received.
 */
package com.galmeto.module_order.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galmeto.module_order.R;

public final class OrderExpandLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView orderAllIv;

  @NonNull
  public final RelativeLayout orderAllLl;

  @NonNull
  public final TextView orderAllTv;

  @NonNull
  public final ImageView orderFreeIv;

  @NonNull
  public final RelativeLayout orderFreeLl;

  @NonNull
  public final TextView orderFreeTv;

  @NonNull
  public final ImageView orderNoIv;

  @NonNull
  public final RelativeLayout orderNoLl;

  @NonNull
  public final TextView orderNoTv;

  public OrderExpandLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView orderAllIv,
      @NonNull RelativeLayout orderAllLl, @NonNull TextView orderAllTv,
      @NonNull ImageView orderFreeIv, @NonNull RelativeLayout orderFreeLl,
      @NonNull TextView orderFreeTv, @NonNull ImageView orderNoIv,
      @NonNull RelativeLayout orderNoLl, @NonNull TextView orderNoTv) {
    this.rootView = rootView;
    this.orderAllIv = orderAllIv;
    this.orderAllLl = orderAllLl;
    this.orderAllTv = orderAllTv;
    this.orderFreeIv = orderFreeIv;
    this.orderFreeLl = orderFreeLl;
    this.orderFreeTv = orderFreeTv;
    this.orderNoIv = orderNoIv;
    this.orderNoLl = orderNoLl;
    this.orderNoTv = orderNoTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderExpandLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // Any failed lookup breaks out of this block with id still holding the id that failed, so the
    // return is skipped and only a full set of nine views reaches the constructor.
    missingId: {
      id = R.id.order_all_iv;
      ImageView orderAllIv = (ImageView) rootView.findViewById(id);
      if (orderAllIv == null) {
        break missingId;
      }

      id = R.id.order_all_ll;
      RelativeLayout orderAllLl = (RelativeLayout) rootView.findViewById(id);
      if (orderAllLl == null) {
        break missingId;
      }

      id = R.id.order_all_tv;
      TextView orderAllTv = (TextView) rootView.findViewById(id);
      if (orderAllTv == null) {
        break missingId;
      }

      id = R.id.order_free_iv;
      ImageView orderFreeIv = (ImageView) rootView.findViewById(id);
      if (orderFreeIv == null) {
        break missingId;
      }

      id = R.id.order_free_ll;
      RelativeLayout orderFreeLl = (RelativeLayout) rootView.findViewById(id);
      if (orderFreeLl == null) {
        break missingId;
      }

      id = R.id.order_free_tv;
      TextView orderFreeTv = (TextView) rootView.findViewById(id);
      if (orderFreeTv == null) {
        break missingId;
      }

      id = R.id.order_no_iv;
      ImageView orderNoIv = (ImageView) rootView.findViewById(id);
      if (orderNoIv == null) {
        break missingId;
      }

      id = R.id.order_no_ll;
      RelativeLayout orderNoLl = (RelativeLayout) rootView.findViewById(id);
      if (orderNoLl == null) {
        break missingId;
      }

      id = R.id.order_no_tv;
      TextView orderNoTv = (TextView) rootView.findViewById(id);
      if (orderNoTv == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after every child is found, so a missing child
      // is reported before a wrong root type.
      return new OrderExpandLayoutBinding((LinearLayout) rootView, orderAllIv, orderAllLl,
          orderAllTv, orderFreeIv, orderFreeLl, orderFreeTv, orderNoIv, orderNoLl, orderNoTv);
    }
    // getResourceName gives the full package:id/name form of the failed id. For example, if the
    // order_all views, order_free_iv and order_free_ll are found but order_free_tv is not, the
    // message ends in id/order_free_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
