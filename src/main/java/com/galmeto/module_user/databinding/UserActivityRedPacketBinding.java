/*
 * Holds the views of a red packet screen (a gold coin image, a refresh layout, a title layout and
 * a RecyclerView list) and a bindable RedPackageModel. The binding logic lives in the subclass.
 */
package com.galmeto.module_user.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.commonres.widget.refresh.AppRefreshLayout;
import com.galmeto.commonres.widget.view.TpTitleLayout;
import com.galmeto.module_user.viewmodel.RedPackageModel;

public abstract class UserActivityRedPacketBinding extends ViewDataBinding {
    @NonNull
    public final ImageView goldCoinImageView;
    @NonNull
    public final AppRefreshLayout goldCoinSr;
    @NonNull
    public final TpTitleLayout goldCoinTitle;
    @NonNull
    public final RecyclerView rvGoldCoin;
    /**
     * Stored by the subclass's setRedPackageModel; no view reads it.
     */
    @Bindable
    public RedPackageModel mRedPackageModel;

    /**
     * Assigns the four views in argument order; the subclass chooses the slot for each one.
     */
    public UserActivityRedPacketBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView goldCoinImageView, AppRefreshLayout goldCoinSr, TpTitleLayout goldCoinTitle
        , RecyclerView rvGoldCoin) {
        super(_bindingComponent, _root, _localFieldCount);
        this.goldCoinImageView = goldCoinImageView;
        this.goldCoinSr = goldCoinSr;
        this.goldCoinTitle = goldCoinTitle;
        this.rvGoldCoin = rvGoldCoin;
    }
}
