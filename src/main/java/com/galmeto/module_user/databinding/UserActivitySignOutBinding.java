/*
 * Declares the view-holding contract for the sign-out screen. It holds a cancel button, a confirm
 * control, six tip bullet views, a tip title and the included title bar binding, plus one bindable
 * profile-settings view model. The constructor hands the shared pieces to ViewDataBinding and then
 * stores each view passed by the subclass.
 */
package com.galmeto.module_user.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.galmeto.commonres.databinding.TitlebarLayoutBinding;
import com.galmeto.commonres.widget.view.CustomButton;
import com.galmeto.module_user.viewmodel.settings.MyProfileSettingViewModel;

public abstract class UserActivitySignOutBinding extends ViewDataBinding {
  @NonNull
  public final CustomButton cancelSignoutBtn;

  /**
   * Declared as a plain TextView, unlike the cancel control, which is a CustomButton.
   */
  @NonNull
  public final TextView confirmSignoutBtn;

  /**
   * Plain View references, one per tip bullet, numbered 1 to 6.
   */
  @NonNull
  public final View tipItem1Dot;

  @NonNull
  public final View tipItem2Dot;

  @NonNull
  public final View tipItem3Dot;

  @NonNull
  public final View tipItem4Dot;

  @NonNull
  public final View tipItem5Dot;

  @NonNull
  public final View tipItem6Dot;

  @NonNull
  public final TextView tipTitleTv;

  @NonNull
  public final TitlebarLayoutBinding titlebarBinding;

  @Bindable
  public MyProfileSettingViewModel myProfileSettingViewModel;

  /**
   * Arguments map one-to-one onto the same-named fields, so the order matters.
   */
  public UserActivitySignOutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomButton cancelSignoutBtn, TextView confirmSignoutBtn, View tipItem1Dot, View tipItem2Dot,
      View tipItem3Dot, View tipItem4Dot, View tipItem5Dot, View tipItem6Dot, TextView tipTitleTv,
      TitlebarLayoutBinding titlebarBinding) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelSignoutBtn = cancelSignoutBtn;
    this.confirmSignoutBtn = confirmSignoutBtn;
    this.tipItem1Dot = tipItem1Dot;
    this.tipItem2Dot = tipItem2Dot;
    this.tipItem3Dot = tipItem3Dot;
    this.tipItem4Dot = tipItem4Dot;
    this.tipItem5Dot = tipItem5Dot;
    this.tipItem6Dot = tipItem6Dot;
    this.tipTitleTv = tipTitleTv;
    this.titlebarBinding = titlebarBinding;
  }
}
