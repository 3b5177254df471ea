/*
 * Abstract ViewDataBinding that holds nineteen typed child views plus a bindable
 * AnchorCenterViewModel reference. A subclass resolves the views and passes them to the
 * constructor. The constructor forwards the binding component, root and observable-field count to
 * ViewDataBinding before storing each view.
 */
package com.galmeto.module_live.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.galmeto.commonres.widget.view.CircleImageView;
import com.galmeto.meshow.room.widget.SpecialIdTextView;
import com.galmeto.module_live.ui.activity.anchorcenter.AnchorCenterViewModel;
import com.noober.background.view.BLRelativeLayout;

/**
 * This class is intended to be used with the
 * {@link UserActivityAnchorCenterBindingImpl} implementation.
 * <pre>
 *     viewModel (AnchorCenterViewModel)
 * </pre>
 */
public abstract class UserActivityAnchorCenterBinding extends ViewDataBinding {
    /**
     * Written by the subclass's setViewModel; this class only declares it and reads nothing from
     * it.
     */
    @Bindable
    public AnchorCenterViewModel mViewModel;

    @NonNull
    public final CircleImageView cimgPoster;

    @NonNull
    public final ImageView imgBack;

    @NonNull
    public final ImageView imgRank;

    @NonNull
    public final ImageView imgStartPlay;

    @NonNull
    public final BLRelativeLayout layoutAnchorInfo;

    @NonNull
    public final LinearLayout layoutGetTool;

    @NonNull
    public final LinearLayout layoutInfo1;

    @NonNull
    public final LinearLayout layoutInfo2;

    @NonNull
    public final BLRelativeLayout layoutLiveInfo;

    /**
     * Typed as plain View, so only View methods apply without a cast; the same holds for redPoint.
     */
    @NonNull
    public final View marginView;

    @NonNull
    public final View redPoint;

    @NonNull
    public final TextView tvAnchorNameRank;

    @NonNull
    public final TextView tvGetTool;

    @NonNull
    public final TextView tvGetTop;

    /**
     * Declared with the SpecialIdTextView type, so the view behind it must be that class or a
     * subclass, or the cast where the subclass builds the binding fails.
     */
    @NonNull
    public final SpecialIdTextView tvId;

    @NonNull
    public final TextView tvIncome;

    @NonNull
    public final TextView tvLiveDur;

    @NonNull
    public final TextView tvNickName;

    @NonNull
    public final TextView tvSell;

    /**
     * Parameters are positional, so a caller that swaps two views of the same type, such as two
     * ImageViews, still compiles but wires the wrong fields.
     */
    public UserActivityAnchorCenterBinding(Object _bindingComponent, View _root, int _localFieldCount,
        CircleImageView cimgPoster, ImageView imgBack, ImageView imgRank, ImageView imgStartPlay,
        BLRelativeLayout layoutAnchorInfo, LinearLayout layoutGetTool, LinearLayout layoutInfo1,
        LinearLayout layoutInfo2, BLRelativeLayout layoutLiveInfo, View marginView, View redPoint,
        TextView tvAnchorNameRank, TextView tvGetTool, TextView tvGetTop, SpecialIdTextView tvId,
        TextView tvIncome, TextView tvLiveDur, TextView tvNickName, TextView tvSell) {
        // The super call comes first as Java requires, handing ViewDataBinding the component, root
        // and observable-field count before the view fields are set.
        super(_bindingComponent, _root, _localFieldCount);
        this.cimgPoster = cimgPoster;
        this.imgBack = imgBack;
        this.imgRank = imgRank;
        this.imgStartPlay = imgStartPlay;
        this.layoutAnchorInfo = layoutAnchorInfo;
        this.layoutGetTool = layoutGetTool;
        this.layoutInfo1 = layoutInfo1;
        this.layoutInfo2 = layoutInfo2;
        this.layoutLiveInfo = layoutLiveInfo;
        this.marginView = marginView;
        this.redPoint = redPoint;
        this.tvAnchorNameRank = tvAnchorNameRank;
        this.tvGetTool = tvGetTool;
        this.tvGetTop = tvGetTop;
        this.tvId = tvId;
        this.tvIncome = tvIncome;
        this.tvLiveDur = tvLiveDur;
        this.tvNickName = tvNickName;
        this.tvSell = tvSell;
    }
}
