/*
 * Abstract data-binding base for the brand detail screen. It holds final references to a
 * back-to-top ImageView, an included title bar binding, a ParentRecyclerView and an
 * ASwipeRefreshLayout, along with a bindable BrandDetailVM slot. A concrete subclass finds those
 * views in the inflated layout and hands them to the constructor. The constructor then forwards
 * the binding component, root and local-field count to ViewDataBinding.
 */
package com.galmeto.module_product.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.galmeto.commonres.databinding.TitlebarLayoutBinding;
import com.galmeto.commonres.widget.swip.ASwipeRefreshLayout;
import com.galmeto.module_product.ui.main.widget.recyclerview.ParentRecyclerView;
import com.galmeto.module_product.viewmodel.branddetail.BrandDetailVM;

public abstract class ProductActivityBrandDetailBinding extends ViewDataBinding {
    @NonNull
    public final ImageView fabToTop;
    @NonNull
    public final TitlebarLayoutBinding titlebar;
    @NonNull
    public final ParentRecyclerView recyclerView;
    @NonNull
    public final ASwipeRefreshLayout refreshLayout;
    /**
     * Written by the subclass's setViewModel; nothing in this base class reads it.
     */
    @Bindable
    public BrandDetailVM mViewModel;
    /**
     * The parameters run image, recycler, refresh layout, title bar, which is not the field
     * declaration order, so callers must pass the views in exactly this sequence.
     */
    public ProductActivityBrandDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                                ImageView fabToTop,
                                                ParentRecyclerView recyclerView,
                                                ASwipeRefreshLayout refreshLayout,
                                                TitlebarLayoutBinding titlebar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fabToTop = fabToTop;
        this.titlebar = titlebar;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }
}
