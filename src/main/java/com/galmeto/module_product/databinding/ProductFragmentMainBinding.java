/*
 * Declares the main product screen's views: a constraint root, a back-to-top image, a swipe
 * refresh container around a parent recycler view, a mask view, and the binding of an included
 * skeleton layout. It also declares a bindable main view model. The constructor forwards the
 * shared state to ViewDataBinding and keeps each reference in a final field.
 */
package com.galmeto.module_product.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.galmeto.commonres.widget.swip.ASwipeRefreshLayout;
import com.galmeto.module_product.ui.main.widget.recyclerview.ParentRecyclerView;
import com.galmeto.module_product.viewmodel.main.MainViewModel;

public abstract class ProductFragmentMainBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView fabToTop;

    /**
     * This is a nested binding, not a view. The subclass registers it so that invalidation,
     * pending checks and execution reach it too.
     */
    @NonNull
    public final ProductSkeletonBinding skeletonBinding;

    @NonNull
    public final ParentRecyclerView mainRecyclerView;

    @NonNull
    public final ASwipeRefreshLayout mainRefreshLayout;

    @NonNull
    public final View vMask;

    @Bindable
    public MainViewModel mViewModel;
        public ProductFragmentMainBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout rootLayout
        , ImageView fabToTop
        , ProductSkeletonBinding skeletonBinding
        , ParentRecyclerView mainRecyclerView
        , ASwipeRefreshLayout mainRefreshLayout
        , View vMask
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.fabToTop = fabToTop;
        this.skeletonBinding = skeletonBinding;
        this.mainRecyclerView = mainRecyclerView;
        this.mainRefreshLayout = mainRefreshLayout;
        this.vMask = vMask;
    }
}
