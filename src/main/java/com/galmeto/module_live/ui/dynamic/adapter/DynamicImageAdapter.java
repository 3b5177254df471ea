/*
 * Binds one row per post image: the item's position field sets the row container's height, then
 * the image URL is loaded into the inner view, with a default picture shown as the placeholder.
 */
package com.galmeto.module_live.ui.dynamic.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.melot.adapter.base.BaseQuickAdapter;
import com.chad.melot.adapter.base.BaseViewHolder;
import com.galmeto.module_live.R;
import com.galmeto.module_live.ui.dynamic.DynamicImage;

import app.dynamic.detail.DynamicImagePosition;
import app.util3.ImageLoader;

public class DynamicImageAdapter extends BaseQuickAdapter<DynamicImagePosition, BaseViewHolder> {
    public DynamicImageAdapter() {
        super(R.layout.kk_item_dynamic_image);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, DynamicImagePosition imagePosition) {
        View dynamicImage = holder.getView(R.id.kk_dynamic_image_view);
        ViewGroup.LayoutParams imageViewLayoutParams = dynamicImage.getLayoutParams();
        // The position value is used directly as the container height in pixels, and it is set
        // before the load starts so the row is sized before the image arrives.
        imageViewLayoutParams.height = imagePosition.position;
        dynamicImage.setLayoutParams(imageViewLayoutParams);

        ImageView imageView = holder.getView(R.id.kk_dynamic_image_iv);
        DynamicImage image = imagePosition.image;
        ImageLoader.loadObjectWithPlaceholder(mContext, image.getUrl(), R.drawable.kk_dynamic_img_default, imageView);
    }
}
