/*
 * Inflates the brand header layout into this RelativeLayout when it is built, and keeps the
 * layout's media banner in the public mediaBanner field, which initViews looks up once.
 */
package com.galmeto.module_product.ui.details.view;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.galmeto.lib_media.MediaBannerView;
import com.galmeto.module_product.R;

/**
 * 品牌详情 header
 */
public class BrandDetailsHeader extends RelativeLayout {

    public MediaBannerView mediaBanner;

    public BrandDetailsHeader(@NonNull Context context) {
        super(context);
        inflate(context, R.layout.product_brand_header, this);
        initViews();
    }

    public final void initViews (){
        mediaBanner = findViewById(R.id.media_bv);
    }
}
