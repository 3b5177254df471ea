/*
 * Declares the views of a category screen and a bindable category view model. The views are a back
 * icon, a search bar and its text, a category row, a left list, a right list inside a
 * refresh-and-load-more container, and a mask view. A subclass finds these views and passes them
 * to the constructor. The constructor hands the shared binding state to ViewDataBinding and stores
 * each view in a final field, so no view reference can be replaced later.
 */
package com.galmeto.module_product.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.galmeto.module_product.ui.category.view.AppRefreshLoadMoreLayout;
import com.galmeto.module_product.viewmodel.category.CategoryVM;
import com.noober.background.view.BLLinearLayout;

public abstract class ProductFragmentCategoryBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final LinearLayout llCategory;

    @NonNull
    public final BLLinearLayout llSearch;

    @NonNull
    
    public final androidx.recyclerview.widget.RecyclerView mainLeftRv;

    @NonNull
    public final AppRefreshLoadMoreLayout mainRightRefresh;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView mainRightRv;

    @NonNull
    public final TextView tvSearchText;

    @NonNull
    public final View vMask;

    /**
     * Set through the subclass's setViewModel. Unlike the view fields it is public and mutable,
     * and assigning it alone updates nothing on screen.
     */
    @Bindable
    public CategoryVM mViewModel;
        public ProductFragmentCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView ivBack
        , LinearLayout llCategory
        , BLLinearLayout llSearch
        , androidx.recyclerview.widget.RecyclerView mainLeftRv
        , AppRefreshLoadMoreLayout mainRightRefresh
        , androidx.recyclerview.widget.RecyclerView mainRightRv
        , TextView tvSearchText
        , View vMask
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivBack = ivBack;
        this.llCategory = llCategory;
        this.llSearch = llSearch;
        this.mainLeftRv = mainLeftRv;
        this.mainRightRefresh = mainRightRefresh;
        this.mainRightRv = mainRightRv;
        this.tvSearchText = tvSearchText;
        this.vMask = vMask;
    }
}
