package com.galmeto.module_cashout.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.galmeto.commonres.widget.view.CustomButton;

/**
 * Views of the cash-out result screen: state image, subtitle, content text, action button and the
 * official WeChat line. Field order follows the constructor its Impl calls.
 */
public abstract class CashoutActivityOutStateBinding extends ViewDataBinding {
  @NonNull
  public final CustomButton actionButton;

  @NonNull
  public final TextView contentView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView wechatView;

  @Bindable
  public com.galmeto.module_cashout.viewmodel.CashOutViewModel mViewModel;

  protected CashoutActivityOutStateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomButton actionButton, TextView contentView, TextView subtitleView, ImageView imageView,
      TextView wechatView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.contentView = contentView;
    this.subtitleView = subtitleView;
    this.imageView = imageView;
    this.wechatView = wechatView;
  }
}
