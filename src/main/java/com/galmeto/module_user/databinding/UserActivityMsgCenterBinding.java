/*
 * Abstract binding base for the message-centre screen, holding its refresh layout, its list and
 * the bindable MsgCenterViewModel.
 */
package com.galmeto.module_user.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.commonres.widget.refresh.AppRefreshLayout;
import com.galmeto.module_user.viewmodel.MsgCenterViewModel;

public abstract class UserActivityMsgCenterBinding extends ViewDataBinding {
    @Bindable
    public MsgCenterViewModel mMsgCenterViewModel;
    @NonNull
    public final AppRefreshLayout msgCenterRefresh;
    @NonNull
    public final RecyclerView msgCenterList;

  /**
   * The list arrives as msgCenterRv and is stored in msgCenterList; the subclass passes it from
   * bindings slot 3 and the refresh layout from slot 2.
   */
  public UserActivityMsgCenterBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.galmeto.commonres.widget.refresh.AppRefreshLayout msgCenterRefresh
        , androidx.recyclerview.widget.RecyclerView msgCenterRv
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.msgCenterRefresh = msgCenterRefresh;
        this.msgCenterList = msgCenterRv;
    }
}
