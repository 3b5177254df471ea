/*
 * Abstract binding base for the gold-coin screen: it exposes the seven views that a subclass finds
 * in the layout as final non-null fields, plus the bindable GoldCoinModel slot that the subclass
 * fills.
 */
package com.galmeto.module_user.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.commonres.widget.refresh.AppRefreshLayout;
import com.galmeto.commonres.widget.view.TpTitleLayout;
import com.galmeto.module_user.viewmodel.GoldCoinModel;

public abstract class UserActivityGoldcoinBinding extends ViewDataBinding {
    /**
     * Assigned only through the subclass's setGoldCoinModel and null until then.
     */
    @Bindable
    public GoldCoinModel mGoldCoinModel;
    @NonNull
    public final ImageView goldCoinImage;
    @NonNull
    public final AppRefreshLayout goldCoinRefresh;
    @NonNull
    public final TpTitleLayout goldCoinTitle;
    @NonNull
    public final ImageView noticeClose;
    @NonNull
    public final LinearLayout noticeLayout;
    @NonNull
    public final TextView noticeText;
    @NonNull
    public final RecyclerView rvGoldCoin;

  /**
   * The parameter order must match the casts in the subclass constructor, which takes each view
   * from its own slot of the mapped bindings array; _localFieldCount is the number of observable
   * fields that the superclass tracks.
   */
  public UserActivityGoldcoinBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView goldCoinImage
        , com.galmeto.commonres.widget.refresh.AppRefreshLayout goldCoinRefresh
        , com.galmeto.commonres.widget.view.TpTitleLayout goldCoinTitle
        , android.widget.ImageView noticeClose
        , android.widget.LinearLayout noticeLayout
        , android.widget.TextView noticeText
        , androidx.recyclerview.widget.RecyclerView rvGoldCoin
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.goldCoinImage = goldCoinImage;
        this.goldCoinRefresh = goldCoinRefresh;
        this.goldCoinTitle = goldCoinTitle;
        this.noticeClose = noticeClose;
        this.noticeLayout = noticeLayout;
        this.noticeText = noticeText;
        this.rvGoldCoin = rvGoldCoin;
    }
}
