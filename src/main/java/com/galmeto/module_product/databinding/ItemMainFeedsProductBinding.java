/*
 * Typed view references for a CardView-rooted feed product item: five TextViews, a
 * FreeOrderTextView, two ImageViews and a FrameLayout. bind is the factory: it resolves the nine
 * children by resource ID under the root, in declaration order, and hands them to the constructor,
 * which stores each in a final field. The first lookup that returns null ends the search and
 * raises a NullPointerException naming that ID, so a binding never holds a null child.
 */
package com.galmeto.module_product.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.galmeto.module_product.R;
import com.galmeto.module_product.ui.main.widget.FreeOrderTextView;

public final class ItemMainFeedsProductBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final TextView deletePriceTv;

  @NonNull
  public final FreeOrderTextView freeOrderTv;

  @NonNull
  public final ImageView goodsImageview;

  @NonNull
  public final TextView goodsPriceCurrency;

  @NonNull
  public final TextView goodsPriceTv;

  @NonNull
  public final TextView goodsSellNumTv;

  @NonNull
  public final TextView goodsTitleTv;

  @NonNull
  public final ImageView ivVideo;

  @NonNull
  public final FrameLayout videoMedia;

  public ItemMainFeedsProductBinding(@NonNull CardView rootView,
      @NonNull TextView deletePriceTv, @NonNull FreeOrderTextView freeOrderTv,
      @NonNull ImageView goodsImageview, @NonNull TextView goodsPriceCurrency,
      @NonNull TextView goodsPriceTv, @NonNull TextView goodsSellNumTv,
      @NonNull TextView goodsTitleTv, @NonNull ImageView ivVideo,
      @NonNull FrameLayout videoMedia) {
    this.rootView = rootView;
    this.deletePriceTv = deletePriceTv;
    this.freeOrderTv = freeOrderTv;
    this.goodsImageview = goodsImageview;
    this.goodsPriceCurrency = goodsPriceCurrency;
    this.goodsPriceTv = goodsPriceTv;
    this.goodsSellNumTv = goodsSellNumTv;
    this.goodsTitleTv = goodsTitleTv;
    this.ivVideo = ivVideo;
    this.videoMedia = videoMedia;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMainFeedsProductBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first assigns its ID to id, so breaking out of this block leaves id at the one
    // that failed. Example: a layout lacking only iv_video passes seven lookups and breaks with id
    // equal to R.id.iv_video, and video_media is never searched.
    missingId: {
      id = R.id.delete_price_tv;
      TextView deletePriceTv = rootView.findViewById(id);
      if (deletePriceTv == null) {
        break missingId;
      }

      id = R.id.free_order_tv;
      // findViewById is generic, so the result is cast to FreeOrderTextView at this assignment; a
      // view with this ID of another class throws ClassCastException.
      FreeOrderTextView freeOrderTv = rootView.findViewById(id);
      if (freeOrderTv == null) {
        break missingId;
      }

      id = R.id.goods_imageview;
      ImageView goodsImageview = rootView.findViewById(id);
      if (goodsImageview == null) {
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

      id = R.id.goods_sell_num_tv;
      TextView goodsSellNumTv = rootView.findViewById(id);
      if (goodsSellNumTv == null) {
        break missingId;
      }

      id = R.id.goods_title_tv;
      TextView goodsTitleTv = rootView.findViewById(id);
      if (goodsTitleTv == null) {
        break missingId;
      }

      id = R.id.iv_video;
      ImageView ivVideo = rootView.findViewById(id);
      if (ivVideo == null) {
        break missingId;
      }

      id = R.id.video_media;
      FrameLayout videoMedia = rootView.findViewById(id);
      if (videoMedia == null) {
        break missingId;
      }

      // The root is cast to CardView, which fails with ClassCastException for any other root type.
      return new ItemMainFeedsProductBinding((CardView) rootView, deletePriceTv, freeOrderTv,
          goodsImageview, goodsPriceCurrency, goodsPriceTv, goodsSellNumTv, goodsTitleTv, ivVideo,
          videoMedia);
    }
    // getResourceName maps the integer ID back to its package:type/entry name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
