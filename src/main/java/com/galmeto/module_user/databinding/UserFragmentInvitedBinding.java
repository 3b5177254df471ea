/*
 * Declares the view-holding contract for the invited list screen: a refresh layout, a RecyclerView
 * and one bindable invited view model. The constructor passes the shared pieces to ViewDataBinding
 * and then stores both views.
 */
package com.galmeto.module_user.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.commonres.widget.refresh.AppRefreshLayout;
import com.galmeto.module_user.viewmodel.InvitedViewModel;

public abstract class UserFragmentInvitedBinding extends ViewDataBinding {
  @Bindable
  public InvitedViewModel invitedViewModel;

  @NonNull
  public final AppRefreshLayout inviteRefresh;

  @NonNull
  public final RecyclerView invitedRecyclerView;

  /**
   * The refresh layout must come before the list, matching the field order.
   */
  public UserFragmentInvitedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppRefreshLayout inviteRefresh, RecyclerView invitedRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.inviteRefresh = inviteRefresh;
    this.invitedRecyclerView = invitedRecyclerView;
  }
}
