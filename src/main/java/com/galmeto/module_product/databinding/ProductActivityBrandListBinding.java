/*
 * Abstract data-binding base for the brand list screen. It keeps final references to a FrameLayout
 * data container, the brand RecyclerView, a SideBarView and an included title bar binding, plus a
 * bindable BrandListVM. A concrete subclass resolves these views from the layout and passes them
 * up. The constructor stores them after forwarding the binding component, root and field count to
 * ViewDataBinding.
 */
package com.galmeto.module_product.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.commonres.databinding.TitlebarLayoutBinding;
import com.galmeto.module_product.ui.brandlist.view.SideBarView;
import com.galmeto.module_product.viewmodel.brandlist.BrandListVM;

public abstract class ProductActivityBrandListBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout flData;
    @NonNull
    public final RecyclerView rvBrandList;
    @NonNull
    public final TitlebarLayoutBinding titlebar;
    @NonNull
    public final SideBarView sideBarView;
    /**
     * Filled in by the subclass's setViewModel; this base class does not read it.
     */
    @Bindable
    public BrandListVM mViewModel;
    /**
     * The argument order is frame, recycler, side bar, title bar, which differs from the field
     * order. Callers must follow the parameter list, not the field list.
     */
    public ProductActivityBrandListBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                              FrameLayout flData,
                                              RecyclerView rvBrandList,
                                              SideBarView sideBarView,
                                              TitlebarLayoutBinding titlebar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flData = flData;
        this.titlebar = titlebar;
        this.rvBrandList = rvBrandList;
        this.sideBarView = sideBarView;
    }
}
