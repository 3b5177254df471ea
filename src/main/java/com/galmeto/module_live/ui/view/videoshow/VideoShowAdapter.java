/*
 * Maps UserNewsItem types to layouts: type 0 uses the add-tile layout and type 1 the video
 * thumbnail layout. convert fills in only type-1 rows. It loads mediaSource.imageUrl_300 when
 * present, otherwise it clears the image to a white background, and it shows the state label only
 * when news.state is 0.
 */
package com.galmeto.module_live.ui.view.videoshow;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.melot.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.melot.adapter.base.BaseViewHolder;
import com.galmeto.kkcommon.struct.NewsMediaSource;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.module_live.R;

import app.image2.ImageLoader;
import app.news.item.UserNewsItem;

import java.util.List;

public class VideoShowAdapter extends BaseMultiItemQuickAdapter<UserNewsItem, BaseViewHolder> {

    public VideoShowAdapter(List<UserNewsItem> data) {
        super(data);
        addItemType(0, R.layout.kk_item_profile_moments_add);
        addItemType(1, R.layout.kk_item_profile_video_show);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, UserNewsItem item) {
        int itemType = item.getItemType();
        // The add tile has a static layout and needs no binding, and a type-1 item without news is
        // left unbound too.
        if (itemType != 1) return;
        UserNews news = item.news;
        if (news == null) return;
        NewsMediaSource mediaSource = news.mediaSource;
        if (mediaSource != null && !TextUtils.isEmpty(mediaSource.imageUrl_300)) {
            ImageLoader.loadImage(helper.getView(R.id.kk_item_profile_video_img), mediaSource.imageUrl_300);
        } else {
            ((ImageView) helper.getView(R.id.kk_item_profile_video_img)).setImageDrawable(null);
            helper.getView(R.id.kk_item_profile_video_img).setBackgroundColor(Color.parseColor("#ffffff"));
        }
        if (item.news.state == 0) {
            helper.setVisible(R.id.tv_state, true);
        } else {
            helper.setVisible(R.id.tv_state, false);
        }
    }
}
