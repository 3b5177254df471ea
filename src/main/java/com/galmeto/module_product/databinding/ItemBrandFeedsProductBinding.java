/*
 * Holds typed references to a CardView root and ten child views of a product item: eight
 * TextViews, one ImageView and one RelativeLayout. bind resolves them by resource ID in a fixed
 * order. It stops at the first one findViewById cannot find and throws a NullPointerException
 * naming that ID. Otherwise it builds the binding through the constructor, which stores every
 * reference in a final field.
 */
package com.galmeto.module_product.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.galmeto.module_product.R;

public final class ItemBrandFeedsProductBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final TextView buyTv;

  @NonNull
  public final TextView deletePriceTv;

  @NonNull
  public final TextView freeOrderTv;

  @NonNull
  public final ImageView goodsImage;

  @NonNull
  public final TextView goodsPriceCurrency;

  @NonNull
  public final TextView goodsPriceTv;

  @NonNull
  public final TextView goodsTitleTv;

  @NonNull
  public final RelativeLayout productLayout;

  @NonNull
  public final TextView sellTv;

  @NonNull
  public final TextView tvUp;

  public ItemBrandFeedsProductBinding(@NonNull CardView rootView, @NonNull TextView buyTv,
      @NonNull TextView deletePriceTv, @NonNull TextView freeOrderTv,
      @NonNull ImageView goodsImage, @NonNull TextView goodsPriceCurrency,
      @NonNull TextView goodsPriceTv, @NonNull TextView goodsTitleTv,
      @NonNull RelativeLayout productLayout, @NonNull TextView sellTv, @NonNull TextView tvUp) {
    this.rootView = rootView;
    this.buyTv = buyTv;
    this.deletePriceTv = deletePriceTv;
    this.freeOrderTv = freeOrderTv;
    this.goodsImage = goodsImage;
    this.goodsPriceCurrency = goodsPriceCurrency;
    this.goodsPriceTv = goodsPriceTv;
    this.goodsTitleTv = goodsTitleTv;
    this.productLayout = productLayout;
    this.sellTv = sellTv;
    this.tvUp = tvUp;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBrandFeedsProductBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes the ID into id before the lookup, so on a break id still holds the ID of
    // the missing view. Example: if buy_tv and delete_price_tv are found but free_order_tv_1 is
    // not, the third break leaves id at R.id.free_order_tv_1 and the later lookups never run.
    missingId: {
      id = R.id.buy_tv;
      TextView buyTv = rootView.findViewById(id);
      if (buyTv == null) {
        break missingId;
      }

      id = R.id.delete_price_tv;
      TextView deletePriceTv = rootView.findViewById(id);
      if (deletePriceTv == null) {
        break missingId;
      }

      // The freeOrderTv field is resolved from the ID free_order_tv_1, not free_order_tv.
      id = R.id.free_order_tv_1;
      TextView freeOrderTv = rootView.findViewById(id);
      if (freeOrderTv == null) {
        break missingId;
      }

      id = R.id.goods_imageview;
      ImageView goodsImage = rootView.findViewById(id);
      if (goodsImage == null) {
        break missingId;
      }

      id = R.id.goods_price_currency;
      TextView goodsPriceCurrency = rootView.findViewById(id);
      if (goodsPriceCurrency == null) {
        break missingId;
      }

      id = R.id.goods_price_tv;
      TextView goodsPriceTv = rootView.findViewById(id);
      if (goodsPriceTv == null) {
        break missingId;
      }

      id = R.id.goods_title_tv;
      TextView goodsTitleTv = rootView.findViewById(id);
      if (goodsTitleTv == null) {
        break missingId;
      }

      id = R.id.product_relativelayout;
      RelativeLayout productLayout = rootView.findViewById(id);
      if (productLayout == null) {
        break missingId;
      }

      id = R.id.sell_tv;
      TextView sellTv = rootView.findViewById(id);
      if (sellTv == null) {
        break missingId;
      }

      id = R.id.tv_up;
      TextView tvUp = rootView.findViewById(id);
      if (tvUp == null) {
        break missingId;
      }

      // The root must itself be a CardView; otherwise this cast throws ClassCastException even
      // after all ten lookups succeed.
      return new ItemBrandFeedsProductBinding((CardView) rootView, buyTv, deletePriceTv,
          freeOrderTv, goodsImage, goodsPriceCurrency, goodsPriceTv, goodsTitleTv, productLayout,
          sellTv, tvUp);
    }
    // getResourceName turns the integer ID into its full package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
