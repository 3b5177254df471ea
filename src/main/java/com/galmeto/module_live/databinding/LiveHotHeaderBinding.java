/*
 * Wraps the inflated live_hot_header layout, whose root is a CardView, and exposes its sixteen
 * required child views as final fields. inflate creates the view tree and passes it to bind. bind
 * looks up each child by resource id and fails fast with a NullPointerException that names the
 * first absent id; otherwise it builds the binding through the constructor. getRoot hands back the
 * CardView so callers can add it to a view hierarchy.
 */
package com.galmeto.module_live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.galmeto.commonres.widget.view.CircleImageView;
import com.galmeto.module_live.R;
import com.noober.background.view.BLConstraintLayout;

/**
 * Instances cannot change once built: every field is final and the constructor sets each one
 * exactly once.
 */
public final class LiveHotHeaderBinding implements ViewBinding {
  /**
   * The layout's top-level view; bind gets it by casting the view it was given, not by an id
   * lookup.
   */
  @NonNull
  public final CardView rootView;

  @NonNull
  public final LottieAnimationView animPlay;

  @NonNull
  public final LinearLayout animPlayLayout;

  @NonNull
  public final TextView giftNameText;

  @NonNull
  public final BLConstraintLayout headerBanner;

  @NonNull
  public final ImageView hotImage;

  @NonNull
  public final ImageView hotMidBg;

  @NonNull
  public final ImageView liveHotBg;

  @NonNull
  public final ImageView liveHotGift;

  @NonNull
  public final ImageView liveImageView;

  @NonNull
  public final ImageView liveImageView2;

  @NonNull
  public final ImageView liveImageView3;

  @NonNull
  public final LinearLayout liveLinearLayout;

  @NonNull
  public final ImageView liveModeLabel;

  @NonNull
  public final CircleImageView liveUserHead;

  @NonNull
  public final TextView liveUserName;

  @NonNull
  public final TextView roomName;

  /**
   * Stores the references as given without null checks, so a caller other than bind must itself
   * supply views from the same inflated tree.
   */
  public LiveHotHeaderBinding(@NonNull CardView rootView, @NonNull LottieAnimationView animPlay,
      @NonNull LinearLayout animPlayLayout, @NonNull TextView giftNameText,
      @NonNull BLConstraintLayout headerBanner, @NonNull ImageView hotImage,
      @NonNull ImageView hotMidBg, @NonNull ImageView liveHotBg, @NonNull ImageView liveHotGift,
      @NonNull ImageView liveImageView, @NonNull ImageView liveImageView2,
      @NonNull ImageView liveImageView3, @NonNull LinearLayout liveLinearLayout,
      @NonNull ImageView liveModeLabel, @NonNull CircleImageView liveUserHead,
      @NonNull TextView liveUserName, @NonNull TextView roomName) {
    this.rootView = rootView;
    this.animPlay = animPlay;
    this.animPlayLayout = animPlayLayout;
    this.giftNameText = giftNameText;
    this.headerBanner = headerBanner;
    this.hotImage = hotImage;
    this.hotMidBg = hotMidBg;
    this.liveHotBg = liveHotBg;
    this.liveHotGift = liveHotGift;
    this.liveImageView = liveImageView;
    this.liveImageView2 = liveImageView2;
    this.liveImageView3 = liveImageView3;
    this.liveLinearLayout = liveLinearLayout;
    this.liveModeLabel = liveModeLabel;
    this.liveUserHead = liveUserHead;
    this.liveUserName = liveUserName;
    this.roomName = roomName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it directly;
   * when false, parent may be null and is used only for layout parameters during inflation.
   */
  @NonNull
  public static LiveHotHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout's own root rather than
    // parent. bind needs that root because it casts it to CardView, so attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.live_hot_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the CardView root of this layout, or building the binding throws
   * ClassCastException; the id search covers only rootView and its descendants.
   */
  @NonNull
  public static LiveHotHeaderBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // A break out of this labeled block leaves id holding the resource that failed. For example,
    // if anim_play resolves but anim_play_ll does not, the second break fires with id equal to
    // R.id.anim_play_ll, and the message below names it.
    missingId: {
      id = R.id.anim_play;
      LottieAnimationView animPlay = (LottieAnimationView) rootView.findViewById(id);
      if (animPlay == null) {
        break missingId;
      }

      id = R.id.anim_play_ll;
      LinearLayout animPlayLayout = (LinearLayout) rootView.findViewById(id);
      if (animPlayLayout == null) {
        break missingId;
      }

      id = R.id.gift_name_tv;
      TextView giftNameText = (TextView) rootView.findViewById(id);
      if (giftNameText == null) {
        break missingId;
      }

      id = R.id.header_banner;
      BLConstraintLayout headerBanner = (BLConstraintLayout) rootView.findViewById(id);
      if (headerBanner == null) {
        break missingId;
      }

      id = R.id.hot_iv;
      ImageView hotImage = (ImageView) rootView.findViewById(id);
      if (hotImage == null) {
        break missingId;
      }

      id = R.id.hot_mid_bg;
      ImageView hotMidBg = (ImageView) rootView.findViewById(id);
      if (hotMidBg == null) {
        break missingId;
      }

      id = R.id.live_hot_bg;
      ImageView liveHotBg = (ImageView) rootView.findViewById(id);
      if (liveHotBg == null) {
        break missingId;
      }

      id = R.id.live_hot_gift;
      ImageView liveHotGift = (ImageView) rootView.findViewById(id);
      if (liveHotGift == null) {
        break missingId;
      }

      id = R.id.live_imageview;
      ImageView liveImageView = (ImageView) rootView.findViewById(id);
      if (liveImageView == null) {
        break missingId;
      }

      id = R.id.live_imageview2;
      ImageView liveImageView2 = (ImageView) rootView.findViewById(id);
      if (liveImageView2 == null) {
        break missingId;
      }

      id = R.id.live_imageview3;
      ImageView liveImageView3 = (ImageView) rootView.findViewById(id);
      if (liveImageView3 == null) {
        break missingId;
      }

      id = R.id.live_linearlayout;
      LinearLayout liveLinearLayout = (LinearLayout) rootView.findViewById(id);
      if (liveLinearLayout == null) {
        break missingId;
      }

      id = R.id.live_modeLabel;
      ImageView liveModeLabel = (ImageView) rootView.findViewById(id);
      if (liveModeLabel == null) {
        break missingId;
      }

      id = R.id.live_user_head;
      CircleImageView liveUserHead = (CircleImageView) rootView.findViewById(id);
      if (liveUserHead == null) {
        break missingId;
      }

      id = R.id.live_user_name;
      TextView liveUserName = (TextView) rootView.findViewById(id);
      if (liveUserName == null) {
        break missingId;
      }

      id = R.id.room_name;
      TextView roomName = (TextView) rootView.findViewById(id);
      if (roomName == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned non-null views.
      return new LiveHotHeaderBinding((CardView) rootView, animPlay, animPlayLayout, giftNameText,
          headerBanner, hotImage, hotMidBg, liveHotBg, liveHotGift, liveImageView, liveImageView2,
          liveImageView3, liveLinearLayout, liveModeLabel, liveUserHead, liveUserName, roomName);
    }
    // getResourceName turns the numeric id into its package:type/entry form so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
