/*
 * Multi-type list adapter for the paster picker: each PasterItem's type selects a header,
 * word-paster or picture-paster layout, and convert fills in that layout.
 */
package com.galmeto.meshow.push.poplayout.pasters;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.melot.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.melot.adapter.base.BaseViewHolder;
import com.galmeto.kkcommon.struct.PasterInfo;
import com.galmeto.meshow.push.R;

import app.util3.Util;
import core.app.push.data.paster.model.PasterItem;

import java.util.List;

public class PastersAdapter extends BaseMultiItemQuickAdapter<PasterItem, BaseViewHolder> {
    public PastersAdapter(List<PasterItem> data) {
        super(data);
        // These ids must match the type each PasterItem carries: 2 is a header, 0 a word paster
        // and 1 a picture paster.
        addItemType(2, R.layout.kk_pasters_pop_header_item);
        addItemType(0, R.layout.kk_pasters_pop_word_item);
        addItemType(1, R.layout.kk_pasters_pop_pic_item);
    }

    @Override
    public void convert(BaseViewHolder holder, PasterItem item) {
        switch (holder.getItemViewType()) {
            // 标题
            case 2:
                holder.setText(R.id.pasters_head_title_tv
                        , item.titleResId > 0 ? Util.getStringRes(item.titleResId) : "");
                break;
            // 文字贴纸
            case 0: {
                PasterInfo info = item.info;
                // A null info loads an empty string. Word pasters are sized to 100 by 26 dp, and
                // picture pasters below to 100 by 70 dp.
                Glide.with(mContext).load(info != null ? info.url : "")
                        .override(Util.dpToPx(100.0F), Util.dpToPx(26.0F))
                        .into((ImageView) holder.getView(R.id.word_img));
                break;
            }
            // 图片贴纸
            case 1: {
                PasterInfo info = item.info;
                Glide.with(mContext).load(info != null ? info.url : "")
                        .override(Util.dpToPx(100.0F), Util.dpToPx(70.0F))
                        .into((ImageView) holder.getView(R.id.picture_img));
                break;
            }
        }
    }
}
