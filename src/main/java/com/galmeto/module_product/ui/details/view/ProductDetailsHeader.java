/*
 * Builds the top area of the product detail page: a media banner in a root sized to a square of
 * the screen width, plus a FreeChargeBar ticker. setNewData turns the response's resource list
 * into banner items, and setFreeData passes pages of purchase records to the ticker. Activity
 * results go to the banner, and cancelFreeAnimation goes to the ticker.
 */
package com.galmeto.module_product.ui.details.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.galmeto.commonbase.respnose.GoodsInfoBean;
import com.galmeto.lib_media.MediaBannerView;
import com.galmeto.lib_media.MediaResBean;
import com.galmeto.module_product.R;
import com.galmeto.module_product.api.response.bean.PurchaseListBean;
import com.galmeto.module_product.api.response.details.ProductDetailsResponse;

import app.util2.ScreenUtils;
import app.res.AppUtils;
import app.callback.ActionCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情 header
 */
public class ProductDetailsHeader extends FrameLayout {
    public MediaBannerView banner;
    public FreeChargeBar freeChargeBar;
    /**
     * Handed to the banner with each data set in setNewData.
     */
    public LifecycleOwner lifecycleOwner;

    public ProductDetailsHeader(@NonNull Context context, LifecycleOwner lifecycleOwner) {
        super(context);
        this.lifecycleOwner = lifecycleOwner;
        inflate(context, R.layout.product_view_details_header, this);
        initViews();
    }

    public final void initViews() {
        View root = findViewById(R.id.product_details_header_root);
        ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
        // The height equals the real screen width, so the header is square whatever the layout
        // file declares.
        layoutParams.height = getHeaderHeight();
        root.setLayoutParams(layoutParams);

        banner = findViewById(R.id.product_details_header_banner);

        freeChargeBar = findViewById(R.id.product_details_header_fcb);
        // The ticker starts out wanting more data, so its first empty queue calls the load-more
        // callback instead of looping.
        freeChargeBar.setmNeedLoadMore(true);
    }

    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (banner != null) {
            banner.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void cancelFreeAnimation() {
        if (freeChargeBar != null) {
            freeChargeBar.cancelAnimations();
        }
    }

    /**
     * needMore is passed as the bar's isLoadMore flag. When it is false, the bar clears its queue
     * and cache before adding list; when it is true, list is appended as another page. The
     * callback is set first so that a tryPlay inside this same call can already use it, and a null
     * callback keeps the earlier one.
     */
    public void setFreeData(List<PurchaseListBean> list, boolean needMore, ActionCallback loadMoreCallback) {
        if (freeChargeBar == null) {
            return;
        }
        freeChargeBar.setLoadMoreCallback(loadMoreCallback);
        freeChargeBar.setFreeData(list, needMore, false);
    }

    /**
     * header 高度
     */
    public int getHeaderHeight() {
        return ScreenUtils.getRealScreenWidth();
    }



    /**
     * If the response, its data, the goods info or the resource list is missing or empty, this
     * returns without touching the banner, which keeps its earlier items.
     */
    public void setNewData(ProductDetailsResponse productDetailsResponse) {
        if (productDetailsResponse == null) {
            return;
        }
        ProductDetailsResponse.DataBean dataBean = productDetailsResponse.getData();
        if (dataBean == null) {
            return;
        }

        GoodsInfoBean goodsInfoBean = dataBean.getGoodsInfo();
        if (goodsInfoBean == null) {
            return;
        }

        List<GoodsInfoBean.ResourceListBean> resourceListBeans = goodsInfoBean.getResourceList();
        if (resourceListBeans == null || resourceListBeans.isEmpty()) {
            return;
        }

        List<MediaResBean> urlList = new ArrayList<>();

        for (GoodsInfoBean.ResourceListBean resourceListBean : goodsInfoBean.getResourceList()) {
            MediaResBean mediaResBean = new MediaResBean();

            // Videos take the video prefix and every other type takes the image prefix; for
            // example, prefix "v/" with url "a.mp4" gives "v/a.mp4". The cover imageUrl always
            // takes the image prefix.
            if (resourceListBean.getMimeType() == 1) { // 1，视频
                mediaResBean.setUrl(AppUtils.nullToEmpty(dataBean.getVideoPrefix()) + resourceListBean.getUrl());
            } else {
                mediaResBean.setUrl(AppUtils.nullToEmpty(dataBean.getImgPrefix()) + resourceListBean.getUrl());
            }
            mediaResBean.setMimeType(resourceListBean.getMimeType());
            mediaResBean.setImageUrl(AppUtils.nullToEmpty(dataBean.getImgPrefix()) + resourceListBean.getImageUrl());
            mediaResBean.setDuration(resourceListBean.getDuration());
            mediaResBean.setFileHeight(resourceListBean.getFileHeight());
            mediaResBean.setFileWidth(resourceListBean.getFileWidth());

            urlList.add(mediaResBean);
        }

        // The banner receives the items in the same order as the resource list.
        banner.setData(urlList, lifecycleOwner);
    }
}
