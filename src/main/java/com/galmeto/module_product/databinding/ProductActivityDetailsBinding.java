/*
 * Abstract data-binding base for the product details screen. It keeps final references to a main
 * RecyclerView, a bottom RecyclerView, a MagicIndicator tab strip and a TpTitleLayout, plus a
 * bindable ProductDetailsVM. A concrete subclass finds these views in the layout and hands them to
 * the constructor, which stores them after forwarding to ViewDataBinding.
 */
package com.galmeto.module_product.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.commonres.widget.view.TpTitleLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class ProductActivityDetailsBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView bottomRecyclerView;
    @NonNull
    public final MagicIndicator indicator;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TpTitleLayout titleLayout;
    /**
     * Set by the subclass's setViewModel; this class does not read it.
     */
    @Bindable
    public com.galmeto.module_product.viewmodel.details.ProductDetailsVM mViewModel;
    /**
     * The parameter order is bottom recycler, indicator, main recycler, title. Two parameters
     * share the RecyclerView type, so swapping them would compile but wire the wrong list.
     */
    public ProductActivityDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                            RecyclerView bottomRecyclerView,
                                            MagicIndicator indicator,
                                            RecyclerView recyclerView,
                                            TpTitleLayout titleLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomRecyclerView = bottomRecyclerView;
        this.indicator = indicator;
        this.recyclerView = recyclerView;
        this.titleLayout = titleLayout;
    }
}
