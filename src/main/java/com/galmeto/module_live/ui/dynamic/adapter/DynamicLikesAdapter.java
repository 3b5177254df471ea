/*
 * Builds a likes strip from mixed items: type 0 shows a liker's bordered avatar, type 1 uses the
 * "more" layout with nothing bound, and type 2 shows a label whose wording depends on how many
 * avatar items are loaded.
 */
package com.galmeto.module_live.ui.dynamic.adapter;

import androidx.annotation.NonNull;

import com.chad.melot.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.melot.adapter.base.BaseViewHolder;
import com.galmeto.kkcommon.struct.PraiseUserList;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.module_live.R;

import app.dynamic.detail.PraiseUserItem;
import app.util3.ImageLoader;
import app.util3.ResourceUtils;
import app.util3.Util;

import java.util.List;

public class DynamicLikesAdapter extends BaseMultiItemQuickAdapter<PraiseUserItem, BaseViewHolder> {
    public DynamicLikesAdapter(List<PraiseUserItem> data) {
        super(data);
        // Each item's type selects its layout: 0 avatar, 1 more, 2 text.
        addItemType(0, R.layout.kk_item_dynamic_likes_user);
        addItemType(1, R.layout.kk_item_dynamic_likes_more);
        addItemType(2, R.layout.kk_item_dynamic_likes_text);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, PraiseUserItem item) {
        switch (holder.getItemViewType()) {
            case 0: {
                PraiseUserList passenger = item.userList;
                // An avatar item without user data keeps whatever the recycled view last showed.
                if(passenger == null) {
                    return;
                }
                CircleImageView imageBox = holder.getView(R.id.kk_dynamic_likes_avatar);
                imageBox.setDrawBackground(true);
                imageBox.setBorderWidth(Util.dpToPx(1.0F));
                imageBox.setBorderColor(ResourceUtils.getColor(R.color.kk_white));
                // Gender is passed along with the portrait so the placeholder can depend on it.
                ImageLoader.loadImageWithPlaceholder(mContext, passenger.gender, passenger.portrait, imageBox);
                return;
            }

            case 2: {
                // Recounts type-0 items across all loaded data on each bind, so only loaded
                // avatars count: 2 or more select the plural string, and 0 or 1 select the
                // singular.
                int likes = 0;
                for (PraiseUserItem current : getData()) {
                    if(current.getItemType() == 0) {
                        likes++;
                    }
                }
                holder.setText(R.id.kk_dynamic_like_text, likes > 1 ? mContext.getString(R.string.kk_likes) : mContext.getString(R.string.kk_Like));
                return;
            }
        }
    }
}
