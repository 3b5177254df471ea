/*
 * Holds the views of a rebate record layout as final fields, set once by the protected
 * constructor, plus one replaceable view model reference. A subclass resolves the views and passes
 * them in. After that the view fields never change, while mViewModel starts null and can be
 * assigned at any time because it is public and not final.
 */
package com.galmeto.module_user.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.commonres.widget.refresh.AppRefreshLayout;

/**
 * Views of the rebate record page: the refreshable list and the bottom summary of up to four
 * label/value items. Field order follows the constructor its Impl calls.
 */
public abstract class UserFragmentRebatePageBinding extends ViewDataBinding {
  @NonNull
  public final ImageView noticeButton;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final LinearLayout firstItemLayout;

  @NonNull
  public final LinearLayout fourthItemLayout;

  @NonNull
  public final LinearLayout secondItemLayout;

  @NonNull
  public final LinearLayout thirdItemLayout;

  @NonNull
  public final AppRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView firstItemValue;

  @NonNull
  public final TextView firstItemLabel;

  @NonNull
  public final TextView fourthItemValue;

  @NonNull
  public final TextView fourthItemLabel;

  @NonNull
  public final TextView secondItemValue;

  @NonNull
  public final TextView secondItemLabel;

  @NonNull
  public final TextView thirdItemValue;

  @NonNull
  public final TextView thirdItemLabel;

  @Bindable
  public com.galmeto.module_user.viewmodel.RecordRebateViewModel mViewModel;

  /**
   * The views come grouped by kind: four item layouts, then a value and a label TextView for each
   * item. Each group is ordered first, fourth, second, third rather than by position.
   */
  protected UserFragmentRebatePageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView noticeButton, RelativeLayout bottomLayout, LinearLayout firstItemLayout,
      LinearLayout fourthItemLayout, LinearLayout secondItemLayout, LinearLayout thirdItemLayout,
      AppRefreshLayout refreshLayout, RecyclerView recyclerView, TextView firstItemValue,
      TextView firstItemLabel, TextView fourthItemValue, TextView fourthItemLabel,
      TextView secondItemValue, TextView secondItemLabel, TextView thirdItemValue,
      TextView thirdItemLabel) {
    // _localFieldCount is the number of observable fields ViewDataBinding tracks for this binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.noticeButton = noticeButton;
    this.bottomLayout = bottomLayout;
    this.firstItemLayout = firstItemLayout;
    this.fourthItemLayout = fourthItemLayout;
    this.secondItemLayout = secondItemLayout;
    this.thirdItemLayout = thirdItemLayout;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.firstItemValue = firstItemValue;
    this.firstItemLabel = firstItemLabel;
    this.fourthItemValue = fourthItemValue;
    this.fourthItemLabel = fourthItemLabel;
    this.secondItemValue = secondItemValue;
    this.secondItemLabel = secondItemLabel;
    this.thirdItemValue = thirdItemValue;
    this.thirdItemLabel = thirdItemLabel;
  }
}
