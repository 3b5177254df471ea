/*
 * Gives typed access to a layout whose root is a BLConstraintLayout and which holds thirty-five
 * required child views, among them a Lottie animation view, a circular avatar image, a guideline
 * and two plain View instances. The static bind method looks up each child by resource id, in
 * alphabetical order of resource name, and stops at the first absent one, throwing a
 * NullPointerException that names it. When all are present, the constructor stores the references,
 * and getRoot returns the same root. Nothing here sets text, images or listeners on these views.
 */
package com.galmeto.module_sect.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.galmeto.commonres.widget.view.CircleImageView;
import com.galmeto.module_sect.R;
import com.noober.background.view.BLConstraintLayout;
import com.noober.background.view.BLLinearLayout;

public final class SectPopBottomBinding implements ViewBinding {
  @NonNull
  public final BLConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animPlay;

  /**
   * Filled from the view with id anim_play_ll, which wraps nothing by itself in this code; it is a
   * separate view from animPlay.
   */
  @NonNull
  public final LinearLayout animPlayLayout;

  @NonNull
  public final ImageView headFlag;

  /**
   * Filled from id img_avator. Being typed as CircleImageView, its own methods can be called
   * without a cast.
   */
  @NonNull
  public final CircleImageView avatarImage;

  @NonNull
  public final ImageView liveImage;

  @NonNull
  public final TextView liveTv;

  @NonNull
  public final TextView liveTvName;

  @NonNull
  public final TextView monthResume;

  /**
   * A Guideline only positions other children inside the ConstraintLayout and draws nothing, but
   * bind still requires it, like any other child.
   */
  @NonNull
  public final Guideline sectGuideline;

  /**
   * Filled from id sect_month_consume2; the field name drops the trailing 2, so search by the id
   * when editing the layout.
   */
  @NonNull
  public final LinearLayout sectMonthConsume;

  @NonNull
  public final LinearLayoutCompat sectMonthTv;

  /**
   * Filled from id sect_pop_bottom_c; the field name and the id differ.
   */
  @NonNull
  public final BLLinearLayout sectPopBottomLayout;

  @NonNull
  public final ImageView sectPopBottomRefresh;

  /**
   * Typed as plain View, so only View methods such as setOnClickListener are reachable without a
   * cast. It is bound from id sect_pop_bottom_refresh_click and is a different view from the
   * sectPopBottomRefresh ImageView.
   */
  @NonNull
  public final View sectPopBottomRefreshClick;

  @NonNull
  public final TextView sectPopHead;

  @NonNull
  public final BLLinearLayout sectPopLiveView;

  @NonNull
  public final TextView sectPopReward;

  @NonNull
  public final TextView sectTextView2;

  @NonNull
  public final TextView sectTextView3;

  @NonNull
  public final TextView sectTextView4;

  @NonNull
  public final TextView sectTextView5;

  @NonNull
  public final LinearLayout sectTodayConsume;

  @NonNull
  public final LinearLayoutCompat sectTodayTv;

  /**
   * Also typed as plain View, filled from id sect_view.
   */
  @NonNull
  public final View sectView;

  @NonNull
  public final LinearLayoutCompat sectYesTv;

  @NonNull
  public final LinearLayout sectYesterdayConsume;

  @NonNull
  public final TextView setMonthH;

  @NonNull
  public final TextView setMonthHT;

  @NonNull
  public final TextView setTodayH;

  @NonNull
  public final TextView setTodayHT;

  @NonNull
  public final TextView setYesH;

  @NonNull
  public final TextView setYesT;

  @NonNull
  public final TextView todayResume;

  @NonNull
  public final TextView tvMe;

  @NonNull
  public final TextView yesResume;

  /**
   * Stores thirty-six references in parameter order, with no checks. Many parameters share the
   * TextView type, so misordered arguments still compile but bind the wrong views; bind is the
   * path that ensures none is null.
   */
  public SectPopBottomBinding(@NonNull BLConstraintLayout rootView,
      @NonNull LottieAnimationView animPlay, @NonNull LinearLayout animPlayLayout,
      @NonNull ImageView headFlag, @NonNull CircleImageView avatarImage,
      @NonNull ImageView liveImage, @NonNull TextView liveTv, @NonNull TextView liveTvName,
      @NonNull TextView monthResume, @NonNull Guideline sectGuideline,
      @NonNull LinearLayout sectMonthConsume, @NonNull LinearLayoutCompat sectMonthTv,
      @NonNull BLLinearLayout sectPopBottomLayout, @NonNull ImageView sectPopBottomRefresh,
      @NonNull View sectPopBottomRefreshClick, @NonNull TextView sectPopHead,
      @NonNull BLLinearLayout sectPopLiveView, @NonNull TextView sectPopReward,
      @NonNull TextView sectTextView2, @NonNull TextView sectTextView3,
      @NonNull TextView sectTextView4, @NonNull TextView sectTextView5,
      @NonNull LinearLayout sectTodayConsume, @NonNull LinearLayoutCompat sectTodayTv,
      @NonNull View sectView, @NonNull LinearLayoutCompat sectYesTv,
      @NonNull LinearLayout sectYesterdayConsume, @NonNull TextView setMonthH,
      @NonNull TextView setMonthHT, @NonNull TextView setTodayH, @NonNull TextView setTodayHT,
      @NonNull TextView setYesH, @NonNull TextView setYesT, @NonNull TextView todayResume,
      @NonNull TextView tvMe, @NonNull TextView yesResume) {
    this.rootView = rootView;
    this.animPlay = animPlay;
    this.animPlayLayout = animPlayLayout;
    this.headFlag = headFlag;
    this.avatarImage = avatarImage;
    this.liveImage = liveImage;
    this.liveTv = liveTv;
    this.liveTvName = liveTvName;
    this.monthResume = monthResume;
    this.sectGuideline = sectGuideline;
    this.sectMonthConsume = sectMonthConsume;
    this.sectMonthTv = sectMonthTv;
    this.sectPopBottomLayout = sectPopBottomLayout;
    this.sectPopBottomRefresh = sectPopBottomRefresh;
    this.sectPopBottomRefreshClick = sectPopBottomRefreshClick;
    this.sectPopHead = sectPopHead;
    this.sectPopLiveView = sectPopLiveView;
    this.sectPopReward = sectPopReward;
    this.sectTextView2 = sectTextView2;
    this.sectTextView3 = sectTextView3;
    this.sectTextView4 = sectTextView4;
    this.sectTextView5 = sectTextView5;
    this.sectTodayConsume = sectTodayConsume;
    this.sectTodayTv = sectTodayTv;
    this.sectView = sectView;
    this.sectYesTv = sectYesTv;
    this.sectYesterdayConsume = sectYesterdayConsume;
    this.setMonthH = setMonthH;
    this.setMonthHT = setMonthHT;
    this.setTodayH = setTodayH;
    this.setTodayHT = setTodayHT;
    this.setYesH = setYesH;
    this.setYesT = setYesT;
    this.todayResume = todayResume;
    this.tvMe = tvMe;
    this.yesResume = yesResume;
  }

  @Override
  @NonNull
  public BLConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SectPopBottomBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing one is reported by its resource name.
    int id;
    // The labeled block lets any failed lookup jump to the error code after it, while a full run
    // returns from inside the block.
    missingId: {
      // id is set before each lookup so that after a break it still holds the id that failed. For
      // example, if sect_guideline and tv_me are both absent, the first eight lookups pass, id is
      // left at sect_guideline, the error names it, and tv_me is never looked up.
      id = R.id.anim_play;
      // The result is cast to the declared type on assignment, so a view with this id but of
      // another class fails here with ClassCastException instead of the missing-view error.
      LottieAnimationView animPlay = rootView.findViewById(id);
      if (animPlay == null) {
        break missingId;
      }

      id = R.id.anim_play_ll;
      LinearLayout animPlayLayout = rootView.findViewById(id);
      if (animPlayLayout == null) {
        break missingId;
      }

      id = R.id.head_flag;
      ImageView headFlag = rootView.findViewById(id);
      if (headFlag == null) {
        break missingId;
      }

      id = R.id.img_avator;
      CircleImageView avatarImage = rootView.findViewById(id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.img_live;
      ImageView liveImage = rootView.findViewById(id);
      if (liveImage == null) {
        break missingId;
      }

      id = R.id.live_tv;
      TextView liveTv = rootView.findViewById(id);
      if (liveTv == null) {
        break missingId;
      }

      id = R.id.live_tv_name;
      TextView liveTvName = rootView.findViewById(id);
      if (liveTvName == null) {
        break missingId;
      }

      id = R.id.month_resume;
      TextView monthResume = rootView.findViewById(id);
      if (monthResume == null) {
        break missingId;
      }

      id = R.id.sect_guideline;
      // A Guideline is a View, so findViewById finds it like any other child.
      Guideline sectGuideline = rootView.findViewById(id);
      if (sectGuideline == null) {
        break missingId;
      }

      id = R.id.sect_month_consume2;
      LinearLayout sectMonthConsume = rootView.findViewById(id);
      if (sectMonthConsume == null) {
        break missingId;
      }

      id = R.id.sect_month_tv;
      LinearLayoutCompat sectMonthTv = rootView.findViewById(id);
      if (sectMonthTv == null) {
        break missingId;
      }

      id = R.id.sect_pop_bottom_c;
      BLLinearLayout sectPopBottomLayout = rootView.findViewById(id);
      if (sectPopBottomLayout == null) {
        break missingId;
      }

      id = R.id.sect_pop_bottom_refresh;
      ImageView sectPopBottomRefresh = rootView.findViewById(id);
      if (sectPopBottomRefresh == null) {
        break missingId;
      }

      id = R.id.sect_pop_bottom_refresh_click;
      // The target type is plain View, which every view matches, so this lookup can fail only when
      // the id is absent, never on type.
      View sectPopBottomRefreshClick = rootView.findViewById(id);
      if (sectPopBottomRefreshClick == null) {
        break missingId;
      }

      id = R.id.sect_pop_head;
      TextView sectPopHead = rootView.findViewById(id);
      if (sectPopHead == null) {
        break missingId;
      }

      id = R.id.sect_pop_live_view;
      BLLinearLayout sectPopLiveView = rootView.findViewById(id);
      if (sectPopLiveView == null) {
        break missingId;
      }

      id = R.id.sect_pop_reward;
      TextView sectPopReward = rootView.findViewById(id);
      if (sectPopReward == null) {
        break missingId;
      }

      id = R.id.sect_textview2;
      TextView sectTextView2 = rootView.findViewById(id);
      if (sectTextView2 == null) {
        break missingId;
      }

      id = R.id.sect_textview3;
      TextView sectTextView3 = rootView.findViewById(id);
      if (sectTextView3 == null) {
        break missingId;
      }

      id = R.id.sect_textview4;
      TextView sectTextView4 = rootView.findViewById(id);
      if (sectTextView4 == null) {
        break missingId;
      }

      id = R.id.sect_textview5;
      TextView sectTextView5 = rootView.findViewById(id);
      if (sectTextView5 == null) {
        break missingId;
      }

      id = R.id.sect_today_consume;
      LinearLayout sectTodayConsume = rootView.findViewById(id);
      if (sectTodayConsume == null) {
        break missingId;
      }

      id = R.id.sect_today_tv;
      LinearLayoutCompat sectTodayTv = rootView.findViewById(id);
      if (sectTodayTv == null) {
        break missingId;
      }

      id = R.id.sect_view;
      // Like the refresh-click lookup, this plain View lookup fails only on absence.
      View sectView = rootView.findViewById(id);
      if (sectView == null) {
        break missingId;
      }

      id = R.id.sect_yes_tv;
      LinearLayoutCompat sectYesTv = rootView.findViewById(id);
      if (sectYesTv == null) {
        break missingId;
      }

      id = R.id.sect_yesterday_consume;
      LinearLayout sectYesterdayConsume = rootView.findViewById(id);
      if (sectYesterdayConsume == null) {
        break missingId;
      }

      id = R.id.set_month_h;
      TextView setMonthH = rootView.findViewById(id);
      if (setMonthH == null) {
        break missingId;
      }

      id = R.id.set_month_h_t;
      TextView setMonthHT = rootView.findViewById(id);
      if (setMonthHT == null) {
        break missingId;
      }

      id = R.id.set_today_h;
      TextView setTodayH = rootView.findViewById(id);
      if (setTodayH == null) {
        break missingId;
      }

      id = R.id.set_today_h_t;
      TextView setTodayHT = rootView.findViewById(id);
      if (setTodayHT == null) {
        break missingId;
      }

      id = R.id.set_yes_h;
      TextView setYesH = rootView.findViewById(id);
      if (setYesH == null) {
        break missingId;
      }

      id = R.id.set_yes_t;
      TextView setYesT = rootView.findViewById(id);
      if (setYesT == null) {
        break missingId;
      }

      id = R.id.today_resume;
      TextView todayResume = rootView.findViewById(id);
      if (todayResume == null) {
        break missingId;
      }

      id = R.id.tv_me;
      TextView tvMe = rootView.findViewById(id);
      if (tvMe == null) {
        break missingId;
      }

      id = R.id.yes_resume;
      TextView yesResume = rootView.findViewById(id);
      if (yesResume == null) {
        break missingId;
      }

      // The root is cast only after all thirty-five children are found, so a root that is not a
      // BLConstraintLayout gives a ClassCastException here.
      return new SectPopBottomBinding((BLConstraintLayout) rootView, animPlay, animPlayLayout,
          headFlag, avatarImage, liveImage, liveTv, liveTvName, monthResume, sectGuideline,
          sectMonthConsume, sectMonthTv, sectPopBottomLayout, sectPopBottomRefresh,
          sectPopBottomRefreshClick, sectPopHead, sectPopLiveView, sectPopReward, sectTextView2,
          sectTextView3, sectTextView4, sectTextView5, sectTodayConsume, sectTodayTv, sectView,
          sectYesTv, sectYesterdayConsume, setMonthH, setMonthHT, setTodayH, setTodayHT, setYesH,
          setYesT, todayResume, tvMe, yesResume);
    }
    // getResourceName returns the full package:type/entry form and throws
    // Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
