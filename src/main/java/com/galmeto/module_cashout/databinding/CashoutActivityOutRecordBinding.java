/*
 * Abstract binding for the cash-out record screen. It holds the refresh layout and the record list
 * plus a @Bindable OutRecordViewModel slot. The constructor only stores the views its subclass
 * supplies.
 */
package com.galmeto.module_cashout.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.commonres.widget.refresh.AppRefreshLayout;
import com.galmeto.module_cashout.viewmodel.OutRecordViewModel;

public abstract class CashoutActivityOutRecordBinding extends ViewDataBinding {


    @NonNull
    public final AppRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView recordRecyclerView;

    @Bindable
    public OutRecordViewModel mViewModel;

    /**
     * The refresh layout comes before the list here, matching slots 2 and 3 in the subclass casts.
     */
    public CashoutActivityOutRecordBinding(Object _bindingComponent, View _root, int _localFieldCount
        ,AppRefreshLayout refreshLayout, RecyclerView recordRecyclerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
            this.refreshLayout = refreshLayout;
            this.recordRecyclerView = recordRecyclerView;
    }
}
