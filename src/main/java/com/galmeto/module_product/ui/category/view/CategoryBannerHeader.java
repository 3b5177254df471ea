/*
 * Shows a looping image banner from a BannerResponse and opens a banner's route when it is tapped.
 * The constructor inflates the header layout into this view and then looks up the banner, so
 * setNewData works only after construction. The first setNewData call builds the adapter,
 * indicator, timing, click handler and lifecycle link. Later calls only replace the click handler
 * and the data list.
 */
package com.galmeto.module_product.ui.category.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.scheme.GalmetoLinkHelper;
import com.galmeto.commonres.widget.view.AutoLoopBanner;
import com.galmeto.commonservice.product.bean.BannerResponse;
import com.galmeto.module_product.R;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.RoundLinesIndicator;
import com.youth.banner.util.BannerUtils;

import app.image2.ImageLoader;
import app.res.AppUtils;

import java.util.List;

public class CategoryBannerHeader extends RelativeLayout {

    public AutoLoopBanner banner;

    public CategoryBannerHeader(@NonNull Context context) {
        super(context);
        inflate(context, R.layout.product_category_header, this);
        initBanner();
    }

    public final void initBanner() {
        banner = findViewById(R.id.header_banner);
    }

    /**
     * The list comes from response.getData().getBannerList(), so a null response or null data
     * throws here.
     */
    public void setNewData(BannerResponse response) {
        List<BannerResponse.Banner> bannerList = response.getData().getBannerList();
        if (banner.getAdapter() == null) {
            BannerImageAdapter<BannerResponse.Banner> bannerImageAdapter = new BannerImageAdapter<BannerResponse.Banner>(bannerList) {
                @Override
                public void onBindView(BannerImageHolder holder, BannerResponse.Banner data, int position, int size) {
                    // Each image URL is the formatted prefix from the response joined to the
                    // banner's own path, loaded with a corner radius of 30.
                    ImageLoader.loadRoundedImage(holder.imageView, AppUtils.formatUrl(response.getData().getImgPrefix()) + data.getImgUrl(), 30);
                }
            };

            banner.setAdapter(bannerImageAdapter);
            banner.setIndicator(new RoundLinesIndicator(getContext()));
            banner.setIndicatorSelectedColor(AppUtils.getColor(R.color.theme_colorAccent));
            banner.setIndicatorSelectedWidth((int) BannerUtils.dp2px(15));
            // Pages advance every 5000 ms.
            banner.setLoopTime(5000);
            // The route is looked up by position in the captured list, and an empty or null route
            // makes the tap do nothing.
            banner.setOnBannerListener((data, position) -> {
                if (!TextUtils.isEmpty(bannerList.get(position).getRoute())) {
                    GalmetoLinkHelper.with(LibApplication.getSyncInstance()).setUri(Uri.parse(bannerList.get(position).getRoute())).navigation();
                }
            });
            // The host Context must implement LifecycleOwner, or this cast throws
            // ClassCastException.
            banner.addBannerLifecycleObserver((LifecycleOwner) getContext());
        } else {
            // The listener is replaced so that taps index into the new list rather than the one
            // captured on the first call.
            banner.setOnBannerListener((data, position) -> {
                if (!TextUtils.isEmpty(bannerList.get(position).getRoute())) {
                    GalmetoLinkHelper.with(LibApplication.getSyncInstance()).setUri(Uri.parse(bannerList.get(position).getRoute())).navigation();
                }
            });
            banner.setDatas(bannerList);
        }
    }
}
