/*
 * Wraps an auto-looping image banner in a header layout and fills it from a BannerResponse. The
 * constructor inflates the layout into this view and looks up the banner, and setNewData relies on
 * that lookup. The first setNewData call sets up the adapter, indicator, timing, click handling
 * and lifecycle tie-in. Later calls only swap the click handler and the data.
 */
package com.galmeto.module_sect.ui.widget;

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
import com.galmeto.module_sect.R;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.RoundLinesIndicator;
import com.youth.banner.util.BannerUtils;

import app.image2.ImageLoader;
import app.res.AppUtils;

import java.util.List;

public class SectBannerHeader extends RelativeLayout {

    public AutoLoopBanner bannerView;

    public SectBannerHeader(@NonNull Context context) {
        super(context);
        inflate(context, R.layout.sect_banner_header, this);
        initBannerView();
    }

    public final void initBannerView() {
        bannerView = findViewById(R.id.header_banner);
    }

    /**
     * bannerResponse and its getData() must be non-null, or this throws a NullPointerException
     * before anything is shown.
     */
    public void setNewData(BannerResponse bannerResponse) {
        List<BannerResponse.Banner> bannerList = bannerResponse.getData().getBannerList();
        if (bannerView.getAdapter() == null) {
            BannerImageAdapter<BannerResponse.Banner> adapter = new BannerImageAdapter<BannerResponse.Banner>(bannerList) {
                @Override
                public void onBindView(BannerImageHolder holder, BannerResponse.Banner data, int position, int size) {
                    // The URL is the response's image prefix, passed through AppUtils.nullToEmpty,
                    // followed by the banner's own image path.
                    ImageLoader.loadRoundedImage(holder.imageView, AppUtils.nullToEmpty(bannerResponse.getData().getImgPrefix()) + data.getImgUrl(), 30);
                }
            };
            bannerView.setAdapter(adapter);
            bannerView.setIndicator(new RoundLinesIndicator(getContext()));
            bannerView.setIndicatorSelectedColor(AppUtils.getColorById(R.color.theme_colorAccent));
            bannerView.setIndicatorSelectedWidth((int) BannerUtils.dp2px(15));
            // Moves to the next banner every 5000 ms.
            bannerView.setLoopTime(5000);
            // A banner with a null or empty route does nothing on click. Otherwise its route is
            // parsed as a Uri and navigated to.
            bannerView.setOnBannerListener((data, position) -> {
                //根据banner信息跳转
                if (!TextUtils.isEmpty(bannerList.get(position).getRoute())) {
                    GalmetoLinkHelper.with(LibApplication.getSyncInstance()).setUri(Uri.parse(bannerList.get(position).getRoute())).navigation();
                }
            });
            // The context must be a LifecycleOwner, or this cast throws ClassCastException.
            bannerView.addBannerLifecycleObserver((LifecycleOwner) getContext());
        } else {
            //更新数据
            bannerView.setOnBannerListener((data, position) -> {
                if (!TextUtils.isEmpty(bannerList.get(position).getRoute())) {
                    GalmetoLinkHelper.with(LibApplication.getSyncInstance()).setUri(Uri.parse(bannerList.get(position).getRoute())).navigation();
                }
            });
            bannerView.setDatas(bannerList);
        }
    }
}
