/*
 * Shows a looping image banner as a header, filled from a banner response. The first setNewData
 * call builds the adapter, indicator, loop timing, click handler and lifecycle binding. Later
 * calls only install a new click handler and pass in the new banner list. Clicking a banner whose
 * route is non-empty parses that route as a URI and navigates to it; an empty route does nothing.
 */
package com.galmeto.module_live.ui.main.view;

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
import com.galmeto.module_live.R;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.RoundLinesIndicator;
import com.youth.banner.util.BannerUtils;

import app.image2.ImageLoader;
import app.res.AppUtils;

import java.util.List;

public class LiveADBannerHeader extends RelativeLayout {

    public AutoLoopBanner banner;

    /**
     * The bind callback reads this field rather than a captured copy, so images bound after a
     * later setNewData use that response's prefix.
     */
    private String imgPrefix;

    public LiveADBannerHeader(@NonNull Context context) {
        super(context);
        inflate(context, R.layout.live_banner_header, this);
        findBanner();
    }


    public final void findBanner() {
        banner = findViewById(R.id.header_banner);
    }

    public void setNewData(BannerResponse response) {
        List<BannerResponse.Banner> bannerList = response.getData().getBannerList();
        imgPrefix = response.getData().getImgPrefix();

        if (banner.getAdapter() == null) {
            BannerImageAdapter<BannerResponse.Banner> adapter = new BannerImageAdapter<BannerResponse.Banner>(bannerList) {
                @Override
                public void onBindView(BannerImageHolder holder, BannerResponse.Banner data, int position, int size) {
                    // Each image URL is the stored prefix followed by the banner's own image path,
                    // loaded with rounded corners.
                    ImageLoader.loadRoundedImage(holder.imageView, AppUtils.nullToEmpty(imgPrefix) + data.getImgUrl(), 30);
                }
            };
            banner.setAdapter(adapter);
            banner.setIndicator(new RoundLinesIndicator(getContext()));
            banner.setIndicatorSelectedColor(AppUtils.getColorById(R.color.theme_colorAccent));
            banner.setIndicatorSelectedWidth((int) BannerUtils.dp2px(15.0f));
            banner.setLoopTime(5000L);
            banner.setOnBannerListener((data, position) -> {
                if (!TextUtils.isEmpty(bannerList.get(position).getRoute())) {
                    GalmetoLinkHelper.with(LibApplication.getSyncInstance()).
                            setUri(Uri.parse(bannerList.get(position).getRoute())).navigation();
                }
            });
            // The context must be a LifecycleOwner, or this cast throws ClassCastException; the
            // banner is registered with that owner's lifecycle.
            banner.addBannerLifecycleObserver((LifecycleOwner) getContext());
        } else {
            // The click lambda captures this call's local bannerList, so it is set again here;
            // otherwise clicked positions would index the list from the earlier call.
            banner.setOnBannerListener((data, position) -> {
                if (!TextUtils.isEmpty(bannerList.get(position).getRoute())) {
                    GalmetoLinkHelper.with(LibApplication.getSyncInstance()).
                            setUri(Uri.parse(bannerList.get(position).getRoute())).navigation();
                }
            });
            banner.setDatas(bannerList);
        }
    }
}
