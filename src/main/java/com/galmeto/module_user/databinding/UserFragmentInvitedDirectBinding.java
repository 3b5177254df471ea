/*
 * Declares the view-holding contract for a tabbed invited page. It has a root LinearLayout, a
 * MagicIndicator tab strip, a text view, a ViewPager and one bindable invited view model. The
 * constructor hands the shared pieces to ViewDataBinding and then stores each view in the
 * same-named field.
 */
package com.galmeto.module_user.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.galmeto.module_user.viewmodel.InvitedViewModel;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class UserFragmentInvitedDirectBinding extends ViewDataBinding {
  /**
   * The root is kept in this base class, so the implementing class does not declare its own root
   * field.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final MagicIndicator tabInvite;

  @NonNull
  public final TextView userBaseTv;

  @NonNull
  public final ViewPager viewPagerDirect;

  @Bindable
  public InvitedViewModel invitedViewModel;

  /**
   * Views arrive in field order: root, tabs, text, pager.
   */
  public UserFragmentInvitedDirectBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout rootLayout, MagicIndicator tabInvite,
      TextView userBaseTv, ViewPager viewPagerDirect) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.tabInvite = tabInvite;
    this.userBaseTv = userBaseTv;
    this.viewPagerDirect = viewPagerDirect;
  }
}
