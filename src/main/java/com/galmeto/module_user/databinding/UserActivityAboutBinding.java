/*
 * Declares the view references of a layout with a logo, a version text, four setting items and a
 * nested title bar binding for an included layout. The constructor hands the binding component,
 * root and observable slot count to ViewDataBinding, then stores the views a subclass passes in.
 * Its parameters come in a different order from the field declarations.
 */
package com.galmeto.module_user.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.galmeto.commonres.databinding.TitlebarLayoutBinding;
import com.galmeto.commonres.widget.view.SettingItemView;
import com.galmeto.module_user.viewmodel.settings.AboutViewModel;

public abstract class UserActivityAboutBinding extends ViewDataBinding {
  @NonNull
  public final SettingItemView intelligence;

  @NonNull
  public final ImageView logoImg;

  @NonNull
  public final SettingItemView platformAgreement;

  @NonNull
  public final SettingItemView policy;

  @NonNull
  public final SettingItemView privacyAgreement;

  @NonNull
  public final TitlebarLayoutBinding titleBar;

  @NonNull
  public final TextView versionText;

  /**
   * Bindable marks the view model as a bound property; a subclass stores the value here and
   * notifies listeners when it changes.
   */
  @Bindable
  public AboutViewModel mViewModel;

  public UserActivityAboutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SettingItemView intelligence, ImageView logoImg, SettingItemView platformAgreement,
      SettingItemView policy, SettingItemView privacyAgreement, TitlebarLayoutBinding titleBar,
      TextView versionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.intelligence = intelligence;
    this.logoImg = logoImg;
    this.platformAgreement = platformAgreement;
    this.policy = policy;
    this.privacyAgreement = privacyAgreement;
    this.titleBar = titleBar;
    this.versionText = versionText;
  }
}
