/*
 * Declares the view-holding contract for the settings screen. It keeps final references to nine
 * setting rows, an action button, two containers and an included title bar binding. It also
 * declares two bindable variables: a click handler and a profile-settings view model. A subclass
 * passes the concrete views through the constructor, which hands the binding component, root view
 * and local field count to ViewDataBinding and then stores each view. The subclass implements
 * setClickHandler, while the view model is read back through its getter.
 */
package com.galmeto.module_user.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.galmeto.commonres.databinding.TitlebarLayoutBinding;
import com.galmeto.commonres.widget.view.SettingItemView;
import com.galmeto.module_user.ui.settings.SettingsClickHandler;
import com.galmeto.module_user.viewmodel.settings.MyProfileSettingViewModel;

public abstract class UserActivitySettingsBinding extends ViewDataBinding {
  @NonNull
  public final SettingItemView settingItemFirst;

  @NonNull
  public final SettingItemView settingItemSecond;

  @NonNull
  public final SettingItemView settingItemThird;

  @NonNull
  public final SettingItemView settingItemFourth;

  @NonNull
  public final SettingItemView settingItemFifth;

  @NonNull
  public final SettingItemView settingItemSixth;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final RelativeLayout firstContainer;

  @NonNull
  public final SettingItemView settingItemSeventh;

  @NonNull
  public final RelativeLayout secondContainer;

  @NonNull
  public final SettingItemView settingItemEighth;

  /**
   * A nested binding object rather than a view, so the title bar's own views are reached through
   * it.
   */
  @NonNull
  public final TitlebarLayoutBinding titlebarBinding;

  @NonNull
  public final SettingItemView settingItemNinth;

  @Bindable
  public SettingsClickHandler clickHandler;

  @Bindable
  public MyProfileSettingViewModel myProfileSettingViewModel;

  /**
   * Each parameter is stored in its same-named field, so callers must pass views in exactly this
   * order or rows end up wired to the wrong fields.
   */
  public UserActivitySettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SettingItemView settingItemFirst, SettingItemView settingItemSecond,
      SettingItemView settingItemThird, SettingItemView settingItemFourth,
      SettingItemView settingItemFifth, SettingItemView settingItemSixth, Button actionButton,
      RelativeLayout firstContainer, SettingItemView settingItemSeventh,
      RelativeLayout secondContainer, SettingItemView settingItemEighth,
      TitlebarLayoutBinding titlebarBinding, SettingItemView settingItemNinth) {
    // _localFieldCount tells ViewDataBinding how many observable fields this binding tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.settingItemFirst = settingItemFirst;
    this.settingItemSecond = settingItemSecond;
    this.settingItemThird = settingItemThird;
    this.settingItemFourth = settingItemFourth;
    this.settingItemFifth = settingItemFifth;
    this.settingItemSixth = settingItemSixth;
    this.actionButton = actionButton;
    this.firstContainer = firstContainer;
    this.settingItemSeventh = settingItemSeventh;
    this.secondContainer = secondContainer;
    this.settingItemEighth = settingItemEighth;
    this.titlebarBinding = titlebarBinding;
    this.settingItemNinth = settingItemNinth;
  }

  /**
   * Left to the implementing subclass, which decides how a new handler is stored and whether it
   * triggers a rebind; null is accepted.
   */
  public abstract void setClickHandler(@Nullable SettingsClickHandler clickHandler);

  /**
   * Returns the last assigned view model, or null if none has been set yet; reading it triggers no
   * rebind.
   */
  @Nullable
  public MyProfileSettingViewModel getMyProfileSettingViewModel() {
    return myProfileSettingViewModel;
  }
}
