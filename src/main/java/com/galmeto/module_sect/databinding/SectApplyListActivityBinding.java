/*
 * Holds the refresh layout and the list of an apply-list screen, plus the bindable
 * SectApplyListModel, for a subclass that finds these views and passes them into the constructor.
 */
package com.galmeto.module_sect.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galmeto.module_sect.viewmodel.SectApplyListModel;

public abstract class SectApplyListActivityBinding extends ViewDataBinding {
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    @NonNull
    public final RecyclerView applyList;
    /**
     * Set through the subclass's setViewModel, or through setVariable with BR.viewModel.
     */
    @Bindable
    public SectApplyListModel mViewModel;

    public SectApplyListActivityBinding(Object _bindingComponent, View _root, int _localFieldCount
        , SwipeRefreshLayout refreshLayout, RecyclerView applyList
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.refreshLayout = refreshLayout;
        this.applyList = applyList;
    }
}
