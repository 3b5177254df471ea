/*
 * Holds typed references to the views of a screen with a title bar, a status bar view, a notice
 * row, a search row, a refreshable list and an empty-state include, plus the bindable
 * SectAllViewModel. The class is abstract: a subclass finds the views, passes them in through the
 * constructor, and supplies the binding steps. Every view field is final and set once, so each
 * keeps pointing at the same view for the binding's whole life.
 */
package com.galmeto.module_sect.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.commonres.databinding.TitlebarLayoutBinding;
import com.galmeto.commonres.widget.refresh.AppRefreshLayout;
import com.galmeto.module_sect.viewmodel.SectAllViewModel;
import com.noober.background.view.BLConstraintLayout;
import com.noober.background.view.BLLinearLayout;

public abstract class SectAllActivityBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ImageView ivTopAsk;
    @NonNull
    public final BLLinearLayout searchLayout;
    @NonNull
    public final BLLinearLayout sectNoticeLayout;
    /**
     * A plain view binding of the included empty state, so it carries no variables or dirty state
     * of its own.
     */
    @NonNull
    public final SectAllEmptyBinding emptyBinding;
    /**
     * The included title bar; the subclass registers it as a contained binding and forwards calls
     * to it.
     */
    @NonNull
    public final TitlebarLayoutBinding titlebarBinding;
    @NonNull
    public final BLConstraintLayout sectLayout;
    @NonNull
    public final ImageView sectImage;
    @NonNull
    public final AppRefreshLayout sectRefreshLayout;
    @NonNull
    public final RelativeLayout sectRelativeLayout;
    @NonNull
    public final RecyclerView sectRecyclerView;
    @NonNull
    public final TextView createSectText;
    @NonNull
    public final View statusBarView;
    @NonNull
    public final TextView searchText;
    @NonNull
    public final TextView sectNoticeText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView topText;
    /**
     * Set through the subclass's setViewModel, or through setVariable with BR.viewModel.
     */
    @Bindable
    public SectAllViewModel mViewModel;

    /**
     * _localFieldCount tells the parent how many observable slots to track; the subclass passes 1,
     * for the title bar. Callers must keep this parameter order, which does not follow slot order
     * in the mapped array.
     */
    public SectAllActivityBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout rootLayout, ImageView ivTopAsk, BLLinearLayout searchLayout
        , BLLinearLayout sectNoticeLayout, SectAllEmptyBinding emptyBinding
        , TitlebarLayoutBinding titlebarBinding, BLConstraintLayout sectLayout, ImageView sectImage
        , AppRefreshLayout sectRefreshLayout, RelativeLayout sectRelativeLayout
        , RecyclerView sectRecyclerView, TextView createSectText, View statusBarView
        , TextView searchText, TextView sectNoticeText, TextView titleText, TextView topText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.ivTopAsk = ivTopAsk;
        this.searchLayout = searchLayout;
        this.sectNoticeLayout = sectNoticeLayout;
        this.emptyBinding = emptyBinding;
        this.titlebarBinding = titlebarBinding;
        this.sectLayout = sectLayout;
        this.sectImage = sectImage;
        this.sectRefreshLayout = sectRefreshLayout;
        this.sectRelativeLayout = sectRelativeLayout;
        this.sectRecyclerView = sectRecyclerView;
        this.createSectText = createSectText;
        this.statusBarView = statusBarView;
        this.searchText = searchText;
        this.sectNoticeText = sectNoticeText;
        this.titleText = titleText;
        this.topText = topText;
    }
}
