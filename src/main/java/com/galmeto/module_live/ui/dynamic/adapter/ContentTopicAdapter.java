/*
 * Binds special topic items into list rows, each showing an image, the topic content and a visit
 * count text. Image addresses are the stored prefix followed by the item's image URL, so
 * setImageUrlPrefix is meant to be called before rows bind.
 */
package com.galmeto.module_live.ui.dynamic.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.melot.adapter.base.BaseQuickAdapter;
import com.chad.melot.adapter.base.BaseViewHolder;
import com.galmeto.kkcommon.struct.SpecialTopicList;
import com.galmeto.module_live.R;

import app.util3.ImageLoader;
import app.util3.NumberFormatter;
import app.util3.ResourceUtils;

public class ContentTopicAdapter extends BaseQuickAdapter<SpecialTopicList, BaseViewHolder> {
    public String imageUrlPrefix;
    public ContentTopicAdapter() {
        super(R.layout.kk_item_content_topic);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, SpecialTopicList item) {
        ImageLoader.loadImageWithTransform(mContext, imageUrlPrefix + item.imageUrl, 4, ResourceUtils.getDrawable(R.drawable.kk_live_room_bg_3), holder.<ImageView>getView(R.id.kk_content_topic_image));
        int viewsCount = item.visitCount;
        // The count text is the visit count formatted by NumberFormatter in the kk_v_Views string.
        holder.setText(R.id.kk_content_topic_name, item.content)
                .setGone(R.id.kk_content_topic_count, viewsCount > 100)
                .setText(R.id.kk_content_topic_count, mContext.getString(R.string.kk_v_Views, NumberFormatter.formatCount(viewsCount)));

    }

    public void setImageUrlPrefix(String imgUrl) {
        // A null prefix is stored as empty so convert's concatenation doesn't add the text "null"
        // to image URLs.
        imageUrlPrefix = imgUrl == null ? "" : imgUrl;
    }
}
