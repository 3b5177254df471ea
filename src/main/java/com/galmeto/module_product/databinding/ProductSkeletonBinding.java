/*
 * Declares the views of the skeleton layout that the main product screen includes. The views are a
 * header image, a root LinearLayout, a row holding an auto-looping banner, a title text and a tab
 * strip container. It has no bindable variable. The constructor hands the shared state to
 * ViewDataBinding and stores each view in a final field.
 */
package com.galmeto.module_product.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.galmeto.commonres.widget.view.AutoLoopBanner;

public abstract class ProductSkeletonBinding extends ViewDataBinding {
    @NonNull
    public final ImageView headerBanner;

    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final AutoLoopBanner luckyFreeBanner;

    @NonNull
    public final LinearLayout mainFeedsTabLayout;

    @NonNull
    public final TextView productFeedTitle;

    @NonNull
    public final RelativeLayout rlLuckyFree;

        public ProductSkeletonBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView headerBanner
        , LinearLayout rootLayout
        , AutoLoopBanner luckyFreeBanner
        , LinearLayout mainFeedsTabLayout
        , TextView productFeedTitle
        , RelativeLayout rlLuckyFree
    ) {
        // The subclass passes zero local fields here, so this binding tracks nothing observable.
        super(_bindingComponent, _root, _localFieldCount);
        this.headerBanner = headerBanner;
        this.rootLayout = rootLayout;
        this.luckyFreeBanner = luckyFreeBanner;
        this.mainFeedsTabLayout = mainFeedsTabLayout;
        this.productFeedTitle = productFeedTitle;
        this.rlLuckyFree = rlLuckyFree;
    }

}
